/*
 * Decides whether to show a guide by comparing a fixed number with a value kept in shared
 * preferences, then saves that number so the guide appears once per key. showMixGuide opens two
 * dialogs, showLiteGuide opens one dialog per mode, and showConnectGuide plays a chain of GIFs
 * inside a given container. The connect guide runs through loadConnectGif, which shows one GIF and
 * its tip and, from that GIF's completion callback, calls itself with the next index until the
 * list ends and the container is hidden.
 */
package com.qd.calrito.yueyi_android.translation.guide;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.model.Settings;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GuideUtils {
    public static void showMixGuide(FragmentManager manager) {
        // Example: on first run the stored value defaults to 0, so 114 > 0 shows the guides and
        // 114 is saved; later calls find 114 > 114 false and show nothing.
        int now = 114;
        int last = Settings.getSharedPreferences().getInt("LAST_MIX_VERSION", 0);
        if (now > last) {
            AppGuideDialog appGuideDialog = new AppGuideDialog();
            // Both dialogs are shown in the same call, under the tags appGuide and mixGuide.
            appGuideDialog.show(manager, "appGuide");

            MixGuideDialog mixGuideDialog = new MixGuideDialog();
            mixGuideDialog.show(manager, "mixGuide");
            // commit writes synchronously, so the value is saved before the method returns.
            Settings.getSharedPreferences().edit().putInt("LAST_MIX_VERSION", now).commit();
        }
    }

    public static void showLiteGuide(FragmentManager manager, int mode) {
        int now = 114;
        // The mode is appended to the key, so each mode has its own once-only value; with mode 2
        // the key is LAST_MIX_VERSION2.
        String key = "LAST_MIX_VERSION" + mode;
        int last = Settings.getSharedPreferences().getInt(key, 0);
        if (now > last) {
            LiteGuideDialog dialog = LiteGuideDialog.newInstance(mode);
            dialog.show(manager, "liteGuide");
            Settings.getSharedPreferences().edit().putInt(key, now).commit();
        }
    }

    public static void showConnectGuide(Context context, String mode, ViewGroup container, GifImageView imageView, TextView textView) {
        int now = 114;
        // A separate key prefix keeps connect guides apart from the lite and mix ones.
        String key = "LAST_CONN_VERSION" + mode;
        int last = Settings.getSharedPreferences().getInt(key, 0);
        if (now > last) {
            container.setVisibility(View.VISIBLE);
            // Any mode other than mix gets the lite GIFs and tips.
            if ("mix".equals(mode)) {
                loadConnectGif(context, container, imageView, textView, 0, new String[]{"gifs/mix_conn1.gif", "gifs/mix_conn2.gif", "gifs/mix_conn3.gif"},
                        new int[]{R.string.guide_mix_conn_tip1, R.string.guide_mix_conn_tip2, R.string.guide_mix_conn_tip3});
            } else {
                loadConnectGif(context, container, imageView, textView, 0, new String[]{"gifs/lite_conn1.gif", "gifs/lite_conn2.gif", "gifs/lite_conn3.gif"},
                        new int[]{R.string.guide_lite_conn_tip1, R.string.guide_lite_conn_tip2, R.string.guide_lite_conn_tip3});
            }
            // Saved as soon as the first GIF starts, so leaving the guide midway still counts as
            // shown.
            Settings.getSharedPreferences().edit().putInt(key, now).commit();
        }
    }

    private static void loadConnectGif(Context context, ViewGroup container, GifImageView imageView, TextView textView, int index, String[] paths, int[] ids) {
        // Past the last GIF the chain ends by hiding the container; with three paths this happens
        // at index 3.
        if (index >= paths.length) {
            container.setVisibility(View.GONE);
            return;
        }
        try {
            GifDrawable gifDrawable = new GifDrawable(context.getAssets(), paths[index]);
            gifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    // The next GIF loads only when this one completes a loop, so the GIFs play in
                    // order, one after another.
                    loadConnectGif(context, container, imageView, textView, index + 1, paths, ids);
                }
            });
            imageView.setImageDrawable(gifDrawable);
            // paths and ids are read at the same index, so the two arrays must be the same length.
            textView.setText(ids[index]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
