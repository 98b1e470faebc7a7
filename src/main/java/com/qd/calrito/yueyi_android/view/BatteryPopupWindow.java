/*
 * Shows a small popup with two ring gauges for the left and right battery levels, inflated from a
 * layout and bound through ButterKnife. Callers get an instance from the static factory, then call
 * show with an anchor view and two percentages. show caps each value at 100, turns it into a sweep
 * angle, colors levels of 5 or less in a warning color, drops the popup over the anchor and
 * dismisses it two seconds later.
 */
package com.qd.calrito.yueyi_android.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.utils.ScreenUtil;

public class BatteryPopupWindow extends PopupWindow {


    @BindView(R.id.progressWheel_left_battery)
    ProgressWheel pwLeftBattery;
    @BindView(R.id.progressWheel_right_battery)
    ProgressWheel pwRightBattery;
    @BindView(R.id.tv_l)
    TextView tvL;
    @BindView(R.id.tv_r)
    TextView tvR;

    public static BatteryPopupWindow getBatteryPopupWindow(Context context) {
        return new BatteryPopupWindow(context);
    }

    private BatteryPopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_battery, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Binding must follow inflation; until then the four view fields are null and show would
        // fail.
        ButterKnife.bind(this, view);

    }

    public void show(View anchor, int batteryL, int batteryR) {
        // A call while already visible returns without updating the gauges.
        if (isShowing()) return;
        if (batteryL > 100) batteryL = 100;
        if (batteryR > 100) batteryR = 100;

        // battery percentage mapped to a sweep angle in degrees
        int batteryLP = (int) (batteryL / 100.0f * 360);
        // Same mapping as above: 25 percent gives 25 / 100 * 360 = 90 degrees.
        int batteryRP = (int) (batteryR / 100.0f * 360);

        pwLeftBattery.setDefText("" + batteryL);
        pwLeftBattery.setPercentage(batteryLP);
        pwRightBattery.setDefText("" + batteryR);
        pwRightBattery.setPercentage(batteryRP);
        // The threshold is inclusive: 5 turns the left side red, 6 does not.
        if (batteryL <= 5) {
            tvL.setTextColor(0xffe95733);
            pwLeftBattery.setProgressColor(0xffe95733);
            pwLeftBattery.setDefTextColor(0xffe95733);
        }

        if (batteryR <= 5) {
            tvR.setTextColor(0xffe95733);
            pwRightBattery.setProgressColor(0xffe95733);
            pwRightBattery.setDefTextColor(0xffe95733);
        }

        // The negative 24 dp y offset moves the popup up, so it overlaps the anchor's lower edge
        // instead of sitting below it.
        showAsDropDown(anchor, 0, ScreenUtil.dp2px(getContentView().getContext(), 24) * -1);

        // The no-argument Handler posts to the calling thread's Looper, so show must run on a
        // thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
    }
}
