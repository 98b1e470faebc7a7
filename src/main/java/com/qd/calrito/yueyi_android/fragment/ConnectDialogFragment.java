/*
 * Bottom-anchored dialog that presents an earphone model and then a connecting state. The tag
 * given when showing it picks the model: "mix" selects the mix images and strings, any other tag
 * the lite ones, and the same tag goes to GuideUtils for the guide area. Pressing connect swaps
 * the info panel for the connecting panel, blocks cancelling and calls the listener.
 * showTipsHandler then shows a help tip if the view still exists 5 seconds later. Close reports to
 * the listener and dismisses.
 */
package com.qd.calrito.yueyi_android.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.translation.guide.GuideUtils;
import com.qd.calrito.yueyi_android.utils.Logg;

import pl.droidsonroids.gif.GifImageView;

public class ConnectDialogFragment extends DialogFragment {

    @BindView(R.id.earphoneInfo_LL)
    public LinearLayout earphoneLL;
    @BindView(R.id.connecting_LL)
    public ConstraintLayout connectingLL;
    @BindView(R.id.title_TV)
    TextView titleTV;
    @BindView(R.id.info_TV)
    TextView infoTV;
    @BindView(R.id.endurance_TV)
    TextView enduranceTV;
    @BindView(R.id.watertightness_TV)
    TextView watertightnessTV;
    @BindView(R.id.connection_protocol_TV)
    TextView connectionProtocolTV;
    @BindView(R.id.earphoneType_small_IV)
    ImageView earphontTypeSmallIV;
    @BindView(R.id.earphoneType_big_IV)
    ImageView earphoneTypeBigIV;
    @BindView(R.id.earphoneAnim)
    ImageView earphoneAnim;
    @BindView(R.id.cl_guide)
    ConstraintLayout clGuide;
    @BindView(R.id.tv_guide)
    TextView tvGuide;
    @BindView(R.id.iv_guide)
    GifImageView ivGuide;

    @BindView(R.id.connectTip_T)
    public TextView connectTip_T;

    Unbinder unbinder;

    /**
     * Receives connect and close clicks; onViewClicked calls it without a null check, so it must
     * be set before any click.
     */
    OnButtonClickListener listener;

    int index = 0;
    String[] mixGifs = {
            "file:///android_asset/gifs/mix_tip1.gif",
            "file:///android_asset/gifs/mix_tip2.gif",
            "file:///android_asset/gifs/mix_tip3.gif"
    };

    /**
     * onCreateView reads getTag() to choose the model, so the tag passed to show decides between
     * mix and lite.
     */
    public static ConnectDialogFragment newInstance(OnButtonClickListener listener) {
        ConnectDialogFragment dialogFragment = new ConnectDialogFragment();
        dialogFragment.listener = listener;
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requested before inflating and before DialogFragment sets the dialog's content, which a
        // feature request requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialogfragment_connect, container, false);
        // Rebuilt after a recreation, the dialog gets its listener back from the fragment that
        // showed it.
        if (listener == null) listener = (OnButtonClickListener) getParentFragment();
        slideToUp(view);
        unbinder = ButterKnife.bind(this, view);
        // Calling equals on the literal keeps a null tag from throwing and sends it to the lite
        // branch.
        if ("mix".equals(getTag())) {
            earphontTypeSmallIV.setImageResource(R.mipmap.mix_small);
            earphoneTypeBigIV.setImageResource(R.mipmap.mix_big);
            titleTV.setText(R.string.mix_name);
            infoTV.setText(R.string.mix_info2);
            enduranceTV.setText(R.string.mix_value1);
            watertightnessTV.setText(R.string.mix_value2);
            connectionProtocolTV.setText(R.string.mix_value3);
        } else {
            earphontTypeSmallIV.setImageResource(R.mipmap.lite_small);
            earphoneTypeBigIV.setImageResource(R.mipmap.lite_big);
            titleTV.setText(R.string.lite_name);
            infoTV.setText(R.string.lite_info2);
            enduranceTV.setText(R.string.lite_value1);
            watertightnessTV.setText(R.string.lite_value2);
            connectionProtocolTV.setText(R.string.lite_value3);
        }

        GuideUtils.showConnectGuide(getContext(), getTag(), clGuide, ivGuide, tvGuide);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog and its window exist by then, so the full width and
        // bottom gravity override the defaults.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Drops a pending tip message so handleMessage does not run against views that are
            // about to be unbound.
            showTipsHandler.removeMessages(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        unbinder.unbind();
    }

    @OnClick({R.id.iv_close, R.id.iv_connect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                Logg.e("ConnectDialogFragment", "点击关闭弹窗");
                listener.onCloseButtonClick();
                dismiss();
                break;
            case R.id.iv_connect:
                // Swap the panels, schedule the tip for 5000 ms later, block back-press cancelling
                // while connecting, then notify the listener.
                earphoneLL.setVisibility(View.GONE);
                connectingLL.setVisibility(View.VISIBLE);
                showTipsHandler.sendEmptyMessageDelayed(0, 5 * 1000);
                setCancelable(false);
                listener.onConnectButtonClick();
                break;
        }
    }


    public void slideToUp(View view) {
        // A from-Y delta of 1f relative to self starts the view one full height of itself lower
        // and moves it to 0 over 300 ms; fillAfter holds the end position.
        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(300);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        view.startAnimation(slide);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; message 0 from onViewClicked
     * shows two tip strings joined by a newline.
     */
    Handler showTipsHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            try {
                connectTip_T.setText(getResources().getString(R.string.connect_tip1) + "\n" + getResources().getString(R.string.connect_tip2));
                connectTip_T.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Implemented by the caller of newInstance or, after recreation, by the parent fragment.
     */
    public interface OnButtonClickListener {
        void onConnectButtonClick();

        void onCloseButtonClick();
    }


}
