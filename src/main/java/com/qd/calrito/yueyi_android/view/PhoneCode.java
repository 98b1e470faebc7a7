/*
 * Copies the text of a hidden EditText into the child TextViews of the box row, one character per
 * box, after each edit. It then tells the listener: the whole code when its length equals the
 * number of boxes, and onInput for any other length.
 */
package com.qd.calrito.yueyi_android.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.calrito.yueyi_android.R;

/**
 * Input of the sign-in code: one box per digit over a hidden field. Each change is reported, and
 * the whole code once every box is filled.
 */
public class PhoneCode extends FrameLayout {

    private final LinearLayout boxes;
    private OnInputListener onInputListener;

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_phone_code, this);
        // Each child of this row must be a TextView, because afterTextChanged casts every one of
        // them.
        boxes = findViewById(R.id.codes_LL);
        EditText input = findViewById(R.id.code_Edit);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                // Box i shows character i or stays blank, so deleting a character clears the last
                // filled box; e.g. code "12" with four boxes gives 1, 2, blank, blank.
                for (int i = 0; i < boxes.getChildCount(); i++) {
                    ((TextView) boxes.getChildAt(i)).setText(i < code.length() ? code.substring(i, i + 1) : "");
                }
                // Without a listener the boxes still update; only the report is skipped.
                if (onInputListener == null) {
                    return;
                }
                // Only an exact length match completes the code, so text longer than the box row
                // reports onInput and its extra characters are not shown.
                if (code.length() == boxes.getChildCount()) {
                    onInputListener.onSucess(code);
                } else {
                    onInputListener.onInput();
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public interface OnInputListener {
        void onSucess(String code);

        void onInput();
    }
}
