/*
 * Part of the stand-in phone (see Phone): Robolectric's MediaPlayer shadow, playing a looping file
 * as a phone does. At each loop's end Robolectric schedules the next playback event twice (once
 * when the completion restarts the player, once more after the event has run), so the pending
 * events would double with every loop; here a playback event still pending is dropped before the
 * same event is posted again, which leaves one pending event per playing player.
 */
package standin;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

@Implements(MediaPlayer.class)
public class PhoneMediaPlayerShadow extends ShadowMediaPlayer {

    @Override
    public void postEventDelayed(MediaEvent event, long delay) {
        getHandler().removeMessages(MEDIA_EVENT, event);
        super.postEventDelayed(event, delay);
    }
}
