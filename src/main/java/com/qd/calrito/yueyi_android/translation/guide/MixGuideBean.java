/*
 * Holds four int values for one mix guide item: image, title, subtitle and tips; the constructor
 * takes them in the order title, subTitle, tips, image.
 */
package com.qd.calrito.yueyi_android.translation.guide;

public class MixGuideBean {
    public int image;
    public int title;
    public int subTitle;
    public int tips;

    public MixGuideBean(int title, int subTitle, int tips, int image) {
        this.title = title;
        this.subTitle = subTitle;
        this.tips = tips;
        this.image = image;
    }
}
