/*
 * Callbacks for main and auxiliary command events and a connection message.
 */
package com.qd.calrito.yueyi_android.bluetooth.service.listener;

public interface OnCommandListener {
     void onMainCommand();

     void onAuxiliaryCommand();

    void onConnectMessage(String message);


}
