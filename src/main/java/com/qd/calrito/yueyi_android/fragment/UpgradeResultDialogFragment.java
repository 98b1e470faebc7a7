/*
 * One-button dialog saying the earphone firmware upgrade has finished; it shows no data of its
 * own, and OK dismisses it. ButterKnife binds the click in onCreateView and unbinds it in
 * onDestroyView.
 */
package com.qd.calrito.yueyi_android.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.qd.calrito.yueyi_android.R;

/**
 * Tells that the earphone firmware upgrade has finished; OK closes it.
 */
public class UpgradeResultDialogFragment extends DialogFragment {

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_upgrade_result, container, false);
        // Requested before the view is added, which removes the dialog's title area.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.upgradeResult_ok_T)
    public void onViewClicked() {
        dismiss();
    }
}
