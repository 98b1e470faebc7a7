package com.qd.calrito.yueyi_android.translation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.qd.calrito.yueyi_android.Await;
import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.activity.MainActivity;
import com.qd.calrito.yueyi_android.activity.UserCenterActivityNew;
import com.qd.calrito.yueyi_android.apis.GetTimeLastAPI;
import com.qd.calrito.yueyi_android.apis.LoginByPhoneAPI;
import com.qd.calrito.yueyi_android.apis.SendCodeAPI;
import com.qd.calrito.yueyi_android.model.User;
import com.qd.calrito.yueyi_android.translation.Trans;
import com.qd.calrito.yueyi_android.translation.bean.TranslationMessage;
import com.qd.calrito.yueyi_android.translation.utils.LanguageUtils;
import com.qd.calrito.yueyi_android.utils.DataShared;
import com.qd.calrito.yueyi_android.utils.net.APIListener;
import com.qd.calrito.yueyi_android.utils.net.OneAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.AppApiServer;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TransFragmentEarphoneTest {

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        Host.start();
        User.setUser(new User());
        new DataShared(RuntimeEnvironment.getApplication()).writeBoolean("KEY_PROTOCOL_AGREED", true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    /** Opens translation as the start screen does for this earphone type; waits for the languages. */
    private TransFragment translate(int earphoneType) {
        main.get().toTranslate(earphoneType);
        shadowOf(Looper.getMainLooper()).idle();
        TransFragment fragment = (TransFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fl_content);
        Await.until(() -> fragment.presenter.getLeftLanguage() != null);
        return fragment;
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TranslationMessage last(List<TranslationMessage> messages) {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    @Test
    public void aTranslationTheServerHasNoVoiceForIsSpokenByTheLocalSynthesis() throws Exception {
        TransFragment fragment = translate(Trans.EARPHONE_TYPE_NODEVICE);
        fragment.presenter.setRightLanguage(LanguageUtils.findByCode("th-TH")); // no server voice
        tap(fragment.ivPlay);
        List<TranslationMessage> messages = fragment.getMessageList();
        Await.until(() -> !messages.isEmpty() && messages.get(0).audioFile != null);
        assertTrue(messages.get(0).targetText.startsWith("th-TH: "));
        byte[] audio = Files.readAllBytes(new File(messages.get(0).audioFile).toPath());
        assertTrue("an MP3 frame", audio.length > 100 && (audio[0] & 0xFF) == 0xFF && (audio[1] & 0xE0) == 0xE0);

        tap(fragment.ivPlay);
        tap(fragment.getView().findViewById(R.id.ibtn_menu)); // the menu clears the conversation
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_clear));
        assertTrue(messages.isEmpty());
        assertEquals("", ((TextView) fragment.transView.findViewById(R.id.tv_native)).getText().toString());
    }

    @Test
    public void listeningMinutesRunningOutStopTranslationAndShowTheTimeoutDialog() {
        signIn("13900000021");
        GetTimeLastAPI use = new GetTimeLastAPI();
        use.timeDedusted = "0";
        post(use);
        use.timeDedusted = String.valueOf(User.get().timeLast - 1); // the user has used all but a minute
        post(use);
        assertEquals(1, User.get().timeLast);

        TransFragment fragment = translate(Trans.EARPHONE_TYPE_NODEVICE);
        fragment.ivPlay.performClick();
        Await.until(() -> fragment.getFragmentManager().findFragmentByTag("vipTimeout") != null);
        assertEquals(0, User.get().timeLast);
        assertFalse(fragment.presenter.nativeModel.isInTranslation());
        assertFalse(fragment.ivPlay.isSelected());

        DialogFragment dialog = (DialogFragment) fragment.getFragmentManager().findFragmentByTag("vipTimeout");
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UserCenterActivityNew.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    private static void signIn(String phone) {
        SendCodeAPI send = new SendCodeAPI();
        send.phone = "86" + phone;
        post(send);
        LoginByPhoneAPI login = new LoginByPhoneAPI();
        login.erea = "86";
        login.phone = phone;
        login.code = AppApiServer.codeSentTo("86" + phone);
        post(login);
    }

    private static void post(OneAPI api) {
        boolean[] done = {false};
        api.post(new APIListener() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(int code, String message) {
                throw new AssertionError(message);
            }
        });
        Await.until(() -> done[0]);
    }
}
