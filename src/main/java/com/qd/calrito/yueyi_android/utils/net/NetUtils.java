/*
 * Watches connectivity broadcasts and reports Wi-Fi or mobile connects and drops to one static
 * listener on the main thread. init stores the context and listener, registerReceiver subscribes
 * the static receiver through the application, and unregisterReceiver removes it. Each broadcast
 * that means a connect or a drop posts a check one second later. That check calls the listener
 * only if the state read through NetStateUtils still matches.
 */
package com.qd.calrito.yueyi_android.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.qd.calrito.yueyi_android.MyApplication;
import com.qd.calrito.yueyi_android.utils.Logg;
import com.qd.calrito.yueyi_android.utils.NetStateUtils;

/**
 * 监听网络状态
 */

public class NetUtils {
    private static Context context;
    private static NetStateChangedListener listener;
    /**
     * Set by registerReceiver and cleared by unregisterReceiver, so callers can tell whether
     * unregistering is allowed.
     */
    public static boolean isInListening;
    /**
     * Bound to the main looper, so delayed checks and listener calls run on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (netInfo != null) {
                        // A report is sent only when the network is connected, available, and
                        // Wi-Fi or mobile; other types give no report.
                        if (NetworkInfo.State.CONNECTED == netInfo.getState() && netInfo.isAvailable()) {
                            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                                Logg.e("NetUtils", getConnectionType(netInfo.getType()) + "连上");
                                sendMessage(true);
                            }
                        } else {
                            // Any other state, such as CONNECTING or DISCONNECTED, counts as a
                            // drop, but only for mobile and Wi-Fi.
                            switch (netInfo.getType()) {
                                case ConnectivityManager.TYPE_MOBILE:
                                    Logg.e("NetUtils", "移动网络数据-断开");
                                    sendMessage(false);
                                    break;
                                case ConnectivityManager.TYPE_WIFI:
                                    Logg.e("NetUtils", "Wifi-断开");
                                    sendMessage(false);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Must run before any report fires, since the delayed check reads both fields; a later call
     * affects pending reports too.
     */
    public static void init(Context context, NetStateChangedListener listener) {
        NetUtils.context = context;
        NetUtils.listener = listener;
    }

    public static void registerReceiver() {
        Logg.e("NetUtils", "registerReceiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        MyApplication.getInstance().registerReceiver(receiver, filter);
        isInListening = true;
    }

    /**
     * Android throws if the receiver is not registered; check isInListening first. Reports still
     * pending are dropped with it, so no listener is told after it stopped listening.
     */
    public static void unregisterReceiver() {
        MyApplication.getInstance().unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
        isInListening = false;
    }

    private static void sendMessage(final boolean isConnected) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-reading the state after the delay skips reports that no longer hold: after a
                // Wi-Fi drop and then a mobile connect within the second, only true is delivered.
                if (NetStateUtils.isNetworkConnected(context) == isConnected) {
                    listener.onNetStateChanged(isConnected);
                }
            }
        }, 1000);
    }

    /**
     * Log prefix only; a type other than mobile or Wi-Fi yields an empty string.
     */
    private static String getConnectionType(int type) {
        String connType = "";
        if (type == ConnectivityManager.TYPE_MOBILE) {
            connType = "移动网络数据-";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            connType = "WIFI网络-";
        }
        return connType;
    }

    public interface NetStateChangedListener {
        void onNetStateChanged(boolean isNetConnected);
    }

}
