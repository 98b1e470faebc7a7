/*
 * Tests the consent dialog that MainActivity shows on its first start, under Robolectric. Each
 * test builds the activity and idles the main looper so the "protocol" dialog fragment is
 * committed and shown. It then clicks views inside the dialog's own window and idles again before
 * asserting. The first test also builds a second activity, to show that the agreement outlives the
 * activity that received it.
 */
package com.qd.calrito.yueyi_android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;

import com.qd.calrito.yueyi_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void consentIsAskedOnceThenTheEarphoneChooserShows() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // The dialog fragment is committed through the main looper, so it can only be found by its
        // "protocol" tag after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment protocol = (DialogFragment) first.get().getSupportFragmentManager().findFragmentByTag("protocol");
        assertNotNull(protocol);
        View dialog = protocol.getDialog().getWindow().getDecorView();

        // Confirm with the box still unticked: the dialog must stay open and a toast asks the user
        // to read and agree.
        dialog.findViewById(R.id.confirm_T).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("unticked: the dialog stays", protocol.getDialog().isShowing());
        assertEquals("请阅读并同意协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) dialog.findViewById(R.id.cbCheck)).setChecked(true);
        // With the box ticked, the same confirm removes the fragment and shows the earphone
        // chooser.
        dialog.findViewById(R.id.confirm_T).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(first.get().getSupportFragmentManager().findFragmentByTag("protocol"));
        assertEquals(View.VISIBLE, first.get().findViewById(R.id.chooseEarphone_LL).getVisibility());
        // The first activity is destroyed before the second is built, so the second start sees
        // only what the agreement left behind.
        first.pause().stop().destroy();

        // No "protocol" fragment on this start and the chooser shows at once, because consent was
        // given above.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.get().getSupportFragmentManager().findFragmentByTag("protocol"));
        assertEquals(View.VISIBLE, again.get().findViewById(R.id.chooseEarphone_LL).getVisibility());
    }

    @Test
    public void disagreeingClosesTheApp() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment protocol = (DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("protocol");
        // Cancel is looked up through the dialog itself rather than its decor view; either reaches
        // the same window.
        protocol.getDialog().findViewById(R.id.cancel_T).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.get().isFinishing());
        // Passes if the activity has no content frame or if that frame holds no child, so no
        // screen was put in place.
        assertFalse(c.get().findViewById(R.id.fl_content) != null
                && ((android.view.ViewGroup) c.get().findViewById(R.id.fl_content)).getChildCount() > 0);
    }
}
