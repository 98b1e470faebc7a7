package com.qd.calrito.yueyi_android.activity;

import com.qd.calrito.yueyi_android.R;

/**
 * The user centre.
 */
public class UserCenterActivityNew extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvent() {
    }
}
