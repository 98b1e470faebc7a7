/*
 * Launcher activity that swaps fragments in fl_content: it shows a consent dialog first, then
 * DeviceConnectionFragmentNew, then TransFragment or TransFragmentMix once toTranslate is called.
 * Consent is stored in DataShared, so the dialog comes back on each launch until the user agrees
 * once. Exit and scan events on the EventBus bring back the start screen. The back key on a
 * translation screen is turned into such an exit event. The activity registers with the bus in
 * onCreate and unregisters in onDestroy.
 */
package com.qd.calrito.yueyi_android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.fragment.DeviceConnectionFragmentNew;
import com.qd.calrito.yueyi_android.fragment.ProtocolDialog;
import com.qd.calrito.yueyi_android.model.BusEvent;
import com.qd.calrito.yueyi_android.translation.Trans;
import com.qd.calrito.yueyi_android.translation.fragments.TransFragment;
import com.qd.calrito.yueyi_android.translation.fragments.TransFragmentMix;
import com.qd.calrito.yueyi_android.utils.DataShared;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: asks for consent once, then hosts the start screen (earphone choice) and the
 * translation screen.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The DataShared key for consent; the dialog shows whenever it reads false.
     */
    private static final String KEY_PROTOCOL_AGREED = "KEY_PROTOCOL_AGREED";

    public boolean isVideoFinished;

    private DataShared dataShared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dataShared = new DataShared(this);
        // Registration comes before the saved-state check, so a recreated activity gets events
        // too; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // On recreation the FragmentManager brings back the fragment that was shown before, so
        // nothing is added again.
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
                    // Declining closes the activity without storing anything, so the next launch
                    // asks again.
                    finish();
                }
            }).show(getSupportFragmentManager(), "protocol");
        }
    }

    private void showStartScreen() {
        showFragment(new DeviceConnectionFragmentNew());
    }

    private void showFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the swap run even after the state was saved, for example
        // when a bus event arrives in the background. Such a change can be lost if the activity is
        // then recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitAllowingStateLoss();
    }

    /**
     * Opens translation for an earphone type: 1 Mix, 2 Lite, 3 no earphone.
     */
    public void toTranslate(int deviceType) {
        // Only the Mix type gets TransFragmentMix with TRANS_MODE_MIX. The Lite type gets a plain
        // TransFragment in TRANS_MODE_LITE1 (dialog), and any other type, such as no earphone,
        // gets TRANS_MODE_LITE2 (listen).
        TransFragment fragment = deviceType == Trans.EARPHONE_TYPE_MIX ? new TransFragmentMix() : new TransFragment();
        int mode = deviceType == Trans.EARPHONE_TYPE_MIX ? Trans.TRANS_MODE_MIX
                : deviceType == Trans.EARPHONE_TYPE_LITE ? Trans.TRANS_MODE_LITE1 : Trans.TRANS_MODE_LITE2;
        fragment.setArguments(TransFragment.arguments(deviceType, mode));
        showFragment(fragment);
    }

    /**
     * Leaving translation (exit, or the earbuds lost each other) goes back to the start screen,
     * which looks for the saved earphone again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        if (event.event == BusEvent.EVENT_EXIT_TRANSLATION || event.event == BusEvent.EVENT_SCAN) {
            showStartScreen();
        }
    }

    @Override
    public void onBackPressed() {
        // TransFragmentMix is a TransFragment too, so on either translation screen back posts the
        // exit event instead of closing. onEvent then brings back the start screen, so back never
        // leaves the activity from there.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof TransFragment) {
            new BusEvent(BusEvent.EVENT_EXIT_TRANSLATION).post();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
