/*
 * Drives TransFragment through MainActivity under Robolectric with a fixed 360x640 dp xxhdpi
 * screen. Before each test the host is started and the agreement flag is stored. Most tests then
 * enter with enterWithoutEarphone, which clicks the start screen's no-earphone button and waits
 * for the left language. The tests cover phone-microphone translation from start to stop, a
 * language picked in the sliding panel and kept for that mode, the lost-network banner and the
 * restart once Wi-Fi returns, and a Lite switching between dialog and listening modes across
 * recreation. Because the main looper is run by hand, the helpers idle it after each click and
 * step the panel frame by frame.
 */
package com.qd.calrito.yueyi_android.translation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qd.calrito.yueyi_android.Await;
import com.qd.calrito.yueyi_android.MyApplication;
import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.activity.MainActivity;
import com.qd.calrito.yueyi_android.translation.Trans;
import com.qd.calrito.yueyi_android.translation.guide.LiteGuideDialog;
import com.qd.calrito.yueyi_android.translation.utils.LanguageUtils;
import com.qd.calrito.yueyi_android.translation.view.LanguageSelectView;
import com.qd.calrito.yueyi_android.translation.view.TransViewLite1;
import com.qd.calrito.yueyi_android.translation.view.TransViewLite2;
import com.qd.calrito.yueyi_android.utils.DataShared;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import standin.Host;
import standin.SpeechServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TransFragmentTest {

    /**
     * Built by enterWithoutEarphone or by the test itself; it stays null in a test that never
     * built it, which is why tearDown checks it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        Host.start();
        // Stored before any activity is built, so the value is already in shared data when setup
        // runs.
        new DataShared(RuntimeEnvironment.getApplication()).writeBoolean("KEY_PROTOCOL_AGREED", true);
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /** The start screen, then 'enter without earphone'; waits for the language list. */
    private TransFragment enterWithoutEarphone() throws InterruptedException {
        // A second call reuses the same activity, so the test that presses back re-enters through
        // the start screen of that activity.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup();
        }
        idle();
        // Real time must pass between clicks, or Check.isFastClick counts this click as a repeat
        // and it is dropped.
        Thread.sleep(710); // Check.isFastClick
        main.get().findViewById(R.id.noEarphoneEnter_TV).performClick();
        idle();
        TransFragment fragment = (TransFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // Callers read getLeftLanguage().lanCode right away, so the helper returns only once that
        // value is no longer null.
        Await.until(() -> fragment.presenter.getLeftLanguage() != null);
        return fragment;
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving its clock, so delayed posts
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        // performClick calls the listener at once; idling afterwards runs what the listener
        // posted, such as fragment transactions.
        view.performClick();
        idle();
    }

    /** Robolectric draws no frames: run the panel's animation frame by frame, as drawing would. */
    private static void settle(View panelLayout) {
        // 60 frames of 16 ms move the looper clock 960 ms in all, and computeScroll after each
        // frame lets the panel advance its scroller by one step.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            panelLayout.computeScroll();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutEarphoneThePhoneMicrophoneIsTranslated() throws Exception {
        TransFragment fragment = enterWithoutEarphone();
        assertTrue(fragment.transView instanceof TransViewLite2);
        // With no earphone, the dialog-mode tab is hidden.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.tv_mode_dialog).getVisibility());
        String from = fragment.presenter.getLeftLanguage().lanCode;
        String to = fragment.presenter.getRightLanguage().lanCode;

        tap(fragment.ivPlay);
        Await.running(() -> fragment.presenter.nativeModel.isInTranslation());
        // The newest server session must use the presenter's two languages and open with a "start"
        // text.
        SpeechServer.Session session = SpeechServer.lastSession();
        assertEquals(from, session.from);
        assertEquals(to, session.to);
        assertEquals("start", session.texts.get(0));
        assertTrue(fragment.ivPlay.isSelected());

        // the voice speaks 1.5 s, then pauses: the sentence is final, with its translated speech
        View screen = fragment.transView;
        // Waits until the native text is on screen and the first message also has its audio file.
        Await.running(() -> !text(screen, R.id.tv_native).isEmpty() && fragment.getMessageList().get(0).audioFile != null);
        // Expected form is "code: seconds s at level dB", for example "en-US: 1.5 s at 62 dB";
        // (?s) lets .* cross line breaks before it, and the actual text is the failure message.
        assertTrue(text(screen, R.id.tv_native), text(screen, R.id.tv_native).matches("(?s).*" + from + ": \\d\\.\\d s at 6\\d dB"));
        assertTrue(text(screen, R.id.tv_target), text(screen, R.id.tv_target).matches("(?s).*" + to + ": \\d\\.\\d s at 6\\d dB"));
        assertTrue(fragment.getMessageList().get(0).isFinished);

        tap(fragment.ivPlay);
        // Checked with no wait after the tap, so stopping must take effect within the click
        // itself.
        assertFalse(fragment.presenter.nativeModel.isInTranslation());
        assertFalse(fragment.ivPlay.isSelected());
        Await.running(() -> session.texts.contains("end"));
        // The byte count is taken once "end" has arrived; after 600 ms of real time it must be
        // unchanged.
        int received = session.audioBytes;
        Thread.sleep(600);
        assertEquals("no audio after stop", received, session.audioBytes);
    }

    @Test
    public void aLanguageChosenInThePanelIsUsedAndKeptForTheMode() throws Exception {
        TransFragment fragment = enterWithoutEarphone();
        String right = fragment.presenter.getRightLanguage().lanCode;
        LanguageSelectView panel = fragment.languageSelectView;
        tap(panel.findViewById(R.id.ll_left));
        settle(fragment.slidingLayout);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, fragment.slidingLayout.getPanelState());
        // While the panel is open, the fragment reports that it is switching.
        assertTrue(fragment.isSwitching());
        RecyclerView list = panel.findViewById(R.id.rv_language);
        // The index in LanguageUtils' list is used as the adapter position, so the panel must show
        // the languages in that same order.
        int japanese = LanguageUtils.getLanguageList().indexOf(LanguageUtils.findByCode("ja-JP"));
        // scrollToPosition only asks for layout; settling lays the row out, since
        // findViewHolderForAdapterPosition gives null for rows that are not laid out.
        list.scrollToPosition(japanese);
        settle(fragment.slidingLayout);
        tap(list.findViewHolderForAdapterPosition(japanese).itemView);
        tap(panel.findViewById(R.id.fl_switch));
        settle(fragment.slidingLayout);
        assertFalse(fragment.isSwitching());

        tap(fragment.ivPlay);
        Await.running(() -> fragment.presenter.nativeModel.isInTranslation());
        assertEquals("ja-JP", SpeechServer.lastSession().from);
        assertEquals(right, SpeechServer.lastSession().to);
        tap(fragment.ivPlay);

        // Back returns to the start screen; entering again must bring back ja-JP as the left
        // language.
        main.get().onBackPressed();
        idle();
        assertNotNull(main.get().findViewById(R.id.noEarphoneEnter_TV));
        TransFragment again = enterWithoutEarphone();
        assertEquals("ja-JP", again.presenter.getLeftLanguage().lanCode);
        // The dialog mode (TRANS_MODE_LITE1) keeps its own default, so the choice made here must
        // not reach it.
        assertNotEquals("kept for the listening mode only", "ja-JP", LanguageUtils.getDefaultLanguage(Trans.getModeString(Trans.TRANS_MODE_LITE1))[0].lanCode);
    }

    @Test
    public void theBannerShowsWhileTheNetworkIsLostAndItsReturnRestartsTranslation() throws Exception {
        TransFragment fragment = enterWithoutEarphone();
        tap(fragment.ivPlay);
        Await.running(() -> fragment.presenter.nativeModel.isInTranslation());
        SpeechServer.Session before = SpeechServer.lastSession();
        network(NetworkInfo.State.DISCONNECTED);
        assertEquals(View.VISIBLE, fragment.llNetError.getVisibility());
        // The banner is checked straight after network(), which has already moved the clock past
        // the delayed report.
        assertEquals(fragment.getString(R.string.network_not_working_native), fragment.tvNetError.getText().toString());
        network(NetworkInfo.State.CONNECTED);
        assertEquals(View.GONE, fragment.llNetError.getVisibility());
        // A different session object shows that translation restarted on a new server session
        // rather than carrying on the old one.
        Await.running(() -> SpeechServer.lastSession() != before && fragment.presenter.nativeModel.isInTranslation());
    }

    @Test
    public void aLiteUserSwitchesBetweenDialogAndListening() {
        // Built here, not through enterWithoutEarphone, because toTranslate opens the Lite screen
        // directly.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().toTranslate(Trans.EARPHONE_TYPE_LITE); // as the start screen does once a Lite is connected
        idle();
        TransFragment fragment = (TransFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // A Lite starts in dialog mode with TransViewLite1.
        assertEquals(Trans.TRANS_MODE_LITE1, fragment.presenter.getMode());
        assertTrue(fragment.transView instanceof TransViewLite1);

        tap(fragment.getView().findViewById(R.id.tv_mode_listen));
        assertEquals(Trans.TRANS_MODE_LITE2, fragment.presenter.getMode());
        assertEquals("listen mode keeps no SCO link", 0, MyApplication.TranMode);
        assertTrue(fragment.transView instanceof TransViewLite2);
        // fl_trans must hold exactly one child, so the previous view is replaced rather than
        // stacked under the new one.
        assertEquals(1, ((ViewGroup) fragment.getView().findViewById(R.id.fl_trans)).getChildCount());
        assertTrue(fragment.getView().findViewById(R.id.tv_mode_listen).isSelected());

        tap(fragment.getView().findViewById(R.id.tv_mode_dialog));
        assertEquals(Trans.TRANS_MODE_LITE1, fragment.presenter.getMode());
        assertEquals("dialog mode hears through the earphone's SCO link", 1, MyApplication.TranMode);
        assertTrue(fragment.transView instanceof TransViewLite1);

        main.recreate(); // the phone turned: the listening guide, shown last, comes back as it was
        // Looked up by its tag in the recreated activity, so the guide must have been restored by
        // the fragment manager.
        LiteGuideDialog guide = (LiteGuideDialog) main.get().getSupportFragmentManager().findFragmentByTag("liteGuide");
        TextView tips = guide.getView().findViewById(R.id.tv_tips);
        // The tip text may be set after the restored view exists, so the test waits until it is
        // not empty.
        Await.until(() -> tips.length() > 0);
        assertEquals(main.get().getString(R.string.guide_lite_mode2_tip1), tips.getText().toString());
    }

    /** The Wi-Fi goes down or comes back; NetUtils reports it after 1 s. */
    private static void network(NetworkInfo.State state) {
        // CONNECTED maps to the CONNECTED detailed state and any other state to DISCONNECTED, on
        // Wi-Fi with subtype 0 and marked available.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
        Context app = RuntimeEnvironment.getApplication();
        // The active network is set before the broadcast, so a receiver that asks
        // ConnectivityManager sees the new state.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        // Moves the clock 1100 ms, past the 1 s report delay, so the report has run before the
        // caller checks the banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
