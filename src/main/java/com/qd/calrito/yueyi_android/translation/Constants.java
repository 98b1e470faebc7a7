/*
 * Holds the API key and secret as mutable public static strings.
 */
package com.qd.calrito.yueyi_android.translation;

public class Constants {
    public static String KEY = "YOUR_API_KEY";

    public static String SECRET = "YOUR_API_SECRET";
}
