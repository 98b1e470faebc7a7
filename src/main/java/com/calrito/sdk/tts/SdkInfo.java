/*
 * Keeps fixed build details (package name, build type, flavor, version code and name) in private
 * static fields.
 */
package com.calrito.sdk.tts;

final class SdkInfo {

    private static boolean debuggable;
    private static String packageName = "com.calrito.sdk.tts";
    private static String buildType = "release";
    private static String flavor = "";
    private static int versionCode = 9;
    private static String versionName = "2.1";
}
