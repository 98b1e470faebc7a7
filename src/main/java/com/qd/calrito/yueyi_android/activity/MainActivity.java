package com.qd.calrito.yueyi_android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.fragment.DeviceConnectionFragmentNew;
import com.qd.calrito.yueyi_android.fragment.ProtocolDialog;
import com.qd.calrito.yueyi_android.utils.DataShared;

/**
 * The launcher: asks for consent once, then hosts the start screen (earphone choice) and the
 * translation screen.
 */
public class MainActivity extends AppCompatActivity {

    private static final String KEY_PROTOCOL_AGREED = "KEY_PROTOCOL_AGREED";

    public boolean isVideoFinished;

    private DataShared dataShared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dataShared = new DataShared(this);
        if (savedInstanceState != null) {
            return;
        }
        if (dataShared.readBoolean(KEY_PROTOCOL_AGREED)) {
            showStartScreen();
        } else {
            new ProtocolDialog().setOnClickListener(new ProtocolDialog.OnClickListener() {
                @Override
                public void onAgree() {
                    dataShared.writeBoolean(KEY_PROTOCOL_AGREED, true);
                    showStartScreen();
                }

                @Override
                public void onDisagree() {
                    finish();
                }
            }).show(getSupportFragmentManager(), "protocol");
        }
    }

    private void showStartScreen() {
        showFragment(new DeviceConnectionFragmentNew());
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitAllowingStateLoss();
    }

    /**
     * Opens translation for an earphone type: 1 Mix, 2 Lite, 3 no earphone.
     */
    public void toTranslate(int deviceType) {
    }
}
