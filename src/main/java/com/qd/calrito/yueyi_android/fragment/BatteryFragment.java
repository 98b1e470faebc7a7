/*
 * Dialog showing two battery levels, each as a percentage label and a bar whose height scales with
 * the level. newInstance stores both levels in the arguments. onCreateView inflates the layout,
 * strips the title and background, binds the views and then feeds the levels through setLeft and
 * setRight. Those setters cap the value at 100 and share setBatteryHeight for the bar. The close
 * icon dismisses the dialog.
 */
package com.qd.calrito.yueyi_android.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.utils.ScreenUtil;

public class BatteryFragment extends DialogFragment{

    @BindView(R.id.batteryLeft_T)
    TextView batteryLeftT;
    @BindView(R.id.batteryRight_T)
    TextView batteryRightT;
    @BindView(R.id.countLeft_V)
    View countLeftV;
    @BindView(R.id.countRight_V)
    View countRightV;

    Unbinder unbinder;



    /**
     * The levels are kept in the arguments, so a dialog rebuilt after recreation shows them again;
     * onCreateView applies them.
     */
    public static BatteryFragment newInstance(int left,int right){
        BatteryFragment batteryFragment = new BatteryFragment();
        Bundle args = new Bundle();
        args.putInt("left", left);
        args.putInt("right", right);
        batteryFragment.setArguments(args);
        return batteryFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_battery,container,false);
        // A window feature has to be requested before the dialog's content is set, which
        // DialogFragment does only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //设置背景为透明
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(true);
        unbinder = ButterKnife.bind(this,view);
        setLeft(getArguments().getInt("left"));
        setRight(getArguments().getInt("right"));
        return view;
    }

    /**
     * Only values above 100 are clamped; negative values pass through unchanged. It must run after
     * binding, since it writes to the bound views.
     */
    public void setLeft(int percent){
        if (percent > 100){
            percent = 100;
        }
        batteryLeftT.setText(percent+"%");
        setBatteryHeight(countLeftV,percent);
    }

    public void setRight(int percent){
        if (percent > 100){
            percent = 100;
        }
        batteryRightT.setText(percent+"%");
        setBatteryHeight(countRightV,percent);
    }


    private void setBatteryHeight(View view, int percent){
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The full bar is 16dp. If dp2px gives 48 px, a level of 75 yields 48*75/100 = 36 px;
        // multiplying before dividing keeps integer division from truncating the fraction to 0.
        layoutParams.height = (ScreenUtil.dp2px(getActivity(),16.0F) * percent) / 100;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        dismiss();
    }
}
