package com.qd.calrito.yueyi_android;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.time.Duration;

import standin.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (not a test: its name matches none of surefire's default
 * includes). Run it with  mvn -q test -Dtest=AppLauncher
 * It starts the stand-ins of stubs/host (Host.start), then the launcher activity that the manifest names, lets it run for launch.seconds of
 * simulated time and writes a picture of the window to launch.png (target/screens/launch.png).
 * With -Dlaunch.agree=true the user ticks and agrees to the consent dialog first; with
 * -Dearphone=mix|lite|none the phone has that stand-in earphone connected (standin.Earphone).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        long t0 = System.nanoTime();
        Host.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("launcher activity: " + launch.getComponent().flattenToShortString());

        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, launch).setup()) {
            if (Boolean.getBoolean("launch.agree")) {
                agree(c.get());
            }
            long seconds = Long.getLong("launch.seconds", 5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            File out = new File(System.getProperty("launch.png", "target/screens/launch.png"));
            capture(c.get(), out);
            System.out.printf("wrote %s (%d bytes) after %d s simulated, %d ms real%n",
                    out, out.length(), seconds, (System.nanoTime() - t0) / 1000000);
        }
    }

    static void agree(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment protocol = (DialogFragment) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag("protocol");
        if (protocol != null) {
            View dialog = protocol.getDialog().getWindow().getDecorView();
            ((CheckBox) dialog.findViewById(R.id.cbCheck)).setChecked(true);
            dialog.findViewById(R.id.confirm_T).performClick();
        }
    }

    /**
     * Draws every window of the app (the activity, then its dialogs, placed by their gravity and
     * dimming what lies behind them) into one picture.
     */
    @SuppressWarnings("unchecked")
    static void capture(Activity activity, File out) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth(), h = decor.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field viewsField = global.getClass().getDeclaredField("mViews");
        Field paramsField = global.getClass().getDeclaredField("mParams");
        viewsField.setAccessible(true);
        paramsField.setAccessible(true);
        List<View> views = (List<View>) viewsField.get(global);
        List<WindowManager.LayoutParams> params = (List<WindowManager.LayoutParams>) paramsField.get(global);
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < views.size(); i++) {
            order.add(i);
        }
        order.sort(Comparator.comparingInt(i -> params.get(i).type)); // the activity below its dialogs
        for (int i : order) {
            View view = views.get(i);
            if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0) {
                continue;
            }
            WindowManager.LayoutParams lp = params.get(i);
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            int vertical = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            float x = (w - view.getWidth()) / 2f;
            float y = vertical == Gravity.BOTTOM ? h - view.getHeight()
                    : vertical == Gravity.TOP ? 0 : (h - view.getHeight()) / 2f;
            canvas.save();
            canvas.translate(x, y);
            view.draw(canvas);
            canvas.restore();
        }
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
