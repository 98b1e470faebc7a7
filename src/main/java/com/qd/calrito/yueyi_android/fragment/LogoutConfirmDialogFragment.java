/*
 * Confirmation dialog for signing out: cancel only closes it, while confirm calls User.logout,
 * then the optional listener, then closes. Views are bound with ButterKnife in onCreateView and
 * unbound in onDestroyView, so each view gets one binding.
 */
package com.qd.calrito.yueyi_android.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.model.User;

/**
 * Asks before signing out; confirming signs the user out and tells the listener.
 */
public class LogoutConfirmDialogFragment extends DialogFragment {

    private OnLogoutListener onLogoutListener;
    Unbinder unbinder;

    /**
     * Returns this so the call can be chained before show. The listener is a plain field, so a
     * dialog the system recreates has none.
     */
    public LogoutConfirmDialogFragment setOnLogoutListener(OnLogoutListener onLogoutListener) {
        this.onLogoutListener = onLogoutListener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_logout_confirm, container, false);
        unbinder = ButterKnife.bind(this, rootView);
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
                dismiss();
                break;
            case R.id.confirm_T:
                // Sign-out comes before the listener, so a listener such as
                // UserCenterActivityNew.refresh already sees the signed-out User.
                User.logout();
                // If no listener was set, the user is still signed out.
                if (onLogoutListener != null) {
                    onLogoutListener.onLogout();
                }
                dismiss();
                break;
        }
    }

    public interface OnLogoutListener {
        void onLogout();
    }
}
