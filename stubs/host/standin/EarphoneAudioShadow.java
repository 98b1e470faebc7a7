/*
 * Part of the stand-in earphone (see Earphone): Robolectric's AudioManager shadow, plus the Bluetooth
 * audio link (SCO) that Robolectric never opens. When the app starts SCO while a stand-in earphone
 * is connected, the earphone's audio link comes up and the phone says so as Android does: the
 * broadcast ACTION_SCO_AUDIO_STATE_CHANGED with SCO_AUDIO_STATE_CONNECTED.
 */
package standin;

import android.content.Intent;
import android.media.AudioManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

@Implements(AudioManager.class)
public class EarphoneAudioShadow extends ShadowAudioManager {

    @Implementation
    protected void startBluetoothSco() {
        if (Earphone.current() != null) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED)
                    .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED));
        }
    }
}
