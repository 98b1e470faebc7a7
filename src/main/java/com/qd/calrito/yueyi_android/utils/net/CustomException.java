/*
 * Checked exception carrying only a message, handed to Exception's constructor.
 */
package com.qd.calrito.yueyi_android.utils.net;

public class CustomException extends Exception {

    public CustomException(String msg) {
        super(msg);
    }
}
