/*
 * Defines integer codes for translation modes and earphone types, and maps a code to a short
 * string label.
 */
package com.qd.calrito.yueyi_android.translation;

public class Trans {

    public static final int TRANS_MODE_MIX = 1;

    public static final int TRANS_MODE_LITE1 = 2;

    public static final int TRANS_MODE_LITE2 = 3;

    public static final int EARPHONE_TYPE_UNKNOWN = 0;

    public static final int EARPHONE_TYPE_MIX = 1;

    public static final int EARPHONE_TYPE_LITE = 2;

    public static final int EARPHONE_TYPE_NODEVICE = 3;

    /**
     * Only TRANS_MODE_LITE2 gives "listen". TRANS_MODE_MIX, TRANS_MODE_LITE1 and any unknown value
     * all fall through to "dialog".
     */
    public static String getModeString(int mode){
        switch (mode){
            case TRANS_MODE_LITE2:
                return "listen";
            case TRANS_MODE_LITE1:
            default:
                return "dialog";
        }
    }

    /**
     * EARPHONE_TYPE_UNKNOWN and EARPHONE_TYPE_NODEVICE map to "no", and so does any unlisted
     * value, so 5 also gives "no".
     */
    public static String getEarphoneTypeString(int type){
        switch (type){
            case EARPHONE_TYPE_LITE:
                return "lite";
            case EARPHONE_TYPE_MIX:
                return "mix";
            case EARPHONE_TYPE_UNKNOWN:
            case EARPHONE_TYPE_NODEVICE:
            default:
                return "no";
        }
    }


}
