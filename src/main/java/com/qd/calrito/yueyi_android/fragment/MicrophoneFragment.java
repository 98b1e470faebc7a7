/*
 * Asks for RECORD_AUDIO when its button is tapped. On a grant it removes itself and then runs the
 * listener given to setOnGrantedListener. TransFragment adds it under the tag "microphone" with
 * presenter::init as the listener, so translation setup goes on after the grant.
 */
package com.qd.calrito.yueyi_android.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.OnClick;

import com.qd.calrito.yueyi_android.R;

/**
 * Shown over the translation screen while the microphone (RECORD_AUDIO) permission is missing.
 * Its button asks for the permission; once it is granted the screen goes away and the listener
 * starts translation.
 */
public class MicrophoneFragment extends BaseFragment {

    private static final int REQUEST_RECORD_AUDIO = 1;

    /**
     * A plain field, so a fragment the system recreates has no listener.
     */
    private Runnable onGrantedListener;

    public MicrophoneFragment setOnGrantedListener(Runnable onGrantedListener) {
        this.onGrantedListener = onGrantedListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_microphone;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    protected void initEvent() {
    }

    @OnClick(R.id.tv_go_open)
    public void onViewClicked() {
        // The fragment's own requestPermissions is used, so the answer comes back to
        // onRequestPermissionsResult below and not to the activity.
        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial or an empty result, as from a cancelled request, leaves this screen up so the
        // user can tap again.
        if (requestCode == REQUEST_RECORD_AUDIO && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The screen is removed before the listener runs, so presenter.init runs with the
            // permission granted and this screen going away.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (onGrantedListener != null) {
                onGrantedListener.run();
            }
        }
    }
}
