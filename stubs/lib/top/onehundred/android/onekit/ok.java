/*
 * Stand-in for the onekit library's entry class `ok` (top.onehundred.android:onekit is not served by any
 * registry reached here). Only the members the app calls: init(Context) and networkKit() with the
 * operator name and the network state name, read from the system services.
 */
package top.onehundred.android.onekit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class ok {

    private static Context context;

    private ok() {
    }

    public static void init(Context context) {
        ok.context = context.getApplicationContext();
    }

    public static NetworkKit networkKit() {
        return new NetworkKit();
    }

    public static final class NetworkKit {

        public String getOperatorName() {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        }

        public String getNetworkStateName() {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            return info.getTypeName();
        }
    }
}
