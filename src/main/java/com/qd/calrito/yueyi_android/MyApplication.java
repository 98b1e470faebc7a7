package com.qd.calrito.yueyi_android;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import com.qd.calrito.yueyi_android.bluetooth.BluetoothStateListenerSPP;
import com.qd.calrito.yueyi_android.bluetooth.BluetoothUtils;
import com.qd.calrito.yueyi_android.model.Settings;
import com.qd.calrito.yueyi_android.utils.Logg;

import org.xutils.x;

import top.onehundred.android.onekit.ok;

/**
 * The application: sets up what every screen reads (Settings, xUtils, onekit, the earphone link
 * of BluetoothUtils) and holds the translation session's app-wide state.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * Set while the earphone is in translation (start code sent, until the exit code).
     */
    public static boolean isInTranslation;
    /**
     * The translation mode in use (Trans.TRANS_MODE_*); 1 (Mix) keeps SCO open.
     */
    public static int TranMode;
    /**
     * When true, listening minutes are not counted down.
     */
    public static boolean freeUse;

    private boolean stopManual;
    private boolean needRefresh;
    private AudioManager audioManager;
    private final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
    };

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Settings.init(this);
        x.Ext.init(this);
        ok.init(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Earphones are classic Bluetooth (SPP) devices whose names start with Settings.Name_Head.
        if (BluetoothUtils.init(this, Settings.Name_Head, false) == 0) {
            BluetoothUtils.setStateListener(new BluetoothStateListenerSPP() {
                @Override
                public void onBluetoothEnable(boolean enable) {
                    Logg.e("MyApplication", "bluetooth enabled: " + enable);
                }

                @Override
                public void onBluetoothConnected() {
                    Logg.e("MyApplication", "headset connected");
                }

                @Override
                public void onBluetoothDisconnected() {
                    Logg.e("MyApplication", "the earphone of the SPP link disconnected");
                }
            });
            BluetoothUtils.registerReceiver();
        }
    }

    public void setStopManual(boolean stopManual) {
        this.stopManual = stopManual;
    }

    public boolean isStopManual() {
        return stopManual;
    }

    /**
     * Set when the signed-in user changed, so that the screens that show the user reload it.
     */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void requestAudioFocus() {
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonAudioFocus() {
        audioManager.abandonAudioFocus(focusListener);
    }
}
