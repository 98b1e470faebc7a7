/*
 * Japanese variant of I18nManager: it returns the Japanese help, licence and privacy links, the
 * Japanese launch image, area number "81", and ja-JP then zh-CN as default codes. Its title icon
 * and light logo reuse the English mipmaps.
 */
package com.qd.calrito.yueyi_android.i18n;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.model.NetConstant;
import com.qd.calrito.yueyi_android.translation.bean.LanguageBean;

public class I18nManagerJA extends I18nManager {
    @Override
    public LanType getLanType() {
        return LanType.JA;
    }

    @Override
    public String getHelpUrl() {
        return NetConstant.productHelpJP;
    }

    @Override
    public String getLicenceUrl() {
        return NetConstant.licenceJP;
    }

    @Override
    public String getPrivacyAgreement() {
        return NetConstant.privacyAgreementJP;
    }

    @Override
    public String getTransFullName(LanguageBean langBean) {
        // For example, name_ja and region_ja become "name_ja (region_ja)", the same format the
        // other variants use.
        return langBean.name_ja+" ("+langBean.region_ja+")";
    }


    @Override
    public String[] getDefaultLanguageCode() {
        // Builds a new array on each call, so a caller that changes it does not affect later
        // calls.
        return new String[]{"ja-JP", "zh-CN"};
    }

    @Override
    public String getDefaultAreaNumber() {
        return "81";
    }

    @Override
    public int getIconTitleId() {
        return R.mipmap.icon_title_en;
    }

    @Override
    public int getLaunchImageId() {
        return R.mipmap.launch_jp;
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
