/*
 * Runs the notes export flow end to end under Robolectric against AppApiServer. A conversation is
 * exported from the translation menu's dialog, listed, opened in detail, shared, renamed, paged,
 * deleted and cleared. Helpers build messages, post notes straight through ExportAddAPI, walk from
 * MainActivity through the user centre to ExportListActivity, and fake finger drags on the refresh
 * layout. Server replies arrive asynchronously, so Await.until polls for each result. Between
 * steps the main looper is idled by hand so posted work, fragment commits and row layout have run
 * before anything is read.
 */
package com.qd.calrito.yueyi_android.translation.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.qd.calrito.yueyi_android.Await;
import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.activity.MainActivity;
import com.qd.calrito.yueyi_android.activity.UserCenterActivityNew;
import com.qd.calrito.yueyi_android.apis.ExportAddAPI;
import com.qd.calrito.yueyi_android.model.User;
import com.qd.calrito.yueyi_android.translation.Trans;
import com.qd.calrito.yueyi_android.translation.bean.TranslationMessage;
import com.qd.calrito.yueyi_android.translation.view.ITranslateView;
import com.qd.calrito.yueyi_android.utils.DataShared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import standin.AppApiServer;
import standin.Host;

/**
 * The notes with the stand-in API server: each test signs in as its own user.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportListActivityTest {

    @Before
    public void setUp() {
        // Called before each test, ahead of any activity being built or any API call being posted.
        Host.start();
    }

    @Test
    public void anExportedConversationIsListedAndItsDetailShowsBothModes() throws Exception {
        // An empty User is set and nobody is signed in here, so the export attempts below are
        // refused until Await.signIn.
        User.setUser(new User());
        // Consent is recorded before MainActivity is built, as openList also does.
        new DataShared(RuntimeEnvironment.getApplication()).writeBoolean("KEY_PROTOCOL_AGREED", true);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        // Translation is opened without a device; the idle lets the fragment commit so
        // findFragmentById finds the screen in fl_content.
        main.toTranslate(Trans.EARPHONE_TYPE_NODEVICE);
        shadowOf(Looper.getMainLooper()).idle();
        ITranslateView screen = (ITranslateView) main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // Two messages, type 1 then type 2; the detail expectations further down are built from
        // exactly these four strings.
        screen.getMessageList().addAll(Arrays.asList(message(1, "你好", "Hello"), message(2, "Thank you", "谢谢")));
        synchronized (AppApiServer.class) { // the server answers once this block lets it go
            export(main).dismiss(); // closed before the server's answer, which it then takes quietly
            // Idling inside the block processes the dismissal while the server's reply is still
            // held back.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The lock is released now, but the user is still not signed in, so this second dialog's
        // request fails and its button offers a retry.
        ExportDialog refused = export(main);
        Await.until(() -> refused.button != null && refused.button.isEnabled());
        assertEquals(main.getString(R.string.export_retry), refused.button.getText().toString());

        app.recreate(); // the phone turned: the dialog comes back with the same conversation
        main = app.get();
        // The old dialog instance belongs to the destroyed activity, so the restored one is
        // fetched by its "export" tag from the new activity.
        ExportDialog dialog = (ExportDialog) main.getSupportFragmentManager().findFragmentByTag("export");
        Await.until(() -> dialog.button != null && dialog.button.isEnabled());

        Await.signIn("13900000001");
        // Signed in now, the same button retries the export, and the success tip is expected once
        // it is enabled again.
        dialog.button.performClick();
        Await.until(() -> dialog.button.isEnabled());
        assertEquals(main.getString(R.string.export_tips_success), dialog.tvTips.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // After a successful export the button shares; the link from the chooser is kept to
        // compare with the detail screen's share.
        dialog.button.performClick();
        String link = sharedText(shadowOf(main));

        // Only the one exported conversation exists for this user, so exactly one row is awaited.
        ExportListActivity list = openList(1);
        ExportAdapter.ViewHolder row = row(list, 0);
        assertEquals("你好", row.tvDigest.getText().toString());
        assertEquals(View.VISIBLE, row.tvMonth.getVisibility());
        // Tapping the swipe layout's surface view starts the detail activity, whose intent is
        // taken from the list's started activities.
        row.swipeLayout.getSurfaceView().performClick();

        ExportDetailActivity detail = Robolectric.buildActivity(ExportDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        Await.until(() -> detail.tvSentence.length() > 0);
        // Paragraph mode lists every nativeText, a blank line, then every targetText: "你好","Thank
        // you" then "Hello","谢谢".
        assertEquals("你好\nThank you\n\nHello\n谢谢\n", detail.tvParagraph.getText().toString());
        assertEquals(View.GONE, detail.tvSentence.getVisibility());
        detail.btnMode.performClick();
        assertEquals(View.GONE, detail.tvParagraph.getVisibility());
        // Sentence mode pairs each message: native then target, and each pair is followed by a
        // blank line.
        assertEquals("你好\nHello\n\nThank you\n谢谢\n\n", detail.tvSentence.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        detail.btnShare.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again (for the next test)
        assertEquals(link, sharedText(shadowOf(detail)));
        // MainActivity was built directly in this test, so it is taken through its lifecycle to
        // destruction here.
        app.pause().stop().destroy();
    }

    @Test
    public void anEditedTitleShowsInTheListAndAnEmptyOneIsRefused() throws Exception {
        Await.signIn("13900000002");
        // The note is created through the API, so the UI only has to list it.
        add("Bonjour");
        ExportListActivity list = openList(1);
        row(list, 0).btnEdit.performClick();
        // The edit screen is started for a result; the same intent is used later to match the
        // result the list receives.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        ExportEditActivity edit = Robolectric.buildActivity(ExportEditActivity.class, intent).setup().get();

        // After this button the title field is expected to be empty, so finishing shows the
        // export_edit_hint toast and the activity stays open.
        edit.imageButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        edit.tvFinish.performClick();
        assertEquals(edit.getString(R.string.export_edit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        edit.etTitle.setText("Trip to Lyon");
        shadowOf(Looper.getMainLooper()).idle();
        edit.tvFinish.performClick();
        Await.until(edit::isFinishing);
        // The two activities were built separately, so the edit's result code and intent are
        // passed to the list by hand.
        shadowOf(list).receiveResult(intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Trip to Lyon", row(list, 0).tvTitle.getText().toString());

        // The shown bean is kept so that a reload can be recognised by a new object at position 0.
        ExportBean shown = list.dataList.get(0);
        // A 600 px drag down triggers a refresh; the title must still read the same afterwards, so
        // it came back from the server and not only from local state.
        drag(list.smartRefreshLayout, 600);
        Await.until(() -> list.dataList.size() == 1 && list.dataList.get(0) != shown);
        assertEquals("Trip to Lyon", row(list, 0).tvTitle.getText().toString());
    }

    @Test
    public void moreLoadAtTheEndAndDeleteAndClearEmptyTheList() throws Exception {
        Await.signIn("13900000003");
        // Eleven notes are added in order; the list shows the newest first, so a first page of ten
        // ends at "note 2".
        for (int i = 1; i <= 11; i++) {
            add("note " + i);
        }
        ExportListActivity list = openList(10);
        // Rows 0 and 1 are expected to share a month, so only the first shows the month header.
        assertEquals(View.GONE, row(list, 1).tvMonth.getVisibility());
        // Scrolling to the last loaded row lets the upward drag below act as load more.
        list.rvList.scrollToPosition(9);
        settle();
        User.logout(); // signed out meanwhile: the server refuses the second page
        drag(list.smartRefreshLayout, -600);
        Await.until(() -> list.pageIndex == 1); // the refused page is the next to load
        Await.signIn("13900000003");
        // Signed in again, the same page is requested and the eleventh row, the oldest note,
        // arrives.
        drag(list.smartRefreshLayout, -600);
        Await.until(() -> list.adapter.getItemCount() == 11);
        assertEquals("note 1", list.dataList.get(10).digest);

        list.rvList.scrollToPosition(0);
        settle();
        // Deleting row 0 removes "note 11", leaving "note 10" on top.
        row(list, 0).btnDelete.performClick();
        Await.until(() -> list.adapter.getItemCount() == 10);
        assertEquals("note 10", list.dataList.get(0).digest);

        list.btnClear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The clear confirmation is a dialog fragment found by its "exportClear" tag after the
        // idle has shown it.
        ExportClearDialog clear = (ExportClearDialog) list.getSupportFragmentManager().findFragmentByTag("exportClear");
        clear.tvClear.performClick();
        Await.until(() -> list.adapter.getItemCount() == 0);
        // An empty list shows the empty view and disables clear, the reverse of what openList
        // asserts.
        assertEquals(View.VISIBLE, list.emptyLL.getVisibility());
        assertFalse(list.btnClear.isEnabled());
    }

    /** The translation menu's export row; the dialog it opens. */
    private static ExportDialog export(MainActivity main) {
        // Each idle lets the popup menu, and then the dialog fragment, actually appear before the
        // next lookup.
        main.findViewById(R.id.ibtn_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_export).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ExportDialog) main.getSupportFragmentManager().findFragmentByTag("export");
    }

    private static void add(String said) {
        ExportAddAPI api = new ExportAddAPI();
        api.type = 1;
        // Native and target text are both said, and the listed digest reads it back, e.g.
        // add("note 1") gives the digest "note 1".
        api.content = ExportUtils.toJSON(Arrays.asList(message(1, said, said)));
        Await.post(api);
    }

    private static TranslationMessage message(int type, String nativeText, String targetText) {
        TranslationMessage message = new TranslationMessage();
        message.type = type;
        message.nativeText = nativeText;
        message.targetText = targetText;
        return message;
    }

    /** From the start screen (consent given before) through the user centre to the notes. */
    private static ExportListActivity openList(int rows) throws InterruptedException {
        new DataShared(RuntimeEnvironment.getApplication()).writeBoolean("KEY_PROTOCOL_AGREED", true);
        // A fresh MainActivity is built on every call; rows must be at least 1, since the
        // non-empty state is asserted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(710); // Check.isFastClick drops a tap within 700 ms of the last one
        main.findViewById(R.id.usercenter_IB).performClick();
        UserCenterActivityNew centre = Robolectric.buildActivity(UserCenterActivityNew.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The notes item in the user centre starts ExportListActivity, built from that started
        // intent.
        centre.findViewById(R.id.notes_T).performClick();
        ExportListActivity list = Robolectric.buildActivity(ExportListActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        Await.until(() -> list.adapter.getItemCount() == rows);
        settle();
        assertEquals(View.GONE, list.emptyLL.getVisibility());
        assertTrue(list.btnClear.isEnabled());
        return list;
    }

    /** Lets the list lay out its rows. */
    private static void settle() {
        // Advancing the main looper 100 ms lets RecyclerView lay out and bind its rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static ExportAdapter.ViewHolder row(ExportListActivity list, int position) {
        settle();
        // Returns null for a position that is not laid out, which is why tests scroll before
        // reading far rows.
        return (ExportAdapter.ViewHolder) list.rvList.findViewHolderForAdapterPosition(position);
    }

    /** The link a share chooser was started with. */
    private static String sharedText(ShadowActivity activity) {
        // Each call consumes one started activity from the shadow's queue.
        Intent chooser = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** A finger drag down (dy > 0) or up over the view. */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            // The five moves spread dy evenly 10 ms apart; with dy = 600 they land at y+120, y+240
            // and so on up to y+600, and a negative dy drags upward.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
