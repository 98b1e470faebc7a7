/*
 * Verification-code screen for the phone number passed in by the caller. On start it sets its
 * result to 0 and requests an SMS code for the area number plus phone. A successful send starts a
 * countdown that hides the resend link while it runs. When the PhoneCode view reports a complete
 * code, LoginByPhoneAPI is called; success sets result 1 and finishes, which the caller treats as
 * logged in, and failure reveals the message text. countDown and stopCountDown share the Timer and
 * its task, which are also cancelled on destroy.
 */
package com.qd.calrito.yueyi_android.account.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.activity.BaseActivity;
import com.qd.calrito.yueyi_android.apis.LoginByPhoneAPI;
import com.qd.calrito.yueyi_android.apis.SendCodeAPI;
import com.qd.calrito.yueyi_android.utils.Logg;
import com.qd.calrito.yueyi_android.utils.net.APIListener;
import com.qd.calrito.yueyi_android.view.PhoneCode;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneCodeActivity extends BaseActivity {


    @BindView(R.id.phoneCode)
    PhoneCode phoneCode;
    @BindView(R.id.countdown_T)
    TextView countdownT;
    @BindView(R.id.reget_T)
    TextView regetT;
    @BindView(R.id.msg_T)
    TextView msgT;
    @BindView(R.id.back_Img)
    ImageView backImg;
    @BindView(R.id.phonenumber_T)
    TextView phonenumberT;


    /**
     * True while a send-code request is in flight. The resend click is ignored meanwhile, so two
     * requests cannot overlap.
     */
    private boolean isGettingCode;
    String areanumber = "";
    String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout._activity_account_code;
    }

    @Override
    protected void initView() {

        // The extras are required: getExtras() is used directly, so starting this screen without
        // extras throws here.
        areanumber = getIntent().getExtras().getString("areanumber");
        phone = getIntent().getExtras().getString("phone");

        phonenumberT.setText("(+"+areanumber + ")" + phone);
        phoneCode = findViewById(R.id.phoneCode);

        // onSucess fires with the finished code and starts the login at once; the per-keystroke
        // onInput callback does nothing.
        phoneCode.setOnInputListener(new PhoneCode.OnInputListener() {
            @Override
            public void onSucess(String code) {
                login(code);
            }

            @Override
            public void onInput() {
            }
        });
    }

    @Override
    protected void initEvent() {
        // Result 0 is set before anything else, so leaving through back or the back arrow reports
        // no login to the caller.
        setResult(0);

        sendCode();
    }


    @OnClick({R.id.reget_T, R.id.back_Img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reget_T:
                if (!isGettingCode) {
                    sendCode();
                }
                break;
            case R.id.back_Img:
                finish();
                break;
        }
    }


    private void sendCode() {
        isGettingCode = true;
        SendCodeAPI api = new SendCodeAPI();
        // The code is requested for area number and phone joined with no separator; for example,
        // 86 and 1234567890 give 861234567890. The login call sends the two as separate fields
        // instead.
        api.phone = areanumber + phone;
        api.post(new APIListener() {

            @Override
            public void onSuccess() {
                Logg.e("sendCode success");
                isGettingCode = false;
                countDown();
            }

            @Override
            public void onError(int errcode, String errmsg) {
                Logg.e("sendCode error:" + errmsg);
                // A failed send stops the countdown, which shows the resend link again so the user
                // can retry.
                isGettingCode = false;
                stopCountDown();
            }
        });
    }

    private void login(String code) {
        LoginByPhoneAPI api = new LoginByPhoneAPI();
        api.erea = areanumber;
        api.phone = phone;
        api.code = code;
        // openid is read from the same extras; when the caller did not supply it, Bundle.getString
        // returns null.
        api.openid = getIntent().getExtras().getString("openid");
        api.post(new APIListener() {

            @Override
            public void onSuccess() {
                Logg.e("phonelogin success");
                // Result 1 tells LoginActivity to close as well.
                setResult(1);
                finish();
            }

            @Override
            public void onError(int errcode, String errmsg) {
                Logg.e("phonelogin error:" + errmsg);
                msgT.setVisibility(View.VISIBLE);
            }
        });
    }



    TimerTask timerTask;
    Timer timer;

    private void countDown() {
        countdownT.setVisibility(View.VISIBLE);
        regetT.setVisibility(View.GONE);

        // A one-element array lets the anonymous runnable decrement the counter, because captured
        // locals must be final. Starting at 50, the label counts from 50s down to 1s, one step per
        // tick, and the 51st tick stops the countdown.
        final int count[] = {50};
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the label update is posted
                // to the view to run on the main thread.
                countdownT.post(new Runnable() {
                    @Override
                    public void run() {
                        if (count[0] > 0) {
                            countdownT.setText(getResources().getString(R.string.code_reget) + "(" + count[0]-- + "s)");
                        } else {
                            stopCountDown();
                        }
                    }
                });

            }
        };
        // The first tick fires at once, then one every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Null checks let this run when no countdown exists, as after a send error or in onDestroy.
     * Nulling the fields makes a repeated call skip the cancelling, while the visibility swap
     * always runs and brings back the resend link.
     */
    private void stopCountDown() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        countdownT.setVisibility(View.GONE);
        regetT.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super stops further ticks from being posted once the screen is gone.
        stopCountDown();
        super.onDestroy();
    }

}
