/*
 * App update prompt built from a download URL and a forced flag: the update button opens the URL,
 * and close dismisses. A forced update cannot be cancelled, has no close button, and stays up
 * after the link opens. Views are bound with ButterKnife in onCreateView and unbound in
 * onDestroyView.
 */
package com.qd.calrito.yueyi_android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.qd.calrito.yueyi_android.R;

/**
 * App update prompt: the update button opens the download address; a forced update hides the
 * close button and cannot be dismissed.
 */
public class UpdateFragment extends DialogFragment {

    @BindView(R.id.btn_update)
    TextView btnUpdate;
    @BindView(R.id.ibtn_close)
    ImageButton ibtnClose;

    Unbinder unbinder;

    private String url;
    private boolean isMust;

    /**
     * url and isMust are fields, not arguments, so a dialog the system recreates has them unset.
     */
    public static UpdateFragment newInstance(String url, boolean isMust) {
        UpdateFragment updateFragment = new UpdateFragment();
        updateFragment.url = url;
        updateFragment.isMust = isMust;
        return updateFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A forced update ignores back and outside touches, and with the close button hidden,
        // update is the only action left.
        setCancelable(!isMust);
        unbinder = ButterKnife.bind(this, view);
        ibtnClose.setVisibility(isMust ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.btn_update, R.id.ibtn_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_update:
                // Opens the download address in whatever app handles ACTION_VIEW for that URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                // A forced prompt stays on screen after the link opens, so returning to the app
                // still shows it.
                if (!isMust) dismiss();
                break;
            case R.id.ibtn_close:
                dismiss();
                break;
        }
    }
}
