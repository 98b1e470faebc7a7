/*
 * Exercises the translation screen with Earphone objects that record what the app sends (received)
 * and can fake clicks, presses, double clicks, battery levels and link state, together with
 * SpeechServer sessions. Covered are the mix and lite earphone flows, the listen-mode toggle, the
 * pause for a phone call, the microphone permission, local speech synthesis and running out of
 * listening minutes. Each test builds MainActivity through start, which saves the device type and
 * address so the start screen connects by itself, or through translate, which opens translation
 * with no device. Both set the main field, which tearDown needs to destroy the activity before it
 * closes the Bluetooth SPP links and resets DeviceConnectionFragmentNew.deviceType.
 */
package com.qd.calrito.yueyi_android.translation.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qd.calrito.yueyi_android.Await;
import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.activity.MainActivity;
import com.qd.calrito.yueyi_android.activity.UserCenterActivityNew;
import com.qd.calrito.yueyi_android.apis.GetTimeLastAPI;
import com.qd.calrito.yueyi_android.bluetooth.BluetoothUtils;
import com.qd.calrito.yueyi_android.fragment.DeviceConnectionFragmentNew;
import com.qd.calrito.yueyi_android.model.Settings;
import com.qd.calrito.yueyi_android.model.User;
import com.qd.calrito.yueyi_android.translation.Trans;
import com.qd.calrito.yueyi_android.translation.bean.LanguageBean;
import com.qd.calrito.yueyi_android.translation.bean.TranslationMessage;
import com.qd.calrito.yueyi_android.translation.utils.LanguageUtils;
import com.qd.calrito.yueyi_android.utils.DataShared;
import com.qd.calrito.yueyi_android.view.ProgressWheel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.Earphone;
import standin.Host;
import standin.SpeechServer;

/**
 * The fixed screen qualifiers give layouts and popups the same size and density on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TransFragmentEarphoneTest {

    /**
     * Set by start or translate in every test; screen() and tearDown read it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        Host.start();
        // Each test begins with an empty user and consent already given.
        User.setUser(new User());
        new DataShared(RuntimeEnvironment.getApplication()).writeBoolean("KEY_PROTOCOL_AGREED", true);
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
        // SPP links and the static deviceType outlive the activity, so they are reset here so that
        // they do not leak into the next test.
        BluetoothUtils.closeAllAboutSPP();
        DeviceConnectionFragmentNew.deviceType = 0;
    }

    /** Starts the app with this earphone saved and connected: the start screen connects it by itself. */
    private Earphone start(Earphone earphone, int type) {
        DataShared shared = new DataShared(RuntimeEnvironment.getApplication());
        // Type and address must be stored before setup, since the start screen reads them while
        // connecting by itself.
        shared.writeInt(Settings.DEVICE_TYPE, type);
        shared.writeStr(Settings.DEVICE_ADDRESS, earphone.address);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return earphone;
    }

    private TransFragment screen() {
        Fragment screen = main.get().getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // Returns null while fl_content holds another fragment, such as the device connection
        // screen, so polling lambdas can call it safely.
        return screen instanceof TransFragment ? (TransFragment) screen : null;
    }

    @Test
    public void mixHandshakeThenEarbudClicksGiveBubblesOfTheirSideWithAudio() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the app creates is recorded in order: index 0 is the looping back
        // sound, index 1 the speech player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Earphone earphone = start(Earphone.mix(), Trans.EARPHONE_TYPE_MIX);
        Await.running(() -> screen() instanceof TransFragmentMix && screen().presenter.nativeModel.isInTranslation());
        TransFragmentMix fragment = (TransFragmentMix) screen();
        // battery, HFP, start code, SCO (the earphone's audio link), then the app presses the left earbud
        Await.running(() -> earphone.received().containsAll(Arrays.asList("BA,08", "BA,05", "BA,01", "BA,27", "BA,12")));
        assertTrue(fragment.presenter.scoOn);
        // The mix guide dialog is expected to be shown once translation has started.
        assertTrue(main.get().getSupportFragmentManager().findFragmentByTag("mixGuide") != null);
        MediaPlayer backSound = players.get(0);
        assertTrue(backSound.isLooping());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(backSound).getState());

        earphone.click(Earphone.RIGHT);
        // A right click switches the presenter to side 2 and the app answers the earphone with
        // "BA,22".
        Await.running(() -> fragment.presenter.earphoneSide == 2 && earphone.received().contains("BA,22"));
        List<TranslationMessage> messages = fragment.getMessageList();
        Await.running(() -> last(messages) != null && last(messages).type == 2 && last(messages).audioFile != null);
        // The count is kept so that the left click can be seen adding a message of its own.
        int before = messages.size();
        MediaPlayer speech = players.get(1);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(speech).getState());
        Thread.sleep(1000); // the earbud ignores a second click within 1 s

        earphone.click(Earphone.LEFT);
        Await.running(() -> messages.size() > before && last(messages).type == 1 && last(messages).audioFile != null);
        TranslationMessage left = last(messages);
        // Both texts are expected to start with the lanCode of their side's language followed by
        // ": ".
        assertTrue(left.nativeText.startsWith(fragment.presenter.getLeftLanguage().lanCode + ": "));
        assertTrue(left.targetText.startsWith(fragment.presenter.getRightLanguage().lanCode + ": "));
        Await.running(() -> shadowOf(speech).getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
        // Only the two players seen so far exist; no extra player was created.
        assertEquals("no player was dropped on an error", 2, players.size());

        // a minute later, with the back sound still looping, the app reads the battery again
        earphone.setBattery(30, 70);
        // Advancing the main looper a minute lets the periodic battery read run and pick up 30 and
        // 70.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Await.running(() -> fragment.presenter.bluetoothModel.batteryLeft == 30);
        tap(fragment.getView().findViewById(R.id.img_battery));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("30", level(popup, R.id.progressWheel_left_battery));
        assertEquals("70", level(popup, R.id.progressWheel_right_battery));
    }

    private static String level(View popup, int wheel) throws ReflectiveOperationException {
        // The wheel's shown level is read from ProgressWheel's private defText field by
        // reflection, e.g. "30".
        Field text = ProgressWheel.class.getDeclaredField("defText");
        text.setAccessible(true);
        return (String) text.get(popup.findViewById(wheel));
    }

    @Test
    public void aLiteReleaseEndsTheSentenceAndUnlinkedEarbudsGoBackToTheStartScreen() throws Exception {
        Earphone earphone = start(Earphone.lite(), Trans.EARPHONE_TYPE_LITE);
        // The lite screen is ready once its left language is loaded and the Bluetooth model
        // reports startSuccess.
        Await.running(() -> screen() != null && screen().presenter.getLeftLanguage() != null && screen().presenter.bluetoothModel.startSuccess);
        TransFragment fragment = screen();
        assertTrue(earphone.received().contains("BA,FA"));
        assertEquals(Trans.TRANS_MODE_LITE1, fragment.presenter.getMode());
        assertTrue(main.get().getSupportFragmentManager().findFragmentByTag("liteGuide") != null);

        earphone.press(Earphone.LEFT);
        List<TranslationMessage> messages = fragment.getMessageList();
        Await.running(() -> !messages.isEmpty());
        // While the earbud is held down, the sentence stays unfinished.
        assertFalse(messages.get(0).isFinished);
        earphone.release(Earphone.LEFT);
        SpeechServer.Session session = SpeechServer.lastSession();
        // Releasing the earbud sends "end" to the speech session and marks the sentence finished.
        Await.running(() -> session.texts.contains("end") && messages.get(0).isFinished);
        assertEquals(1, messages.get(0).type);
        // After the release, earphoneSide returns to 0.
        Await.running(() -> fragment.presenter.earphoneSide == 0);

        earphone.setLinked(false);
        // Once the earbuds are unlinked, fl_content must hold the device connection fragment
        // again.
        Await.running(() -> main.get().getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof DeviceConnectionFragmentNew);
    }

    @Test
    public void liteListeningTogglesOnDoubleClicksShowsTheBatteryAndPausesForACall() throws Exception {
        Earphone earphone = start(Earphone.lite(), Trans.EARPHONE_TYPE_LITE);
        // The battery levels are set before the screen is ready, so the first read already sees 40
        // and 60.
        earphone.setBattery(40, 60);
        Await.running(() -> screen() != null && screen().presenter.getLeftLanguage() != null && screen().presenter.bluetoothModel.startSuccess);
        TransFragment fragment = screen();
        tap(fragment.getView().findViewById(R.id.tv_mode_listen));
        // Switching to listen mode makes the app send "BA,FB" to the earphone.
        Await.running(() -> earphone.received().contains("BA,FB"));

        earphone.doubleClick(Earphone.RIGHT);
        Await.running(() -> fragment.presenter.nativeModel.isInTranslation());
        // ivPlay's selected state follows whether translation is running.
        assertTrue(fragment.ivPlay.isSelected());

        tap(fragment.getView().findViewById(R.id.img_battery));
        // The battery popup is the latest one shown by the tap.
        PopupWindow battery = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(battery.isShowing());
        assertEquals(40, fragment.presenter.bluetoothModel.batteryLeft);
        assertEquals(60, fragment.presenter.bluetoothModel.batteryRight);

        Thread.sleep(1000); // the earbud ignores a second double click within 1 s
        earphone.doubleClick(Earphone.LEFT);
        Await.running(() -> !fragment.presenter.nativeModel.isInTranslation() && !fragment.ivPlay.isSelected());
        Thread.sleep(1000);
        earphone.doubleClick(Earphone.RIGHT);
        Await.running(() -> fragment.presenter.nativeModel.isInTranslation());

        // a call stops translation; once it ends, the app greets the earphone again
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // An off-hook call stops translation and the app sends "BA,03".
        Await.running(() -> !fragment.presenter.nativeModel.isInTranslation() && earphone.received().contains("BA,03"));
        // The "BA,05" sent so far are counted, so a new one after the call can be told apart from
        // earlier ones.
        int greetings = Collections.frequency(earphone.received(), "BA,05");
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        Await.running(() -> Collections.frequency(earphone.received(), "BA,05") > greetings);
    }

    @Test
    public void withoutTheMicrophonePermissionItsScreenAsksAndTranslationStartsOnceGranted() throws Exception {
        // Recording is denied before the app starts, so the translation screen must ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Earphone earphone = start(Earphone.mix(), Trans.EARPHONE_TYPE_MIX);
        Await.running(() -> screen() != null && screen().getChildFragmentManager().findFragmentByTag("microphone") != null);
        TransFragment fragment = screen();
        Fragment microphone = fragment.getChildFragmentManager().findFragmentByTag("microphone");
        assertTrue(microphone.isVisible());
        // "BA,27", which the mix test waits for, is not sent while the permission is missing.
        assertFalse(earphone.received().contains("BA,27"));

        tap(microphone.getView().findViewById(R.id.tv_go_open));
        // The request that tv_go_open made is read back from the activity's shadow, to check that
        // it asks for RECORD_AUDIO only.
        ShadowActivity.PermissionsRequest request = shadowOf(main.get()).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Permission results are delivered to the activity by hand, after the grant, with the same
        // request code.
        main.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Await.running(() -> fragment.presenter.nativeModel.isInTranslation());
        // Once recording is granted, the microphone fragment is removed.
        assertTrue(fragment.getChildFragmentManager().findFragmentByTag("microphone") == null);
    }

    /** Opens translation as the start screen does for this earphone type; waits for the languages. */
    private TransFragment translate(int earphoneType) {
        // Reassigns main, so tearDown destroys this activity.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().toTranslate(earphoneType);
        // The idle commits the fragment transaction so the fragment can be found in fl_content.
        shadowOf(Looper.getMainLooper()).idle();
        TransFragment fragment = (TransFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fl_content);
        Await.until(() -> fragment.presenter.getLeftLanguage() != null);
        return fragment;
    }

    private static void tap(View view) {
        view.performClick();
        // Idling after the click lets posted work and popups appear before the caller looks for
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TranslationMessage last(List<TranslationMessage> messages) {
        // Returns null on an empty list so polling lambdas can test it without throwing.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    @Test
    public void aTranslationTheServerHasNoVoiceForIsSpokenByTheLocalSynthesis() throws Exception {
        TransFragment fragment = translate(Trans.EARPHONE_TYPE_NODEVICE);
        LanguageBean right = fragment.presenter.getRightLanguage();
        fragment.presenter.setRightLanguage(LanguageUtils.findByCode("th-TH")); // no server voice
        // Threads alive before playback are remembered, so only threads started by the synthesis
        // count below.
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        tap(fragment.ivPlay);
        List<TranslationMessage> messages = fragment.getMessageList();
        Await.until(() -> !messages.isEmpty() && messages.get(0).audioFile != null);
        assertTrue(messages.get(0).targetText.startsWith("th-TH: "));
        byte[] audio = Files.readAllBytes(new File(messages.get(0).audioFile).toPath());
        // The audio must hold more than 100 bytes and begin with an MPEG audio frame sync: 0xFF,
        // then the top three bits of the next byte set.
        assertTrue("an MP3 frame", audio.length > 100 && (audio[0] & 0xFF) == 0xFF && (audio[1] & 0xE0) == 0xE0);
        // Default executor threads are named "pool-…"; a new one still alive means a worker thread
        // was left behind.
        BooleanSupplier synthesisThreadLeft = () -> Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getName().startsWith("pool-") && !threads.contains(thread));
        // Waits at most 50 × 20 ms = 1 s for such a thread to end.
        for (int wait = 0; wait < 50 && synthesisThreadLeft.getAsBoolean(); wait++) {
            Thread.sleep(20);
        }
        assertFalse("the synthesis leaves no worker thread behind", synthesisThreadLeft.getAsBoolean());

        // The second tap stops listening before the conversation is cleared.
        tap(fragment.ivPlay);
        tap(fragment.getView().findViewById(R.id.ibtn_menu)); // the menu clears the conversation
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_clear));
        assertTrue(messages.isEmpty());
        // Clearing also empties the native text shown in transView.
        assertEquals("", ((TextView) fragment.transView.findViewById(R.id.tv_native)).getText().toString());
        fragment.presenter.setRightLanguage(right); // the listen mode's choice outlives the test
    }

    @Test
    public void listeningMinutesRunningOutStopTranslationAndShowTheTimeoutDialog() {
        Await.signIn("13900000021");
        // Posting "0" first reads the user's remaining time into timeLast without deducting any.
        GetTimeLastAPI use = new GetTimeLastAPI();
        use.timeDedusted = "0";
        Await.post(use);
        // Deducting all but one unit leaves one: with timeLast 60, posting "59" leaves 1.
        use.timeDedusted = String.valueOf(User.get().timeLast - 1); // the user has used all but a minute
        Await.post(use);
        assertEquals(1, User.get().timeLast);

        TransFragment fragment = translate(Trans.EARPHONE_TYPE_NODEVICE);
        Await.until(() -> fragment.presenter.charge); // the server's language list: listening is charged
        // Starting to listen with one minute left uses it up, so timeLast must drop to 0 and the
        // "vipTimeout" dialog appears.
        fragment.ivPlay.performClick();
        Await.until(() -> fragment.getFragmentManager().findFragmentByTag("vipTimeout") != null);
        assertEquals(0, User.get().timeLast);
        assertFalse(fragment.presenter.nativeModel.isInTranslation());
        assertFalse(fragment.ivPlay.isSelected());

        DialogFragment dialog = (DialogFragment) fragment.getFragmentManager().findFragmentByTag("vipTimeout");
        // The idle lets the dialog be shown so getDialog() returns a view to click.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's button starts the user centre.
        assertEquals(UserCenterActivityNew.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
