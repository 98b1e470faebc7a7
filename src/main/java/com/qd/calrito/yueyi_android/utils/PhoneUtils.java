/*
 * Reports whether the phone is in a call, counting both an active call and a ringing one; without
 * a telephony service it reports false.
 */
package com.qd.calrito.yueyi_android.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {
    public static boolean isInCall(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager != null && (TelephonyManager.CALL_STATE_OFFHOOK == mTelephonyManager.getCallState() || TelephonyManager.CALL_STATE_RINGING == mTelephonyManager.getCallState())) {
            return true;
        } else {
            return false;
        }
    }
}
