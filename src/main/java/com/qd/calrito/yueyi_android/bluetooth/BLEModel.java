/*
 * Bluetooth model variant that sends commands as GATT writes and disconnects through the GATT
 * helpers in BluetoothUtils.
 */
package com.qd.calrito.yueyi_android.bluetooth;

import android.content.Context;

public class BLEModel extends BluetoothModel {

    public BLEModel(Context context) {
        super(context);
    }

    @Override
    public boolean sendCode(byte[] code) {
        return BluetoothUtils.sendGattData(code);
    }

    public void onDestroy() {
    }

    @Override
    void disconnect() {
        BluetoothUtils.disconnectGatt();
    }
    // 将十六进制字符串按每两个字符转换为一个字节后发送
    private void sendCode2(String code) {
        // An odd trailing character is ignored and a non-hex pair throws NumberFormatException;
        // for example, "0A1" sends only 0x0A.
        byte[] buf = new byte[code.length()/2];
        for(int i=0; i < code.length()/2; ++i) {
            buf[i] = (byte)Integer.parseInt(code.substring(i*2, 2*i + 2), 16);
        }
        BluetoothUtils.sendGattData(buf);
    }
}
