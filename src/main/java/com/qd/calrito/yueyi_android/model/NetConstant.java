/*
 * Holds the server base addresses and the per-language help, licence and privacy page addresses
 * that the I18nManager subclasses return. The fields are static but not final, so assigning one at
 * run time changes what later readers see. Suggestion is built from release once, when the class
 * initialises, and does not follow a later change to release.
 */
package com.qd.calrito.yueyi_android.model;

public class NetConstant {
    public static  String release = "http://vendor.example/";
    public static  String website = "http://vendor.example";

    public static  String Suggestion = release+"lang_service/suggestion/add.do";

    public static String productHelpZH =  "http://vendor.example/lang_service/jovetrans-qa/index-cn.html";
    public static String productHelpEN =  "http://vendor.example/lang_service/jovetrans-qa/index-en.html";
    public static String productHelpJP =  "http://vendor.example/lang_service/jovetrans-qa/index-jp.html";

    public static String licenceZH = "http://vendor.example/lang_service/protocol-cn.html";
    public static String licenceEN = "http://vendor.example/lang_service/protocol-en.html";
    public static String licenceJP = "http://vendor.example/lang_service/protocol-jp.html";

    /**
     * All three privacy fields hold the same address, so every language opens the same privacy
     * page.
     */
    public static String privacyAgreementZH =  "http://c.privacy.example/test05.html";
    public static String privacyAgreementEN =  "http://c.privacy.example/test05.html";
    public static String privacyAgreementJP =  "http://c.privacy.example/test05.html";
}
