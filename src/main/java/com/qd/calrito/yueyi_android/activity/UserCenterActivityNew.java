/*
 * Shows the signed-in user's name with either a sign-in or a sign-out entry, and sends taps on the
 * five entries to sign-in, the notes, the licence, the privacy policy or the sign-out dialog. The
 * user is drawn once in initView. After that it is redrawn on resume, or after a sign-out, only
 * while MyApplication's needRefresh flag is set. The flag is cleared as soon as it is read, so
 * each change causes one redraw.
 */
package com.qd.calrito.yueyi_android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qd.calrito.yueyi_android.MyApplication;
import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.account.ui.LoginActivity;
import com.qd.calrito.yueyi_android.fragment.LogoutConfirmDialogFragment;
import com.qd.calrito.yueyi_android.i18n.I18nManager;
import com.qd.calrito.yueyi_android.model.User;
import com.qd.calrito.yueyi_android.translation.export.ExportListActivity;

/**
 * The user centre: who is signed in, sign-in or sign-out, the notes, the licence and the privacy
 * policy. The user shown is reloaded whenever it changed (MyApplication.isNeedRefresh).
 */
public class UserCenterActivityNew extends BaseActivity implements View.OnClickListener {

    TextView userNameT;
    View loginT;
    View logoutT;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void initView() {
        userNameT = findViewById(R.id.userName_T);
        loginT = findViewById(R.id.login_T);
        logoutT = findViewById(R.id.logout_T);
        showUser();
    }

    @Override
    protected void initEvent() {
        // One listener serves all five entries, and onClick tells them apart by view id.
        for (int id : new int[]{R.id.login_T, R.id.notes_T, R.id.license_T, R.id.privacy_T, R.id.logout_T}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        if (MyApplication.getInstance().isNeedRefresh()) {
            // The flag is cleared before drawing, so a later resume with no new change does not
            // redraw.
            MyApplication.getInstance().setNeedRefresh(false);
            showUser();
        }
    }

    private void showUser() {
        User user = User.get();
        // When signed out the name shows the not_signed_in text, and the login and logout entries
        // always have opposite visibility.
        userNameT.setText(user.isLogin() ? user.getUserName() : getString(R.string.not_signed_in));
        loginT.setVisibility(user.isLogin() ? View.GONE : View.VISIBLE);
        logoutT.setVisibility(user.isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_T:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.notes_T:
                startActivity(new Intent(this, ExportListActivity.class));
                break;
            case R.id.license_T:
                WapActivity.jump(this, getString(R.string.license), I18nManager.getManager().getLicenceUrl());
                break;
            case R.id.privacy_T:
                WapActivity.jump(this, getString(R.string.personal), I18nManager.getManager().getPrivacyAgreement());
                break;
            case R.id.logout_T:
                // On confirm the dialog signs the user out and then calls refresh, which redraws
                // only if MyApplication.isNeedRefresh is true at that moment.
                new LogoutConfirmDialogFragment().setOnLogoutListener(this::refresh)
                        .show(getSupportFragmentManager(), "logout");
                break;
        }
    }
}
