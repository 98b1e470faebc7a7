/*
 * Shows a full-screen guide of three pages: each tap on the image moves to the next page and
 * reveals that page's hints, and a tap on the last page closes the dialog. onCreateView binds the
 * views, picks the Chinese or English image set from the current language and shows the first
 * image. onStart stretches the window to the screen and gives it a white status bar with dark
 * icons. The shared state is currentIndex: onViewClicked hides every hint through hideAll, then
 * increments the counter and either dismisses the dialog or sets up the new page.
 */
package com.qd.calrito.yueyi_android.translation.guide;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.i18n.I18nManager;
import com.qd.calrito.yueyi_android.view.BaseDialogFragment;

import org.xutils.common.util.DensityUtil;

public class AppGuideDialog extends BaseDialogFragment {
    /**
     * Drawable ids of the three pages, filled in onCreateView; onViewClicked uses the array's
     * length to decide when to dismiss.
     */
    int[] images;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_step3)
    TextView tvStep3;
    @BindView(R.id.tv_step21)
    TextView tvStep21;
    @BindView(R.id.tv_step22)
    TextView tvStep22;
    @BindView(R.id.tv_step11)
    TextView tvStep11;
    @BindView(R.id.tv_step12)
    TextView tvStep12;
    @BindView(R.id.iv_line)
    ImageView ivLine;
    @BindView(R.id.iv_finger)
    ImageView ivFinger;
    Unbinder unbinder;
    /**
     * Index of the page now shown; it starts at the first image.
     */
    int currentIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide_app_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Any language other than CN gets the English images.
        if(I18nManager.getManager().getLanType() == I18nManager.LanType.CN){
            images = new int[]{R.drawable.guide_img_app1, R.drawable.guide_img_app2, R.drawable.guide_img_app3};
        }else{
            images = new int[]{R.drawable.guide_img_app1_en, R.drawable.guide_img_app2_en, R.drawable.guide_img_app3_en};
        }
        ivImage.setBackgroundResource(images[0]);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // setStatusBarColor takes effect only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
                // set and FLAG_TRANSLUCENT_STATUS is cleared, so both flag calls come first.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.WHITE);
                // The light status bar flag draws dark icons, so they stay visible on the white
                // bar.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views when the view hierarchy is destroyed; the dialog's view fields
        // are null after this.
        unbinder.unbind();
    }

    @OnClick(R.id.iv_image)
    public void onViewClicked() {
        // Hiding first means each page shows only its own hints; the step1 hints of page 0 stay
        // hidden after the first tap.
        hideAll();
        currentIndex++;
        // Example: with three images, the third tap moves currentIndex from 2 to 3, which is not
        // below 3, so the dialog closes without changing the image.
        if (currentIndex >= images.length) {
            dismiss();
            return;
        }
        ivImage.setBackgroundResource(images[currentIndex]);
        switch (currentIndex) {
            case 1:
                tvStep21.setVisibility(View.VISIBLE);
                tvStep22.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvStep3.setVisibility(View.VISIBLE);
                ivLine.setVisibility(View.VISIBLE);
                ivFinger.setVisibility(View.VISIBLE);
                ivLine.setVisibility(View.VISIBLE);
                // DensityUtil.dip2px turns 100 dp into pixels, so the motion covers the same
                // physical distance at any screen density.
                int bottom = DensityUtil.dip2px(100);
                // Scales the line's height from zero to full while its width stays the same,
                // pivoting at y = bottom pixels, so the line grows upward from that point.
                ScaleAnimation animation = new ScaleAnimation(1, 1, 0, 1, 0, bottom);
                animation.setDuration(1500);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.setRepeatMode(Animation.RESTART);
                animation.setRepeatCount(Animation.INFINITE);

                // Moves the finger up by bottom pixels over the same 1500 ms, with the same
                // interpolator and endless restart as the line, so the two animations stay in
                // step.
                TranslateAnimation animation1 = new TranslateAnimation(0, 0, 0, -1 * bottom);
                animation1.setDuration(1500);
                animation1.setInterpolator(new AccelerateDecelerateInterpolator());
                animation1.setRepeatMode(Animation.RESTART);
                animation1.setRepeatCount(Animation.INFINITE);

                ivFinger.startAnimation(animation1);
                ivLine.startAnimation(animation);
                break;
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden hints take no space in the layout until a page shows
     * them.
     */
    private void hideAll() {
        tvStep11.setVisibility(View.GONE);
        tvStep12.setVisibility(View.GONE);
        tvStep21.setVisibility(View.GONE);
        tvStep22.setVisibility(View.GONE);
        tvStep3.setVisibility(View.GONE);
        ivFinger.setVisibility(View.GONE);
        ivLine.setVisibility(View.GONE);
    }
}
