package com.qd.calrito.yueyi_android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.qd.calrito.yueyi_android.Await;
import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.activity.MainActivity;
import com.qd.calrito.yueyi_android.bluetooth.BluetoothUtils;
import com.qd.calrito.yueyi_android.model.Settings;
import com.qd.calrito.yueyi_android.translation.fragments.TransFragmentMix;
import com.qd.calrito.yueyi_android.utils.DataShared;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Earphone;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class DeviceConnectionFragmentNewTest {

    private DataShared dataShared;

    @Before
    public void agreedBefore() {
        Host.start();
        dataShared = new DataShared(RuntimeEnvironment.getApplication());
        dataShared.writeBoolean("KEY_PROTOCOL_AGREED", true);
    }

    @After
    public void processEnds() {
        BluetoothUtils.closeAllAboutSPP();
        DeviceConnectionFragmentNew.deviceType = 0;
    }

    @Test
    public void mixChosenConnectsSavesAndGoesOnAndTheNextStartReconnectsByItself() throws InterruptedException {
        Earphone earphone = Earphone.mix();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // Duration.ZERO runs what is due now without moving the clock.
        idle(Duration.ZERO);
        Thread.sleep(710); // Check.isFastClick drops a tap within 700 ms of the last one
        first.get().findViewById(R.id.mix_CL).performClick();
        idle(Duration.ZERO);
        // The connect dialog is a child fragment of the screen in fl_content, tagged "mix".
        DialogFragment dialog = (DialogFragment) screen(first).getChildFragmentManager().findFragmentByTag("mix");
        TextView guide = dialog.getDialog().findViewById(R.id.tv_guide);
        assertEquals(first.get().getString(R.string.guide_mix_conn_tip1), guide.getText().toString());
        // After 3.1 s of looper time the guide text has moved on to its second tip.
        idle(Duration.ofMillis(3100));
        assertEquals("the first guide GIF played to its end", first.get().getString(R.string.guide_mix_conn_tip2), guide.getText().toString());

        List<String> data = new ArrayList<>(); // the package each of the earphone's data broadcasts is sent to
        // A broadcast sent with no package set is recorded as null and fails the package check
        // below.
        first.get().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                data.add(intent.getPackage());
            }
        }, new IntentFilter("ACTION_DATA_AVAILABLE"));
        dialog.getDialog().findViewById(R.id.iv_connect).performClick();
        // Once connected, the screen in fl_content becomes TransFragmentMix. The saved type is 1
        // for mix, and the earphone's address is saved with it.
        Await.running(() -> screen(first) instanceof TransFragmentMix);
        assertEquals(1, dataShared.readInt(Settings.DEVICE_TYPE));
        assertEquals(earphone.address, dataShared.readStr(Settings.DEVICE_ADDRESS));
        assertTrue(BluetoothUtils.isSppConnected());
        // The dialog is either being removed or already gone.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
        // the earphone's answers reach the app: after its HFP answer the start code follows
        Await.running(() -> earphone.received().contains("BA,01"));
        assertFalse(data.isEmpty());
        for (String to : data) {
            assertEquals("the earphone's data goes to this app alone", first.get().getPackageName(), to);
        }
        // The connected earphone is kept across this destroy, so the next start must link to it
        // again.
        first.pause().stop().destroy();

        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        idle(Duration.ZERO);
        // With a device saved, the second start goes straight to the automatic scan and reaches
        // the mix screen without a tap. The earphone counts two links in all.
        assertEquals(View.VISIBLE, again.get().findViewById(R.id.autoScanConnect_LL).getVisibility());
        Await.running(() -> screen(again) instanceof TransFragmentMix);
        assertEquals(2, earphone.links());
        assertTrue(earphone.isLinkOpen());
    }

    @Test
    public void withNoMatchingEarphoneTheAppKeepsLookingAndShowsItsTipsAfterFiveSeconds() {
        Earphone.lite();
        // A saved type of 1 while only a lite earphone is present, so the scan finds no match.
        dataShared.writeInt(Settings.DEVICE_TYPE, 1);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View tips = c.get().findViewById(R.id.tips_LL);
        // At 4.9 s the scan still shows and the tips are invisible; 200 ms later, past 5 s, the
        // tips show. The type stays 1 and no link opens.
        idle(Duration.ofMillis(4900));
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.autoScanConnect_LL).getVisibility());
        assertEquals(View.INVISIBLE, tips.getVisibility());
        idle(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(1, DeviceConnectionFragmentNew.deviceType);
        assertFalse(BluetoothUtils.isSppConnected());
    }

    @Test
    public void theConnectDialogClosesAfterTheScreenIsRecreated() throws InterruptedException {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle(Duration.ZERO);
        Thread.sleep(710); // Check.isFastClick drops a tap within 700 ms of the last one
        c.get().findViewById(R.id.mix_CL).performClick();
        idle(Duration.ZERO);
        c.recreate(); // e.g. the phone is turned while the dialog shows
        idle(Duration.ZERO);
        // After recreation the dialog is a restored fragment, found again by its tag, and its
        // close button must still remove it.
        DialogFragment dialog = (DialogFragment) screen(c).getChildFragmentManager().findFragmentByTag("mix");
        dialog.getDialog().findViewById(R.id.iv_close).performClick();
        idle(Duration.ZERO);
        assertFalse(dialog.isAdded());
    }

    private static Fragment screen(ActivityController<MainActivity> c) {
        // The fragment currently shown in the activity's content frame.
        return c.get().getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

}
