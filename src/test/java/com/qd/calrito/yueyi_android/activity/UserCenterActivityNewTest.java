package com.qd.calrito.yueyi_android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qd.calrito.yueyi_android.Await;
import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.account.ui.AreaSelectActivity;
import com.qd.calrito.yueyi_android.account.ui.BindActivity;
import com.qd.calrito.yueyi_android.account.ui.LoginActivity;
import com.qd.calrito.yueyi_android.account.ui.PhoneCodeActivity;
import com.qd.calrito.yueyi_android.i18n.I18nManager;
import com.qd.calrito.yueyi_android.model.User;
import com.qd.calrito.yueyi_android.utils.DataShared;
import com.qd.calrito.yueyi_android.view.TitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.AppApiServer;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityNewTest {

    /**
     * Kept so that backToUserCentre can pause and resume this same instance after a sign-in.
     */
    private ActivityController<UserCenterActivityNew> userCentre;

    @Before
    public void setUp() {
        Host.start();
        User.setUser(new User());
    }

    /** From the start screen (consent given before) to the user centre. */
    private UserCenterActivityNew openUserCentre() {
        // Without this flag MainActivity would show the consent dialog first and block the button
        // tap below.
        new DataShared(RuntimeEnvironment.getApplication()).writeBoolean("KEY_PROTOCOL_AGREED", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The activity was built just before, so the pause keeps this first tap from being dropped
        // as a fast click.
        tapAfterPause(main.findViewById(R.id.usercenter_IB));
        userCentre = Robolectric.buildActivity(UserCenterActivityNew.class, started(main, UserCenterActivityNew.class)).setup();
        return userCentre.get();
    }

    /** The user centre comes back to the front. */
    private UserCenterActivityNew backToUserCentre() {
        // Tests call this after a sign-in to bring the centre back to the front, then read the
        // user name from the instance it returns.
        return userCentre.pause().resume().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Check.isFastClick drops a tap within 700 ms of the last one. */
    private static void tapAfterPause(View view) {
        try {
            Thread.sleep(710);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        tap(view);
    }

    private static Intent started(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity hands out the started intents one at a time, oldest first. The
        // check fails unless the one returned names the expected class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Builds the started activity through create, start and resume, after started has checked that
     * it is of class cls.
     */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The code screen sends the code; types what the server sent, or something else. */
    private static PhoneCodeActivity enterCode(PhoneCodeActivity codeScreen, String phone, boolean right) {
        // The visible countdown is taken as the sign that the code request went out; only then is
        // the code the server recorded read.
        Await.until(() -> codeScreen.findViewById(R.id.countdown_T).getVisibility() == View.VISIBLE);
        // The phone here is the number as the server keys it, with its area digits in front, e.g.
        // "8613800000001".
        String code = AppApiServer.codeSentTo(phone);
        ((EditText) codeScreen.findViewById(R.id.code_Edit)).setText(right ? code : code.equals("000000") ? "111111" : "000000");
        return codeScreen;
    }

    @Test
    public void phoneSignInWithTheIssuedCodeShowsTheUserAndTheLicenceOpens() {
        UserCenterActivityNew centre = openUserCentre();
        // A fresh User is not signed in, so the logout row is hidden.
        assertEquals("Not signed in", text(centre, R.id.userName_T));
        assertEquals(View.GONE, centre.findViewById(R.id.logout_T).getVisibility());

        // The licence link opens WapActivity with the licence URL from I18nManager in its "url"
        // extra; the page is built on its own to check the title.
        tap(centre.findViewById(R.id.license_T));
        Intent wap = started(centre, WapActivity.class);
        assertEquals(I18nManager.getManager().getLicenceUrl(), wap.getStringExtra("url"));
        WapActivity page = Robolectric.buildActivity(WapActivity.class, wap).setup().get();
        assertEquals("Service agreement", ((TitleView) page.findViewById(R.id.titleView)).getTitleTextView().getText().toString());

        tap(centre.findViewById(R.id.login_T));
        LoginActivity login = open(centre, LoginActivity.class);
        // This tap follows the previous one within 700 ms, so it waits the fast-click window out.
        tapAfterPause(login.findViewById(R.id.selectArea_LL));
        AreaSelectActivity areas = open(login, AreaSelectActivity.class);
        ListView list = areas.findViewById(R.id.area_List);
        // The area list is filled later, off this call, so the test waits for an adapter before
        // clicking row 0.
        Await.until(() -> list.getAdapter() != null);
        // Row 0 is China (+86). The screen sets result code 1, and the test hands that result to
        // LoginActivity, which then shows the area.
        list.performItemClick(null, 0, 0);
        assertEquals(1, shadowOf(areas).getResultCode());
        shadowOf(login).receiveResult(areas.getIntent(), 1, shadowOf(areas).getResultIntent());
        assertEquals("China(+86)", text(login, R.id.area_T));

        ((EditText) login.findViewById(R.id.phoneNumber_Edit)).setText("13800000001");
        // A typed number must enable the get-code button.
        assertTrue(login.findViewById(R.id.getCode_Btn).isEnabled());
        tapAfterPause(login.findViewById(R.id.getCode_Btn));
        // With China picked, the code is keyed "86" + "13800000001".
        PhoneCodeActivity codeScreen = enterCode(open(login, PhoneCodeActivity.class), "8613800000001", true);
        Await.until(codeScreen::isFinishing);
        assertEquals(1, shadowOf(codeScreen).getResultCode());
        // The code screen finished with result 1; passing it back makes LoginActivity finish too.
        shadowOf(login).receiveResult(codeScreen.getIntent(), 1, null);
        assertTrue(login.isFinishing());

        assertTrue(User.get().isLogin());
        // Resuming the centre must now show the phone as the name, show the logout row and hide
        // the login row.
        centre = backToUserCentre();
        assertEquals("13800000001", text(centre, R.id.userName_T));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.logout_T).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.login_T).getVisibility());
    }

    @Test
    public void aWrongCodeShowsTheMessageAndSignsNobodyIn() {
        UserCenterActivityNew centre = openUserCentre();
        tap(centre.findViewById(R.id.login_T));
        LoginActivity login = open(centre, LoginActivity.class);
        ((EditText) login.findViewById(R.id.phoneNumber_Edit)).setText("13800000002");
        tapAfterPause(login.findViewById(R.id.getCode_Btn));
        // No area is picked in this test, so the server keys the code under "1" followed by the
        // number, not under "86".
        PhoneCodeActivity codeScreen = enterCode(open(login, PhoneCodeActivity.class), "113800000002", false);
        // A refused code shows its message on the code screen, which stays open, and nobody is
        // signed in.
        Await.until(() -> codeScreen.findViewById(R.id.msg_T).getVisibility() == View.VISIBLE);
        assertEquals("Wrong verification code", text(codeScreen, R.id.msg_T));
        assertFalse(codeScreen.isFinishing());
        assertFalse(User.get().isLogin());
    }

    @Test
    public void signOutAfterConfirmingSignsOut() {
        // A user with a token and a phone already counts as signed in, so the centre opens showing
        // that phone.
        User user = new User();
        user.token = "token-of-a-signed-in-user";
        user.phone = "13800000003";
        User.setUser(user);
        UserCenterActivityNew centre = openUserCentre();
        assertEquals("13800000003", text(centre, R.id.userName_T));

        tap(centre.findViewById(R.id.logout_T));
        DialogFragment dialog = (DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("logout");
        // Cancel in the "logout" dialog keeps the user signed in. Confirm signs out, and the
        // centre updates without a resume.
        tap(dialog.getDialog().findViewById(R.id.cancel_T));
        assertTrue(User.get().isLogin());

        tap(centre.findViewById(R.id.logout_T));
        dialog = (DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("logout");
        tap(dialog.getDialog().findViewById(R.id.confirm_T));
        assertFalse(User.get().isLogin());
        assertEquals("Not signed in", text(centre, R.id.userName_T));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.login_T).getVisibility());
    }

    @Test
    public void weChatSignInOfANewUserLeadsToBindingAPhone() {
        UserCenterActivityNew centre = openUserCentre();
        tap(centre.findViewById(R.id.login_T));
        LoginActivity login = open(centre, LoginActivity.class);
        tapAfterPause(login.findViewById(R.id.weixinLogin_Img)); // the row shows outside the US
        // The assignment inside the condition keeps the intent that getNextStartedActivity handed
        // out, since a second call would return the next one.
        Intent[] next = new Intent[1];
        // The WeChat answer comes back on its own thread, so the test polls until the login screen
        // has started something.
        Await.until(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // A WeChat user with no bound phone goes to BindActivity and is not yet signed in.
        assertEquals(BindActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(User.get().isLogin());

        BindActivity bind = Robolectric.buildActivity(BindActivity.class, next[0]).setup().get();
        ((EditText) bind.findViewById(R.id.phoneNumber_Edit)).setText("13800000004");
        tap(bind.findViewById(R.id.getCode_Btn));
        // As in the wrong-code test, no area is picked here, so the code is keyed under "1"
        // followed by the number.
        PhoneCodeActivity codeScreen = enterCode(open(bind, PhoneCodeActivity.class), "113800000004", true);
        Await.until(codeScreen::isFinishing);
        // BindActivity gets the code screen's result and sets its own result code 1, and the user
        // is then signed in with the bound phone.
        shadowOf(bind).receiveResult(codeScreen.getIntent(), 1, null);
        assertEquals(1, shadowOf(bind).getResultCode());
        assertTrue(User.get().isLogin());
        assertEquals("13800000004", User.get().phone);
        // The name shown afterwards starts with "WEIXIN ", not with the phone.
        assertTrue(text(backToUserCentre(), R.id.userName_T).startsWith("WEIXIN "));
    }
}
