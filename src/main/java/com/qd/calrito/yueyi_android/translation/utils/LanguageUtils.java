/*
 * Keeps a shared in-memory list of supported languages and resolves a saved left/right language
 * pair against it. getDefaultLanguage reads the codes stored for a mode, falls back to the app's
 * default codes, and then falls back to the first two list entries. setTranslateLanguage writes
 * the same keys that getDefaultLanguage reads. Nothing here fills the list: callers add entries to
 * the instance that getLanguageList returns, and lookups see only those entries.
 */
package com.qd.calrito.yueyi_android.translation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.qd.calrito.yueyi_android.i18n.I18nManager;
import com.qd.calrito.yueyi_android.translation.bean.LanguageBean;
import com.qd.calrito.yueyi_android.utils.DataManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LanguageUtils {


    /**
     * Static and shared by all callers; getLanguageList hands out this same instance, not a copy.
     */
    private static List<LanguageBean> languageList = new ArrayList<>();

    public static List<LanguageBean> getLanguageList() {
        return languageList;
    }



    /**
     * Returns null when the asset cannot be opened or read. The bytes are decoded with the
     * platform default charset.
     */
    public static String readAssetsString(Context context, String filename) {
        InputStream assetsInput = null;
        String res=null;
        try {
            assetsInput = context.getResources().getAssets().open(filename);
            byte [] buffer = new byte[assetsInput.available()];
            assetsInput.read(buffer);
            res=new String(buffer);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (assetsInput != null) {
                try {
                    assetsInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }


    /**
     * Linear search that returns the first entry whose code matches, or null for a null or unknown
     * code.
     */
    public static LanguageBean findByCode(String lanCode) {
        if(lanCode == null) return null;
        for (LanguageBean language : LanguageUtils.getLanguageList()) {
            if (language.lanCode.equals(lanCode)) return language;
        }
        return null;
    }

    /**
     * Both codes are stored under keys suffixed with the mode, so each mode keeps its own pair.
     * commit writes synchronously. Neither language may be null.
     */
    public static void setTranslateLanguage(String mode, LanguageBean leftLan, LanguageBean rightLan) {
        SharedPreferences.Editor editor = DataManager.getSharedPreference().edit();
        editor.putString("LANGUAGE_LEFT_CODE" + mode, leftLan.lanCode);
        editor.putString("LANGUAGE_RIGHT_CODE" + mode, rightLan.lanCode);
        editor.commit();
    }

    /**
     * Returns a two-element array with left first, then right. If either stored code is missing or
     * unknown, both languages are replaced together, so a pair is never mixed from stored and
     * fallback sources. When the list has fewer than two entries, the array may hold nulls.
     */
    public static LanguageBean[] getDefaultLanguage(String mode) {
        String leftLanCode = DataManager.getSharedPreference().getString("LANGUAGE_LEFT_CODE" + mode, null);
        String rightLanCode = DataManager.getSharedPreference().getString("LANGUAGE_RIGHT_CODE" + mode, null);
        LanguageBean leftLanguage = findByCode(leftLanCode);
        LanguageBean rightLanguage = findByCode(rightLanCode);
        if (leftLanguage==null||rightLanguage==null){
            String[] defLanguage = I18nManager.getManager().getDefaultLanguageCode();
            leftLanCode=defLanguage[0];
            rightLanCode=defLanguage[1];
            leftLanguage = findByCode(leftLanCode);
            rightLanguage = findByCode(rightLanCode);
            if(leftLanguage==null||rightLanguage==null){
                List<LanguageBean> languageList = LanguageUtils.getLanguageList();
                if (languageList.size()>=2){
                    leftLanguage=languageList.get(0);
                    rightLanguage=languageList.get(1);
                }
            }
        }
        return new LanguageBean[]{leftLanguage,rightLanguage};
    }
}
