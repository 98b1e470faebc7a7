/*
 * English variant of I18nManager: it returns the English help, licence and privacy links from
 * NetConstant, the English mipmaps, area number "1", and en-US then zh-CN as default codes.
 * getManager also picks it for any unrecognised language value.
 */
package com.qd.calrito.yueyi_android.i18n;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.model.NetConstant;
import com.qd.calrito.yueyi_android.translation.bean.LanguageBean;

public class I18nManagerEN extends I18nManager {
    @Override
    public LanType getLanType() {
        return LanType.EN;
    }

    @Override
    public String getHelpUrl() {
        return NetConstant.productHelpEN;
    }

    @Override
    public String getLicenceUrl() {
        return NetConstant.licenceEN;
    }

    @Override
    public String getPrivacyAgreement() {
        return NetConstant.privacyAgreementEN;
    }

    @Override
    public String getTransFullName(LanguageBean langBean) {
        // For example, name_en "French" and region_en "France" give "French (France)"; a null
        // field is printed as "null" by string concatenation.
        return langBean.name_en+" ("+langBean.region_en+")";
    }

    @Override
    public String[] getDefaultLanguageCode() {
        // Builds a new array on each call, so a caller that changes it does not affect later
        // calls.
        return new String[]{"en-US", "zh-CN"};
    }

    @Override
    public String getDefaultAreaNumber() {
        return "1";
    }

    @Override
    public int getIconTitleId() {
        return R.mipmap.icon_title_en;
    }

    @Override
    public int getLaunchImageId() {
        return R.mipmap.launch_en;
    }

    @Override
    public int getLogoLightId() {
        return R.mipmap.logo_light_en;
    }

    @Override
    public String getVideoUrl() {
        return "";
    }
}
