/*
 * Calls Bluetooth methods that are not in the public API through reflection: bonding on a
 * BluetoothDevice, and connect or disconnect on a profile proxy. Each helper returns the Boolean
 * from the invoked method, and any reflection failure propagates as an exception.
 */
package com.qd.calrito.yueyi_android.bluetooth.service.bc.third;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.lang.reflect.Method;

public class BluetoothUtils {

    public static boolean createBond(Class btClass, BluetoothDevice btDevice) throws Exception {
        Method createBondMethod = btClass.getMethod("createBond");
        return (Boolean) createBondMethod.invoke(btDevice);
    }

    public static boolean removeBond(Class btClass, BluetoothDevice btDevice) throws Exception {
        Method removeBondMethod = btClass.getMethod("removeBond");
        return (Boolean) removeBondMethod.invoke(btDevice);
    }

    public static boolean connect(Class btClass, BluetoothProfile proxy, BluetoothDevice device) throws Exception {
        // getDeclaredMethod finds only methods declared on btClass itself, so btClass must be the
        // proxy's concrete class; setAccessible allows calling it even when it is not public.
        Method method = btClass.getDeclaredMethod("connect", BluetoothDevice.class);
        method.setAccessible(true);
        return (Boolean) method.invoke(proxy, device);
    }

    public static boolean disconnect(Class btClass, BluetoothProfile proxy, BluetoothDevice device) throws Exception {
        Method method = btClass.getDeclaredMethod("disconnect", BluetoothDevice.class);
        method.setAccessible(true);
        return (Boolean) method.invoke(proxy, device);
    }

}
