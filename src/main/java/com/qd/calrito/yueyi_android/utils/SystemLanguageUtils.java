/*
 * Applies an app language choice to a Context: index 0 follows the system language, while 1 to 3
 * pick simplified Chinese, English or Japanese. The system language is read once and cached in a
 * static field, so later system changes go unseen while the field holds a value.
 */
package com.qd.calrito.yueyi_android.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import java.util.Locale;

public class SystemLanguageUtils {
    public static Locale systemLocale;
    private static final int LANGUAGE_FOLLOWING_SYSTEM = 0;
    private static final int LANGUAGE_CHINESE = 1;
    private static final int LANGUAGE_EN = 2;
    private static final int LANGUAGE_JAPANESE = 3;


    public static Context setLanguage(Context context, int index) {
        try {
            Resources res = context.getResources();
            Configuration config = res.getConfiguration();

            Locale locale = null;
            switch (index) {
                case LANGUAGE_FOLLOWING_SYSTEM:
                    locale = getSystemLocale(context);
                    break;
                case LANGUAGE_CHINESE:
                    locale = Locale.SIMPLIFIED_CHINESE;
                    break;
                case LANGUAGE_EN:
                    locale = Locale.ENGLISH;
                    break;
                case LANGUAGE_JAPANESE:
                    locale = Locale.JAPANESE;
                    break;
            }

            config.locale = locale;
            // From Android N, a new Context carrying the locale is returned and the caller must
            // use it; older versions update the resources in place and the same Context comes
            // back.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocale(locale);
                return context.createConfigurationContext(config);
            } else {
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on older versions and after any exception; in both cases the caller gets back
        // the context it passed in.
        return context;
    }

    /**
     * 获取系统语言，首次获取后缓存
     * @param context
     * @return
     */
    public static Locale getSystemLocale(Context context) {
        if (systemLocale == null) {
            Log.e("localtest","=====systemLocale=null");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                systemLocale = LocaleList.getDefault().get(0);

            } else {
                systemLocale = Locale.getDefault();
            }
        }
        Log.e("localtest","=====systemLocale="+systemLocale.getDisplayName());
        return systemLocale;
    }
}
