/*
 * Shows a non-cancelable agreement dialog whose body text contains two clickable bracketed titles,
 * each opening a web page through WapActivity, and reports the user's choice through
 * OnClickListener. onCreateView inflates the layout, binds it with ButterKnife (which also routes
 * both buttons to onViewClicked) and builds the spanned text. onDestroyView releases that binding.
 * Agreeing is refused until the checkbox is ticked.
 */
package com.qd.calrito.yueyi_android.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.activity.WapActivity;
import com.qd.calrito.yueyi_android.i18n.I18nManager;

public class ProtocolDialog extends DialogFragment {

    @BindView(R.id.cbCheck)
    CheckBox mCheckBox;
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * Optional; both button branches check it for null, so the dialog still dismisses when no
     * listener was set.
     */
    private OnClickListener onClickListener;
    Unbinder unbinder;

    public ProtocolDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_protocol, container, false);
        // Binding must come before tvContent is used below; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        String content = "请你务必审慎阅读、充分理解\u201c服务协议\u201d和\u201c隐私政策\u201d各条款，包括但不限于：为了向你提供语音识别、同步翻译等服务，我们需要收集你的设备信息、操作日志等个人信息。\n" +
                "你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。";
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
        // The first link covers the first 《 through its 》, and end + 1 includes the closing
        // bracket because setSpan's end is exclusive.
        int start = content.indexOf("《");
        int end = content.indexOf("》");
        spanBuilder.setSpan(new TextClick(1), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // lastIndexOf selects the second bracketed title, so the two spans stay separate as long
        // as the text holds exactly two bracket pairs.
        start = content.lastIndexOf("《");
        end = content.lastIndexOf("》");
        spanBuilder.setSpan(new TextClick(2), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, taps on the text are not delivered to the spans' onClick.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spanBuilder);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.cancel_T, R.id.confirm_T})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_T:
                if (onClickListener != null) {
                    onClickListener.onDisagree();
                }
                dismiss();
                break;
            case R.id.confirm_T:
                // An unticked box shows a toast and returns early, so the dialog stays open and
                // the listener is not told anything.
                if (!mCheckBox.isChecked()) {
                    ToastUtils.showShort("请阅读并同意协议");
                    return;
                }
                if (onClickListener != null) {
                    onClickListener.onAgree();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Non-cancelable blocks back-press and outside-touch dismissal, leaving the two buttons as
        // the way out.
        getDialog().setCancelable(false);
    }

    public interface OnClickListener {
        void onAgree();

        void onDisagree();
    }

    /**
     * Index 1 opens the license page; any other value opens the privacy page, each with a
     * localized title and a URL from I18nManager.
     */
    private class TextClick extends ClickableSpan {
        private int index;

        public TextClick(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View widget) {
            if (index == 1) {
                WapActivity.jump(getContext(), getResources().getString(R.string.license), I18nManager.getManager().getLicenceUrl());
            } else {
                WapActivity.jump(getContext(), getResources().getString(R.string.personal), I18nManager.getManager().getPrivacyAgreement());
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the default span styling, then overrides the color and removes the underline.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#0370FD"));
            ds.setUnderlineText(false);
        }
    }


}
