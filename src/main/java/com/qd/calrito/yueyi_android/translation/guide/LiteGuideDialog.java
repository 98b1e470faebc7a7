/*
 * Shows a looping GIF guide for one lite translation mode, with a tip line that changes as the
 * animation plays. newInstance puts the mode in the arguments; onCreateView reads it, loads that
 * mode's GIF from assets, and picks its three tips and two frame thresholds. A background thread
 * then reads the GIF's frame every 500 ms and shows the tip for the range that frame falls in. The
 * thread ends once unbind has nulled tvTips, which happens in onDestroyView.
 */
package com.qd.calrito.yueyi_android.translation.guide;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.translation.Trans;
import com.qd.calrito.yueyi_android.view.BaseDialogFragment;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LiteGuideDialog extends BaseDialogFragment {

    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.iv_image)
    GifImageView ivImage;
    Unbinder unbinder;
    /**
     * Trans.TRANS_MODE_LITE2 selects the second GIF; any other value gets the first.
     */
    private int mode;
    /**
     * The drawable whose current frame the polling thread reads.
     */
    GifDrawable gifFromAssets;
    /**
     * Frame thresholds: a frame below switchIndex1 shows tip 0, one below switchIndex2 shows tip
     * 1, and any later frame shows tip 2.
     */
    private int switchIndex1;
    private int switchIndex2;
    private int[] tips;
    /**
     * Index of the tip now shown; -1 matches no range, so the first poll always sets the text.
     */
    private int currentIndex = -1;

    public static LiteGuideDialog newInstance(int mode) {
        LiteGuideDialog liteGuideDialog = new LiteGuideDialog();
        // Kept in the arguments, so a dialog the system recreates shows the same mode.
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        liteGuideDialog.setArguments(args);
        return liteGuideDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide_lite_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Reads the mode that newInstance stored, so the dialog has to be created through
        // newInstance.
        mode = getArguments().getInt("mode");
        if (mode == Trans.TRANS_MODE_LITE2) {
            loadGif("lite_trans2");
            tips = new int[]{R.string.guide_lite_mode2_tip1, R.string.guide_lite_mode2_tip2, R.string.guide_lite_mode2_tip3};
            switchIndex1 = 100;
            switchIndex2 = 272;
        } else {
            loadGif("lite_trans1");
            tips = new int[]{R.string.guide_lite_mode1_tip1, R.string.guide_lite_mode1_tip2, R.string.guide_lite_mode1_tip3};
            switchIndex1 = 120;
            switchIndex2 = 280;
        }
        // Polls the gif's current frame and switches the tip text at the frame thresholds
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (tvTips != null) {
                    int currentFrameIndex = gifFromAssets.getCurrentFrameIndex();
                    int index = 0;
                    // Example for mode 2: frame 150 is not below 100 but is below 272, so index 1
                    // is chosen.
                    if (currentFrameIndex < switchIndex1) {
                        index = 0;
                    } else if (currentFrameIndex < switchIndex2) {
                        index = 1;
                    } else {
                        index = 2;
                    }
                    // The text changes only when the frame range changes, and the update is posted
                    // to the UI thread because views must be touched there. The dialog may close
                    // meanwhile: a detached one has no activity, an unbound one no tvTips.
                    Activity activity = getActivity();
                    if (currentIndex != index && activity != null) {
                        currentIndex = index;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (tvTips != null) tvTips.setText(tips[currentIndex]);
                            }
                        });
                    }
                    try {
                        // Polling every 500 ms keeps the tip within about half a second of the
                        // frame.
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }.start();
        return view;
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        // Dismissing destroys the view, which nulls tvTips and so ends the polling thread after
        // its next wake.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void loadGif(String name) {
        try {
            // The name maps to a path under assets, so lite_trans1 loads gifs/lite_trans1.gif.
            gifFromAssets = new GifDrawable(getContext().getAssets(), "gifs/" + name + ".gif");
            ivImage.setImageDrawable(gifFromAssets);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
