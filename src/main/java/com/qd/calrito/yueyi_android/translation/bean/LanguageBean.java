/*
 * Carries one language's codes, names and regions in three languages, icon URL, voice names and
 * TTS code; lanCode starts empty, sortLetters as "#", and googleTTSCode as "zh-CN".
 */
package com.qd.calrito.yueyi_android.translation.bean;

public class LanguageBean{
    public String lanCode = "";
    public String languageid;
    public String lanName;
    public String lanRegion;
    public String name_zh;
    public String name_en;
    public String name_ja;
    public String region_zh;
    public String region_en;
    public String region_ja;

    public String hint;

    public String iconUrl;
    //首字母
    public String sortLetters = "#";

    public String voiceName;
    public String ttsVoiceName;
    public String msLanCode;


    public String googleTTSCode = "zh-CN";

    // 是否有谈天说地的资格
    public String talking;
}
