/*
 * Part of the stand-in earphone (see Earphone): Robolectric's BluetoothSocket shadow (its streams
 * are pipes); when the app connects a socket, the stand-in earphone takes the other end of it.
 */
package standin;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;

@Implements(BluetoothSocket.class)
public class EarphoneSocketShadow extends ShadowBluetoothSocket {

    @Implementation
    @Override
    protected void connect() throws IOException {
        super.connect();
        Earphone earphone = Earphone.current();
        if (earphone != null) {
            earphone.answer(this);
        }
    }

    boolean open() {
        return isConnected();
    }

    /** The stream the app reads from. */
    InputStream appInput() {
        return getInputStream();
    }
}
