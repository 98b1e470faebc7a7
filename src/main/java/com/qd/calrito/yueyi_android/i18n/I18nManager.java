/*
 * Supplies per-language resources behind one abstract type: help, licence and privacy links, image
 * ids, default language codes, area number and display names. getManager builds one subclass
 * chosen from Settings.getCurrentLanguage and caches it. resetManager clears that cache so the
 * next call builds a new one. Settings.setSystemLanguage calls resetManager after it stores a new
 * language, so a reference kept from before the change still serves the old language.
 */
package com.qd.calrito.yueyi_android.i18n;

import com.qd.calrito.yueyi_android.model.Settings;
import com.qd.calrito.yueyi_android.translation.bean.LanguageBean;

public abstract class I18nManager {
    public enum LanType{
        CN,
        EN,
        JA
    }

    /**
     * Cached instance, null until the first getManager call and again after resetManager.
     */
    private static I18nManager manager;

    /**
     * Any value other than the three known language constants falls back to the English manager.
     */
    static public I18nManager getManager() {
        if (manager == null) {
            switch (Settings.getCurrentLanguage()){
                case Settings.LANGUAGE_CHINESE:
                    manager = new I18nManagerZH();
                    break;
                case Settings.LANGUAGE_ENGLISH:
                    manager = new I18nManagerEN();
                    break;
                case Settings.LANGUAGE_JAPANESE:
                    manager = new I18nManagerJA();
                    break;
                default:
                    manager = new I18nManagerEN();
                    break;
            }
        }
        return manager;
    }

    static public void resetManager() {
        manager = null;
    }

    abstract public String getHelpUrl();

    abstract public String getLicenceUrl();

    abstract public String getPrivacyAgreement();

    abstract public LanType getLanType();

    /**
     * Subclasses join the bean's name and region in their own language as "name (region)".
     */
    abstract public String getTransFullName(LanguageBean langBean);

    abstract public String[] getDefaultLanguageCode();

    abstract public String getDefaultAreaNumber();

    abstract public int getLaunchImageId();

    abstract public int getLogoLightId();

    abstract public int getIconTitleId();

    abstract public String getVideoUrl();


}
