/*
 * Static store for app-wide settings; init must be called with a Context first, because every
 * other method reads or writes through that context. The language choice goes through DataShared
 * under KEY_LANGUAGE. Open count, log name, proxy and send size go through a private
 * SharedPreferences file named "DataShared". getCurrentLanguage resolves an unset language from
 * the system locale. setSystemLanguage stores a choice, applies it through SystemLanguageUtils and
 * drops the cached I18nManager so that it is rebuilt.
 */
package com.qd.calrito.yueyi_android.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.qd.calrito.yueyi_android.i18n.I18nManager;
import com.qd.calrito.yueyi_android.utils.DataShared;
import com.qd.calrito.yueyi_android.utils.SystemLanguageUtils;

import java.util.Locale;

public class Settings {
    /**
     * Kept for the life of the process; getSharedPreferences throws NullPointerException until
     * init has set it.
     */
    private static Context context;

    public final static String KEY_LANGUAGE = "KEY_LANGUAGE";
    public static String Name_Head = "JoveTran";
    public static String Mix_Name = "Mix";
    public static String Lite_Name = "Lite";
    /**
     * Value 0 means follow the system locale, and getCurrentLanguage turns it into one of the
     * other three values.
     */
    public final static int LANGUAGE_DEFAULT = 0;
    public final static int LANGUAGE_CHINESE = 1;
    public final static int LANGUAGE_ENGLISH = 2;
    public final static int LANGUAGE_JAPANESE = 3;
    //指定设备mac地址
    public static String DEVICE_ADDRESS = "DEVICE_ADDRESS";
    //左耳或者右耳或者其他的值
    public static String DEVICE_TYPE = "DEVICE_TYPE";

    //设备的通用唯一标识码
    public static String uuid;

    public static boolean testMode;

    public static void init(Context context) {
        Settings.context = context;
    }
    public static Context getAppContext() {
        return context;
    }

    public static SharedPreferences getSharedPreferences(){
        return context.getSharedPreferences("DataShared",Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored value unchanged unless it is LANGUAGE_DEFAULT; a stored value that
     * matches no constant is also returned as is. For 0 it maps the system locale's language: "zh"
     * gives 1, "en" gives 2, "ja" gives 3, and anything else gives English. For example, a fr-FR
     * locale with nothing chosen gives LANGUAGE_ENGLISH.
     */
    public static int getCurrentLanguage() {
        DataShared ds = new DataShared(context);
        int ret=ds.readInt(KEY_LANGUAGE);
        if(ret == LANGUAGE_DEFAULT){
            Locale sysLocale = SystemLanguageUtils.getSystemLocale(context);
            if("en".equalsIgnoreCase(sysLocale.getLanguage())){
                ret=LANGUAGE_ENGLISH;
            }else if("ja".equalsIgnoreCase(sysLocale.getLanguage())){
                ret=LANGUAGE_JAPANESE;
            }else if("zh".equalsIgnoreCase(sysLocale.getLanguage())){
                ret=LANGUAGE_CHINESE;
            }else {
                ret=LANGUAGE_ENGLISH;
            }
        }

        return ret;
    }

    public static String getCountry() {
        Locale sysLocale = SystemLanguageUtils.getSystemLocale(context);
        return sysLocale.getCountry();
    }

    /**
     * Any language type other than 1, 2 or 3 keeps the initial "en".
     */
    public static String getCurrentLanguageCode() {
        String lanCode = "en";
        int languageType = getCurrentLanguage();
        switch (languageType) {
            case Settings.LANGUAGE_CHINESE:
                lanCode = "zh";
                break;
            case Settings.LANGUAGE_ENGLISH:
                lanCode = "en";
                break;
            case Settings.LANGUAGE_JAPANESE:
                lanCode = "ja";
                break;
        }
        return lanCode;
    }

    /**
     * 获取设置中的语言ID
     */
    public static int getSetLanguage() {
        // Unlike getCurrentLanguage, it returns the raw stored value, so 0 here means the user
        // follows the system language.
        DataShared ds = new DataShared(context);
        return ds.readInt(KEY_LANGUAGE);
    }

    /**
     * The value is saved before resetManager, so the next I18nManager.getManager reads the new
     * setting and builds the matching subclass.
     */
    public static void setSystemLanguage(int type) {
        DataShared ds = new DataShared(context);
        ds.writeInt(KEY_LANGUAGE,type);

        SystemLanguageUtils.setLanguage(context,type);
        I18nManager.resetManager();
    }

    public static void addAppOpenTimes(){
        // Counts from 0 when nothing is stored, so the first call saves 1; commit writes before
        // returning.
        long times = getAppOpenTimes() + 1;
        getSharedPreferences().edit().putLong("appOpenTimes",times).commit();
    }

    public static long getAppOpenTimes(){
        return getSharedPreferences().getLong("appOpenTimes",0);
    }

    public static void saveLogName(String logname){
        getSharedPreferences().edit().putString("logName",logname).commit();
    }

    public static String getLogName(){
        // Returns null when no log name has been saved.
        return getSharedPreferences().getString("logName",null);
    }

    public static void saveProxy(String proxy){
        getSharedPreferences().edit().putString("proxy",proxy).commit();
    }

    public static String getProxy(){
        // Falls back to a built-in websocket address when no proxy has been saved.
        return getSharedPreferences().getString("proxy","ws://www.speech.example:8002/v1/isspeechtranslate");
    }

    public static void saveSendSize(int size){
        getSharedPreferences().edit().putInt("sendSize",size).commit();
    }
    public static int getSendSize(){
        // Returns 3200 when no size has been saved.
        return getSharedPreferences().getInt("sendSize",3200);
    }
}
