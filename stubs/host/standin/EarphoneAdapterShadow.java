/*
 * Part of the stand-in earphone (see Earphone): Robolectric's BluetoothAdapter shadow, plus the
 * hidden getConnectionState() that BluetoothUtils reads and that Robolectric leaves at
 * "disconnected": it reports connected while a stand-in earphone is connected to the phone.
 */
package standin;

import android.bluetooth.BluetoothAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@Implements(BluetoothAdapter.class)
public class EarphoneAdapterShadow extends ShadowBluetoothAdapter {

    @Implementation
    protected int getConnectionState() {
        return Earphone.current() != null ? BluetoothAdapter.STATE_CONNECTED : BluetoothAdapter.STATE_DISCONNECTED;
    }
}
