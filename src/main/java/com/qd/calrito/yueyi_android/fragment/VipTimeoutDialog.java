/*
 * Dialog saying the listening minutes have run out, shown by TransFragment.showTimeEmpty. Its main
 * button opens UserCenterActivityNew, and close only dismisses. ButterKnife binds both clicks in
 * onCreateView and unbinds them in onDestroyView.
 */
package com.qd.calrito.yueyi_android.fragment;

import android.content.Intent;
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
import com.qd.calrito.yueyi_android.activity.UserCenterActivityNew;

/**
 * Tells that the listening minutes are used up (translation has already stopped). The button
 * opens the user centre, where the account's minutes are; close only dismisses.
 */
public class VipTimeoutDialog extends DialogFragment {

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_vip_timeout, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.button, R.id.btn_close})
    public void onViewClicked(View view) {
        // Both buttons dismiss, and the main one also opens the user centre first.
        if (view.getId() == R.id.button) {
            startActivity(new Intent(getContext(), UserCenterActivityNew.class));
        }
        dismiss();
    }
}
