/*
 * Phone or WeChat login screen. Typing in the phone field toggles the clear icon and enables the
 * get-code button only at exactly 11 characters, and that button opens PhoneCodeActivity with the
 * area number and phone. The area picker returns a serialized AreaPhone that is stored in
 * areaPhone and read by later code requests, which fall back to the I18nManager default when none
 * was picked. WeChat login runs ShareUtils authorization and then LoginByWechatAPI: an account
 * with a phone is saved through User.setUser, otherwise BindActivity is opened. A login child
 * screen that returns result code 1 closes this screen too.
 */
package com.qd.calrito.yueyi_android.account.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.activity.BaseActivity;
import com.qd.calrito.yueyi_android.apis.GetAreaPhonesAPI;
import com.qd.calrito.yueyi_android.apis.LoginByWechatAPI;
import com.qd.calrito.yueyi_android.i18n.I18nManager;
import com.qd.calrito.yueyi_android.model.Settings;
import com.qd.calrito.yueyi_android.model.User;
import com.qd.calrito.yueyi_android.utils.Check;
import com.qd.calrito.yueyi_android.utils.Logg;
import com.qd.calrito.yueyi_android.utils.Toastt;
import com.qd.calrito.yueyi_android.utils.net.APIListener;
import com.qd.calrito.yueyi_android.wxapi.ShareUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends BaseActivity {


    /**
     * Request codes tell the three child screens apart in onActivityResult; the phone and WeChat
     * codes share the same finish-on-success handling.
     */
    private final int RequestCode_GetArea = 1;
    private final int RequestCode_PhoneLogin = 2;
    private final int RequestCode_Wechatlogin = 3;


    @BindView(R.id.area_T)
    TextView areaT;
    @BindView(R.id.phoneNumber_Edit)
    EditText phoneNumberE;
    @BindView(R.id.clear_Img)
    ImageView clearImg;
    @BindView(R.id.getCode_Btn)
    Button getCodeBtn;
    @BindView(R.id.ll_third)
    LinearLayout llThird;

    /**
     * Area chosen in AreaSelectActivity. It stays null until a pick succeeds, so the get-code
     * click falls back to the default area number.
     */
    GetAreaPhonesAPI.AreaPhone areaPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout._activity_account_login;
    }

    @Override
    protected void initView() {
        // When Settings reports the country as US, the third-party login row is hidden; putting
        // the constant first in equals keeps a null country from throwing.
        if ("US".equals(Settings.getCountry())) {
            llThird.setVisibility(View.GONE);
        }

        phoneNumberE.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after each edit. Empty text hides the clear icon and disables the button; any
            // text shows the icon, and the button is enabled only at length 11. For example, 10
            // characters stay disabled, 11 enable it and 12 disable it again. Only the length is
            // counted; the characters are not checked for digits.
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    clearImg.setVisibility(View.INVISIBLE);
                    getCodeBtn.setEnabled(false);
                } else {
                    if (str.length() == 11) {
                        clearImg.setVisibility(View.VISIBLE);
                        getCodeBtn.setEnabled(true);
                    } else {
                        clearImg.setVisibility(View.VISIBLE);
                        getCodeBtn.setEnabled(false);
                    }
                }
            }
        });
    }

    @Override
    protected void initEvent() {

    }


    /**
     * A touch-down that reaches the activity hides the soft keyboard of the focused view. The
     * window token check avoids calling the manager without a window, and any exception is printed
     * so touch handling carries on. The event is still passed to the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            //获取当前界面可用的InputMethodManager对象
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(event);
    }


    @OnClick({R.id.clear_Img, R.id.weixinLogin_Img, R.id.getCode_Btn, R.id.selectArea_LL, R.id.close_Img})
    public void onViewClicked(View view) {
        // Clicks that Check.isFastClick judges too quick are dropped, so a double tap does not
        // start two logins or open two child screens.
        if (Check.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.clear_Img:
                phoneNumberE.setText("");
                break;
            case R.id.weixinLogin_Img:
                getWechatInfo();
                break;
            case R.id.getCode_Btn: {
                Intent intent = new Intent(this, PhoneCodeActivity.class);
                // Area number and phone are passed as separate extras; PhoneCodeActivity joins
                // them when it requests the code.
                intent.putExtra("areanumber", areaPhone != null ? areaPhone.ereaNumber : I18nManager.getManager().getDefaultAreaNumber());
                intent.putExtra("phone", phoneNumberE.getText().toString());
                startActivityForResult(intent, RequestCode_PhoneLogin);
            }
            break;
            case R.id.selectArea_LL: {
                Intent intent = new Intent(getContext(), AreaSelectActivity.class);
                startActivityForResult(intent, RequestCode_GetArea);
            }
            break;
            case R.id.close_Img:
                finish();
                break;
        }
    }


    /**
     * Starts WeChat authorization; the outcome arrives later in umAuthListener.
     */
    private void getWechatInfo() {
        ShareUtils utils = new ShareUtils(this);
        utils.wxLogin(this, umAuthListener);

    }

    /**
     * Only onComplete continues the login. Errors and cancels just show a toast and leave the user
     * on this screen.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e("umeng", "授权开始");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            wechatLogin(map);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toastt.shortToast(getContext(), "微信授权失败：" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toastt.shortToast(getContext(), "微信授权取消");
        }
    };


    /**
     * Copies the authorization map into the request key by key; a missing key leaves that field
     * null, since Map.get returns null.
     */
    private void wechatLogin(Map<String, String> map) {
        final LoginByWechatAPI api = new LoginByWechatAPI();
        api.uid = map.get("uid");
        api.openid = map.get("openid");
        api.name = map.get("name");
        api.iconurl = map.get("iconurl");
        api.gender = map.get("gender");
        api.unionid = map.get("unionid");
        api.accessToken = map.get("accessToken");
        api.refreshToken = map.get("refreshToken");
        api.expiration = map.get("expiration");
        api.originalResponse = map.get("originalResponse");

        api.post(new APIListener() {
            @Override
            public void onSuccess() {

                // A non-empty phone on the returned user means the account is complete, so it is
                // saved and this screen closes. Otherwise the openid is handed to BindActivity so
                // a phone can be attached, and that screen's result is handled under
                // RequestCode_Wechatlogin.
                if (!TextUtils.isEmpty(api.user.phone)) {
                    User.setUser(api.user);
                    finish();
                } else {
                    //去绑定手机号
                    Intent intent = new Intent(getContext(), BindActivity.class);
                    intent.putExtra("openid", api.openid);
                    startActivityForResult(intent, RequestCode_Wechatlogin);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                // The failure is only logged; the user sees no message.
                Logg.e("LoginActivity", "wechatLogin。onError");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RequestCode_GetArea:
                // AreaSelectActivity signals a pick with result code 1. A null intent throws
                // inside the try and is printed, so areaPhone and the label keep their previous
                // values.
                if (resultCode == 1) {
                    try {
                        areaPhone = (GetAreaPhonesAPI.AreaPhone) data.getExtras().getSerializable("areaPhone");
                        // Label shows the hometown followed by the code; for example, ereaNumber
                        // 86 shows as hometown(+86).
                        areaT.setText(areaPhone.hometown + "(+" + areaPhone.ereaNumber + ")");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case RequestCode_PhoneLogin:
            case RequestCode_Wechatlogin:
                // Result code 1 from either login path means the user is logged in, so the login
                // screen closes as well. Other codes, such as the 0 that PhoneCodeActivity sets
                // when it starts, keep it open.
                if (resultCode == 1)
                    finish();
                break;
        }
    }
}
