/*
 * Shows a two-slot language picker, left and right, above a scrolling language list.
 * initLanguageList must run first: it stores both current languages, loads their icons and builds
 * the adapter, and switchBlock ignores every request until it has run. Tapping a slot slides the
 * highlight block to that side and makes the list mark and scroll to that side's language. Picking
 * from the list updates that slot's icon and reports it to the OnLanguageSelectListener, which
 * must be set before any click or pick. updateSlideOffset and updateCollapsed restyle the header
 * as the caller's offset changes, shrinking icons and fading the arrows and device images.
 */
package com.qd.calrito.yueyi_android.translation.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.translation.adapter.LanguageAdapter;
import com.qd.calrito.yueyi_android.translation.bean.LanguageBean;
import com.qd.calrito.yueyi_android.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * class LanguageSelectView:
 * 语言选择布局
 */
public class LanguageSelectView extends FrameLayout {
    @BindView(R.id.iv_head_background)
    ImageView ivHeadBackground;
    @BindView(R.id.iv_arrow_up)
    ImageView ivArrowUp;
    @BindView(R.id.iv_arrow_down)
    ImageView ivArrowDown;
    @BindView(R.id.fl_arrow)
    FrameLayout flArrow;
    @BindView(R.id.fl_switch_block)
    FrameLayout flSwitchBlock;
    @BindView(R.id.fl_switch)
    FrameLayout flSwitch;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.ll_left)
    FrameLayout llLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_right)
    FrameLayout llRight;
    @BindView(R.id.fl_switch_layout)
    FrameLayout flSwitchLayout;
    @BindView(R.id.rv_language)
    RecyclerView rvLanguage;
    @BindView(R.id.iv_earphone)
    ImageView ivEarphone;
    @BindView(R.id.iv_box)
    ImageView ivBox;
    @BindView(R.id.ll_panel)
    ConstraintLayout llPanel;
    private List<LanguageBean> languageList = new ArrayList<>();
    private OnLanguageSelectListener selectListener;
    /**
     * Side that the block and the list's selection mark follow: 1 is left, and any other value is
     * handled as right by switchBlock.
     */
    private int switchSide = 1;
    private LanguageAdapter languageAdapter;
    private LanguageBean leftLanguage;
    private LanguageBean rightLanguage;
    private boolean showIcon = true;
    /**
     * When false, updateSlideOffset and updateCollapsed leave the head background as setHasGroove
     * left it.
     */
    private boolean hasGroove = true;

    public LanguageSelectView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LanguageSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Uses INVISIBLE, not GONE, so the hidden images still take their layout space.
     */
    public void setShowIcon(boolean show) {
        showIcon = show;
        ivEarphone.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        ivBox.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setHasGroove(boolean hasGroove) {
        this.hasGroove = hasGroove;
        ivHeadBackground.setBackgroundResource(hasGroove ? R.mipmap.bg_language_head : R.drawable.shape_language_bg);
    }

    public void setSelectListener(OnLanguageSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Inflates without attaching so ButterKnife binds against the inflated root, then adds it. It
     * starts in the collapsed look: block and switch background transparent, up arrow shown, down
     * arrow hidden.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.inc_languages, this, false);
        ButterKnife.bind(this, view);
        addView(view);

        if (!showIcon) {
            ivBox.setVisibility(INVISIBLE);
            ivEarphone.setVisibility(INVISIBLE);
        }

        flSwitchBlock.setAlpha(0);
        flSwitch.getBackground().setAlpha(0);
        ivArrowUp.setAlpha(1.0f);
        ivArrowDown.setAlpha(0.0f);
    }

    /**
     * The view must already have layout params, because getLayoutParams is changed below. Both
     * current languages must be non-null, since their iconUrl is read.
     */
    public void initLanguageList(List<LanguageBean> allLanguageList, LanguageBean currentLeftLang, LanguageBean currentRightLang) {
        leftLanguage = currentLeftLang;
        rightLanguage = currentRightLang;
        languageList = allLanguageList;

        Glide.with(getContext()).load(leftLanguage.iconUrl).crossFade().into(ivLeft);
        Glide.with(getContext()).load(rightLanguage.iconUrl).crossFade().into(ivRight);
        languageAdapter = new LanguageAdapter(languageList, leftLanguage, rightLanguage, new LanguageAdapter.OnSelectLanguageListener() {
            @Override
            public void onSelectLanguage(LanguageBean language, boolean isLeftSelect) {
                // A left pick waits 300 ms, then slides the block to the right slot so the other
                // language is picked next. A right pick stays on the right.
                if (isLeftSelect) {
                    leftLanguage = language;
                    selectListener.onLeftLanguageSelected(language);
                    Glide.with(getContext()).load(leftLanguage.iconUrl).into(ivLeft);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switchBlock(2, 300);
                        }
                    }, 300);

                } else {
                    rightLanguage = language;
                    selectListener.onRightLanguageSelected(language);
                    Glide.with(getContext()).load(rightLanguage.iconUrl).into(ivRight);
                }
            }
        });
        // Keeps the adapter on whichever side was active before this call.
        languageAdapter.setLeft(switchSide == 1);
        rvLanguage.setLayoutManager(new LinearLayoutManager(getContext()));
        rvLanguage.setAdapter(languageAdapter);

        ViewGroup.LayoutParams params = getLayoutParams();
        // Fills the screen below the status bar, less 48dp. Example: a 1920 px screen with a 72 px
        // status bar at 3x density (48dp = 144 px) gives 1920 - 72 - 144 = 1704 px.
        int height = ScreenUtil.getScreenHeight(getContext()) - ScreenUtil.getStatusBarHeightByReflect(getContext()) - ScreenUtil.dp2px(getContext(), 48);
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * Every click, fl_switch included, reports onPanelClicked first; only the two slot taps move
     * the block.
     */
    @OnClick({R.id.fl_switch, R.id.ll_left, R.id.ll_right})
    public void onLanguageClicked(View view) {
        selectListener.onPanelClicked();
        switch (view.getId()) {
            case R.id.ll_left:
                switchBlock(1, 300);
                break;

            case R.id.ll_right:
                switchBlock(2, 300);
                break;

            default:
                break;
        }
    }

    /**
     * 左右切换，选中语言状态随动
     */
    private void switchBlock(int left_or_right, int duration) {
        //语言列表未初始化则不响应动画
        if (languageAdapter == null) {
            return;
        }

        //若需要执行动画而选中状态已经在目标位置，则不更新状态
        if (duration != 0 && switchSide == left_or_right) {
            return;
        }

        // A zero duration skips the same-side guard above, so resumeSwitchBlock can reapply the
        // block and list state even when the side has not changed.
        switchSide = left_or_right;

        ObjectAnimator animator;
        // The block's own width is its slide distance. Left animates from width to 0, right from 0
        // to width. Before layout the width is 0, so the block does not move.
        int width = flSwitchBlock.getWidth();
        if (left_or_right == 1) {
            animator = ObjectAnimator.ofFloat(flSwitchBlock, "translationX", width, 0);
        } else {
            animator = ObjectAnimator.ofFloat(flSwitchBlock, "translationX", 0, width);
        }

        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();


        languageAdapter.setLeft(left_or_right == 1);
        languageAdapter.notifyDataSetChanged();

        // indexOf relies on LanguageBean equality; a language not found (-1) falls back to row 0.
        int index = left_or_right == 1 ? languageList.indexOf(leftLanguage) : languageList.indexOf(rightLanguage);
        index = index == -1 ? 0 : index;
        rvLanguage.scrollToPosition(index);
    }

    public void resumeSwitchBlock() {
        // Posted so it runs after pending layout, when flSwitchBlock has a real width; duration 0
        // makes the block jump into place.
        post(() -> switchBlock(switchSide, 0));
    }


    /**
     * Example at offset 0.5: block alpha 0.5, switch background alpha (int) 127.5 = 127, both
     * arrows 0.5, icons 46 - 6 = 40dp, right slot margin 50dp. At 0 the icons are 46dp with a
     * 100dp margin; at 1 they are 34dp with no margin.
     */
    public void updateSlideOffset(float slideOffset) {
        flSwitchBlock.setAlpha(slideOffset);
        flSwitch.getBackground().setAlpha((int) (255 * slideOffset));
        ivArrowUp.setAlpha(1f - slideOffset);
        ivArrowDown.setAlpha(slideOffset);
        int iconSize = ScreenUtil.dp2px(getContext(), 46f - 12f * slideOffset);

        ViewGroup.LayoutParams leftParams = ivLeft.getLayoutParams();
        leftParams.width = iconSize;
        leftParams.height = iconSize;
        ivLeft.setLayoutParams(leftParams);

        ViewGroup.LayoutParams rightParams = ivRight.getLayoutParams();
        rightParams.width = iconSize;
        rightParams.height = iconSize;
        ivRight.setLayoutParams(rightParams);

        int rightMargin = ScreenUtil.dp2px(getContext(), 100f - slideOffset * 100f);

        // The cast requires llRight's parent to be a LinearLayout; otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams rlRight = (LinearLayout.LayoutParams) llRight.getLayoutParams();
        rlRight.leftMargin = rightMargin;
        llRight.setLayoutParams(rlRight);

        ivEarphone.setAlpha(1f - slideOffset);
        ivBox.setAlpha(1f - slideOffset);
        // Once the offset is applied, the grooved image is swapped for the plain shape;
        // updateCollapsed puts it back.
        if (hasGroove) {
            ivHeadBackground.setBackgroundResource(R.drawable.shape_language_bg);
        }

    }

    public void updateCollapsed() {
        if (hasGroove) {
            ivHeadBackground.setBackgroundResource(R.mipmap.bg_language_head);
        }
    }

    /**
     * Callbacks run on the UI thread from adapter picks and slot clicks.
     */
    public interface OnLanguageSelectListener {
        void onLeftLanguageSelected(LanguageBean language);

        void onRightLanguageSelected(LanguageBean language);

        void onPanelClicked();
    }
}
