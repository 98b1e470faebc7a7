/*
 * Chinese variant of I18nManager: it returns the Chinese help, licence and privacy links, area
 * number "86", and zh-CN then en-US as default codes. It is the only variant whose title icon,
 * launch image and light logo are all unsuffixed mipmaps.
 */
package com.qd.calrito.yueyi_android.i18n;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.model.NetConstant;
import com.qd.calrito.yueyi_android.translation.bean.LanguageBean;

public class I18nManagerZH extends I18nManager {
    @Override
    public LanType getLanType() {
        return LanType.CN;
    }

    @Override
    public String getHelpUrl() {
        return NetConstant.productHelpZH;
    }

    @Override
    public String getLicenceUrl() {
        return NetConstant.licenceZH;
    }

    @Override
    public String getPrivacyAgreement() {
        return NetConstant.privacyAgreementZH;
    }


    @Override
    public String getTransFullName(LanguageBean langBean) {
        // Builds the display text from the bean's Chinese fields in the same "name (region)" form.
        return langBean.name_zh+" ("+langBean.region_zh+")";
    }

    @Override
    public String[] getDefaultLanguageCode() {
        // Builds a new array on each call, so a caller that changes it does not affect later
        // calls.
        return new String[]{"zh-CN", "en-US"};
    }

    @Override
    public String getDefaultAreaNumber() {
        return "86";
    }

    @Override
    public int getIconTitleId() {
        return R.mipmap.icon_title;
    }

    @Override
    public int getLaunchImageId() {
        return R.mipmap.launch;
    }

    @Override
    public int getLogoLightId() {
        return R.mipmap.logo_light;
    }

    @Override
    public String getVideoUrl() {
        return "";
    }
}
