/*
 * Sends codes by handing the bytes to BluetoothUtils.writeSppData and returning its result. Its
 * disconnect does nothing.
 */
package com.qd.calrito.yueyi_android.bluetooth;

import android.content.Context;

public class SPPModel extends BluetoothModel implements BluetoothDataListener{


    public SPPModel(Context context) {
        super(context);
    }




    @Override
    void disconnect() {

    }

    @Override
    boolean sendCode(byte[] bytes) {
        return BluetoothUtils.writeSppData(bytes);
    }




}
