/*
 * Opens MainActivity directly on the Mix translation screen, with test mode on and the server's
 * quiet limit cut to 800 ms, then taps the left test button. It checks that the first message is a
 * left bubble (type 1) whose native text starts with the left language code and whose target row
 * is shown. It then waits for a quiet spell to end the session in a type-4 row, taps that row, and
 * expects exactly one new server session. tearDown puts both statics back so later tests in the
 * same JVM do not inherit them.
 */
package com.qd.calrito.yueyi_android.translation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qd.calrito.yueyi_android.Await;
import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.activity.MainActivity;
import com.qd.calrito.yueyi_android.model.Settings;
import com.qd.calrito.yueyi_android.translation.Trans;
import com.qd.calrito.yueyi_android.translation.bean.TranslationMessage;
import com.qd.calrito.yueyi_android.utils.DataShared;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.Host;
import standin.SpeechServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TransFragmentMixTest {

    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        main.pause().stop().destroy();
        Settings.testMode = false;
        // Restores 5 * 60 * 1000 = 300000 ms in place of the 800 ms this test set.
        SpeechServer.quietLimitMillis = 5 * 60 * 1000;
    }

    /**
     * The Await conditions poll through this before any message exists, so an empty list gives
     * null instead of an IndexOutOfBoundsException.
     */
    private static TranslationMessage last(List<TranslationMessage> messages) {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    @Test
    public void aLeftClickMakesLeftBubblesAndAQuietSessionEndsInTheRetryRow() throws Exception {
        Host.start();
        Settings.testMode = true; // the test row stands in for the earbuds
        SpeechServer.quietLimitMillis = 800;
        new DataShared(RuntimeEnvironment.getApplication()).writeBoolean("KEY_PROTOCOL_AGREED", true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().toTranslate(Trans.EARPHONE_TYPE_MIX); // as the start screen does once a Mix is connected
        shadowOf(Looper.getMainLooper()).idle();
        TransFragmentMix fragment = (TransFragmentMix) main.get().getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // After idling, the left language can still be null, so the test waits for it before
        // reading lanCode.
        Await.running(() -> fragment != null && fragment.presenter.getLeftLanguage() != null);
        String from = fragment.presenter.getLeftLanguage().lanCode;
        assertEquals(View.VISIBLE, fragment.llTest.getVisibility());

        fragment.tvTestLeft.performClick();
        List<TranslationMessage> messages = fragment.getMessageList();
        Await.running(() -> last(messages) != null && last(messages).isFinished);
        assertEquals(1, messages.get(0).type);
        View bubble = fragment.rvMessage.findViewHolderForAdapterPosition(0).itemView;
        // For example, a left language of en-US must give native text beginning "en-US: ".
        assertTrue(((TextView) bubble.findViewById(R.id.tv_native)).getText().toString().startsWith(from + ": "));
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.ll_target).getVisibility());

        // the voice pauses for 1 s: the server ends the session (2007)
        Await.running(() -> last(messages).type == 4);
        assertTrue(!fragment.presenter.nativeModel.isInTranslation());
        // Counted before the tap so that the retry can be checked as exactly one more session.
        int sessions = SpeechServer.sessions.size();
        fragment.rvMessage.findViewHolderForAdapterPosition(messages.size() - 1).itemView.performClick();
        Await.running(() -> fragment.presenter.nativeModel.isInTranslation());
        assertEquals(sessions + 1, SpeechServer.sessions.size());
        // The end of the list must no longer be the type-4 row: either a newer message follows it,
        // or the list is empty.
        assertTrue(last(messages) == null || last(messages).type != 4);
    }
}
