/*
 * Collects a phone number and an area code, then passes them with this screen's own "openid" extra
 * to PhoneCodeActivity for confirmation. The area code starts as I18nManager's default and is
 * replaced by whatever AreaSelectActivity returns. The two child screens are told apart by request
 * code, and only result code 1 from either one counts. When PhoneCodeActivity reports 1, this
 * screen passes 1 on to its own caller and closes.
 */
package com.qd.calrito.yueyi_android.account.ui;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.activity.BaseActivity;
import com.qd.calrito.yueyi_android.apis.GetAreaPhonesAPI;
import com.qd.calrito.yueyi_android.i18n.I18nManager;

/**
 * Binds a phone number to a WeChat account ("openid"): the phone is confirmed with a code in
 * PhoneCodeActivity, which hands the openid on so the server binds them; returns result 1 once
 * bound.
 */
public class BindActivity extends BaseActivity {

    private final int RequestCode_GetArea = 1;
    private final int RequestCode_PhoneLogin = 2;

    TextView areaT;
    EditText phoneNumberE;
    String areanumber;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bind;
    }

    @Override
    protected void initView() {
        areaT = findViewById(R.id.area_T);
        phoneNumberE = findViewById(R.id.phoneNumber_Edit);
        // The default code is shown as "+code" until the user picks another.
        areanumber = I18nManager.getManager().getDefaultAreaNumber();
        areaT.setText("+" + areanumber);
    }

    @Override
    protected void initEvent() {
        areaT.setOnClickListener(v -> startActivityForResult(new Intent(getContext(), AreaSelectActivity.class), RequestCode_GetArea));
        findViewById(R.id.getCode_Btn).setOnClickListener(v -> {
            String phone = phoneNumberE.getText().toString();
            // An empty number does nothing, and no message is shown.
            if (TextUtils.isEmpty(phone)) {
                return;
            }
            Intent intent = new Intent(getContext(), PhoneCodeActivity.class);
            intent.putExtra("areanumber", areanumber);
            intent.putExtra("phone", phone);
            // This screen does not read the openid; it only hands it on as it arrived.
            intent.putExtra("openid", getIntent().getStringExtra("openid"));
            startActivityForResult(intent, RequestCode_PhoneLogin);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need result 1, so backing out of a child screen leaves the code and the
        // screen as they were.
        if (requestCode == RequestCode_GetArea && resultCode == 1) {
            GetAreaPhonesAPI.AreaPhone areaPhone = (GetAreaPhonesAPI.AreaPhone) data.getExtras().getSerializable("areaPhone");
            // e.g. an entry with ereaNumber "86" sets areanumber to "86" and the label to "+86",
            // and the next code request sends that value.
            areanumber = areaPhone.ereaNumber;
            areaT.setText("+" + areanumber);
        } else if (requestCode == RequestCode_PhoneLogin && resultCode == 1) {
            setResult(1);
            finish();
        }
    }
}
