package com.qd.calrito.yueyi_android.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.qd.calrito.yueyi_android.Await;
import com.qd.calrito.yueyi_android.model.User;
import com.qd.calrito.yueyi_android.utils.net.APIListener;
import com.qd.calrito.yueyi_android.utils.net.OneAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppApiServer;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class AppApiTest {

    /** What came back of one call: "ok", or the error message. */
    private String answer;

    @Before
    public void setUp() {
        Host.start();
        User.setUser(new User());
    }

    private void call(OneAPI api) {
        // Cleared first so that Await.until waits for this call's answer, not the previous one's.
        answer = null;
        api.post(new APIListener() {
            @Override
            public void onSuccess() {
                answer = "ok";
            }

            @Override
            public void onError(int statusCode, String message) {
                answer = message;
            }
        });
        Await.until(() -> answer != null);
    }

    @Test
    public void languageListArrivesWithItsChargeFlag() {
        LanguageListAPI api = new LanguageListAPI();
        api.type = "lite";
        api.mode = "listen";
        call(api);
        assertEquals("ok", answer);
        assertTrue(api.charge);
        // The first entry of the list is Chinese, with code "zh-CN".
        assertTrue(api.list.size() > 1);
        assertEquals("zh-CN", api.list.get(0).lanCode);
        assertEquals("Chinese", api.list.get(0).name_en);
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessageAndTheRightOneSignsIn() {
        SendCodeAPI send = new SendCodeAPI();
        send.phone = "8613800138000";
        call(send);
        assertEquals("ok", answer);
        String code = AppApiServer.codeSentTo("8613800138000");
        assertNotNull(code);

        LoginByPhoneAPI login = new LoginByPhoneAPI();
        login.erea = "86";
        login.phone = "13800138000";
        // Chooses a code sure to differ from the one sent: "111111" if the sent code is "000000",
        // else "000000".
        login.code = code.equals("000000") ? "111111" : "000000";
        call(login);
        assertEquals("Wrong verification code", answer);
        assertFalse(User.get().isLogin());

        // The same object is posted again with the right code, so a refused attempt does not block
        // a later correct one.
        login.code = code;
        call(login);
        assertEquals("ok", answer);
        assertTrue(User.get().isLogin());
        assertEquals("13800138000", User.get().phone);
    }
}
