/*
 * Parsed from export JSON by ExportDetailActivity: side, texts and language codes.
 */
package com.qd.calrito.yueyi_android.translation.export;

public class ExportContentBean {
    public int side;
    public String nativeText, targetText,nativeCode,targetCode;
}
