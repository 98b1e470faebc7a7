/*
 * Lets the user pick or reconnect an earphone over SPP and then hands off to the translation
 * screen in MainActivity. On start it loads the saved type and address from dataShared. If no type
 * is saved it shows the chooser panel; otherwise it shows the auto-connect panel and calls
 * connect(). connect() queues attempts on connectHandler. Each attempt picks a matching connected
 * device and calls BluetoothUtils.connectSPP, and success leads to prepareToJump, which saves the
 * device and fires toTranslateHandler one second later. The static deviceType is shared by every
 * instance and is reset to unknown after each jump, and cancelAll stops pending attempts, the SPP
 * link and any pending jump.
 */
package com.qd.calrito.yueyi_android.fragment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.activity.MainActivity;
import com.qd.calrito.yueyi_android.activity.UserCenterActivityNew;
import com.qd.calrito.yueyi_android.bluetooth.BluetoothModel;
import com.qd.calrito.yueyi_android.bluetooth.BluetoothUtils;
import com.qd.calrito.yueyi_android.bluetooth.OnEarphoneStateChangedListener;
import com.qd.calrito.yueyi_android.bluetooth.SPPModel;
import com.qd.calrito.yueyi_android.model.Settings;
import com.qd.calrito.yueyi_android.translation.Trans;
import com.qd.calrito.yueyi_android.utils.Check;
import com.qd.calrito.yueyi_android.utils.Logg;

import java.util.List;

/**
 * The connect dialog reports back through this listener: its connect button restarts connect()
 * with the current deviceType, and its close button runs cancelAll().
 */
public class DeviceConnectionFragmentNew extends BaseFragment implements ConnectDialogFragment.OnButtonClickListener {

    @BindView(R.id.chooseEarphone_LL)
    public LinearLayout chooseEarphoneLL;
    @BindView(R.id.autoScanConnect_LL)
    public LinearLayout autoScanConnectLL;
    @BindView(R.id.autoEarphone_IV)
    public ImageView autoEarphoneIV;
    @BindView(R.id.tips_LL)
    public LinearLayout tipsLL;

    private final String tag = "DeviceConnectionFragmentNew";
    /**
     * 耳机类型
     * 0未选择
     * 1Mix
     * 2Lite
     * 3无耳机
     */
    public static int deviceType = Trans.EARPHONE_TYPE_UNKNOWN;
    /**
     * Address of the last successfully connected earphone; getDeviceToConnect returns a device
     * with this address ahead of any other of the same type.
     */
    private String deviceAddress = "";
    private boolean isSppConnected = false;

    /**
     * Device chosen by the latest attempt; prepareToJump reads its address, so it must be set
     * before prepareToJump runs.
     */
    private BluetoothDevice device;

    /**
     * True between onStart and onStop; while false, connectHandler keeps postponing attempts
     * instead of connecting.
     */
    private boolean isShowing;

    /**
     * Limits only the "no matching device" case: the first miss raises connectCount to 1 (< 2) and
     * reposts, and the second miss raises it to 2 and stops. That gives two lookups in total.
     */
    private final int connectCountMax = 2;

    /**
     * Reset to 0 by every connect() call. Failed SPP connections and hidden-screen retries do not
     * increase it.
     */
    private int connectCount = 0;

    /**
     * Replaced on each checkEarphoneConnectedState call; the old instance has its battery reading
     * stopped first.
     */
    private BluetoothModel bluetoothModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_connection_new;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        // Makes the status bar white while this screen is shown.
        getActivity().getWindow().setStatusBarColor(Color.WHITE);
    }

    static boolean first = true;

    @Override
    protected void initEvent() {
    }

    @Override
    public void onStart() {
        // Marks the screen visible, so any queued attempt can go ahead instead of being postponed.
        isShowing = true;
        Logg.e(tag, "onStart()");
        super.onStart();
        // Coming back from the user center keeps the current panels and any running attempt;
        // onViewClick sets this flag before leaving.
        if (jumpToUserCenter) {
            jumpToUserCenter = false;
            return;
        }
        // A type already held in the static deviceType, chosen by a click or left by an earlier
        // start, skips reloading the saved settings.
        if (deviceType != Trans.EARPHONE_TYPE_UNKNOWN) {
            return;
        }
        deviceType = dataShared.readInt(Settings.DEVICE_TYPE);
        deviceAddress = dataShared.readStr(Settings.DEVICE_ADDRESS);
        Logg.e(tag, "deviceType = " + deviceType);
        // The saved settings say no earphone was ever chosen, so the chooser and the no-earphone
        // entry are shown instead of auto-connect.
        if (deviceType == Trans.EARPHONE_TYPE_UNKNOWN) {//未选择耳机
            noEarphoneEnterTV.setVisibility(View.VISIBLE);
            chooseEarphoneLL.setVisibility(View.VISIBLE);
            autoScanConnectLL.setVisibility(View.GONE);
        } else {//上次连接的耳机：1-mix，2-lite
            // Any saved type other than MIX shows the lite image.
            autoEarphoneIV.setImageResource(deviceType == Trans.EARPHONE_TYPE_MIX ? R.mipmap.mix_big : R.mipmap.lite_big);
            noEarphoneEnterTV.setVisibility(View.GONE);
            chooseEarphoneLL.setVisibility(View.GONE);
            autoScanConnectLL.setVisibility(View.VISIBLE);
            autoEarphoneIV.setImageResource(deviceType == Trans.EARPHONE_TYPE_MIX ? R.mipmap.mix_big : R.mipmap.lite_big);
            tipsLL.setVisibility(View.INVISIBLE);
            // Clears any leftover attempt, SPP streams and pending jump before starting a fresh
            // attempt cycle.
            cancelAll();
            connect();
        }
    }

    /**
     * Restarts the attempt cycle: it drops queued attempts and the SPP link, resets the miss
     * counter, and makes the first attempt after 500 ms. The tips become visible after 5 s unless
     * prepareToJump cancels them first.
     */
    public void connect() {
        // Without a chosen type there is no name to match, so nothing is queued.
        if (deviceType == Trans.EARPHONE_TYPE_UNKNOWN) {
            return;
        }
        connectHandler.removeMessages(0);
        BluetoothUtils.disconnectSPP();
        connectCount = 0;
        connectHandler.sendEmptyMessageDelayed(0, 500);
        tipsLL.setVisibility(View.INVISIBLE);
        showTipsHandler.removeMessages(0);
        showTipsHandler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * Looks among the connected devices from BluetoothUtils for names containing the mix or lite
     * name for the current type. An exact match with deviceAddress is returned at once; otherwise
     * the last same-type device found is returned, or null. For example, with mix devices A (other
     * address) then B (saved address), B is returned; with only A, A is returned.
     */
    private BluetoothDevice getDeviceToConnect() {
        List<BluetoothDevice> deviceList = BluetoothUtils.getConnectedJovetransDevices();
        if (deviceList == null || deviceList.isEmpty()) {
            return null;
        } else {
            BluetoothDevice tempDevice = null;
            for (BluetoothDevice bdevice : deviceList) {
                if (bdevice.getName().contains(deviceType == Trans.EARPHONE_TYPE_MIX ? Settings.Mix_Name : Settings.Lite_Name)) {
                    Logg.e(tag, "找到同类型设备:" + bdevice.getName() + "---" + bdevice.getAddress());
                    if (bdevice.getAddress().equals(deviceAddress)) {
                        Logg.e(tag, "找到上次连接的设备");
                        return bdevice;
                    } else {
                        tempDevice = bdevice;
                    }
                }
            }
            return tempDevice;
        }
    }

    /**
     * Runs on the main looper, and each message with what 0 is one connection attempt;
     * removeMessages(0) cancels queued attempts.
     */
    @SuppressLint("HandlerLeak")
    Handler connectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // While hidden, the attempt repeats every 2 s without counting, until the screen is
            // shown again or messages are removed.
            if (!isShowing) {
                BluetoothUtils.disconnectSPP();
                connectHandler.sendEmptyMessageDelayed(0, 2000);
                Logg.e(tag, "not showing，2秒后重新尝试连接");
                return;
            }
            device = getDeviceToConnect();
            if (device == null) {
                Logg.e(tag, "未连接指定类型耳机，2秒后重新尝试连接,尝试次数：" + (connectCount + 1));
                BluetoothUtils.disconnectSPP();
                // The pre-increment counts this miss before comparing it with connectCountMax.
                if (++connectCount < connectCountMax) {
                    connectHandler.sendEmptyMessageDelayed(0, 2000);
                }
            } else {
                // The SPP result is handled on the UI thread through runOnUiThread because the
                // callback code touches views.
                BluetoothUtils.connectSPP(device, new BluetoothUtils.ConnectSppListener() {
                    @Override
                    public void onResult(boolean result) {
                        // If getActivity() returns null once the fragment is detached, the
                        // resulting exception is caught and only logged.
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed SPP connection is retried every 2 s with no limit,
                                    // since connectCount is not involved.
                                    if (!result) {
                                        BluetoothUtils.disconnectSPP();
                                        connectHandler.sendEmptyMessageDelayed(0, 2000);
                                    } else {
                                        // The connection is kept only if the auto-connect panel is
                                        // visible, or the dialog is visible and the device name
                                        // matches the current type. Any other case is torn down by
                                        // cancelAll.
                                        if (autoScanConnectLL.getVisibility() == View.VISIBLE || (connectDialogFragment != null && connectDialogFragment.isVisible() && device.getName().contains(deviceType == Trans.EARPHONE_TYPE_MIX ? Settings.Mix_Name : Settings.Lite_Name))) {
                                            isSppConnected = true;
                                            prepareToJump();
                                        } else {
                                            cancelAll();
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            Logg.e(tag, e);
                        }
                    }
                });
            }
        }
    };
    /**
     * Reveals the tips panel; connect() queues this message 5 s after an attempt cycle starts.
     */
    @SuppressLint("HandlerLeak")
    Handler showTipsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tipsLL.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Hides the dialog, asks MainActivity to open translation with the current type, then resets
     * the static type so the next onStart reloads the saved settings.
     */
    @SuppressLint("HandlerLeak")
    Handler toTranslateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideDialog();
            Logg.e(tag, "跳转到翻译页");
            ((MainActivity) getActivity()).toTranslate(deviceType);
            // Reset after the call, so toTranslate receives the chosen type, not unknown.
            deviceType = Trans.EARPHONE_TYPE_UNKNOWN;
        }
    };

    /**
     * Marks the screen hidden without removing messages, so queued attempts keep cycling every 2
     * s.
     */
    public void onStop() {
        isShowing = false;
        Logg.e("DeviceConnectionFragmentNew", "DeviceConnectionFragmentNew.onStop()");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Logg.e("DeviceConnectionFragmentNew", "onDestroy()");
        // Drops every queued message so no handler touches views after the fragment is destroyed.
        removeAllMessages();
        super.onDestroy();
    }

    /**
     * Creates a new SPPModel and reacts to two events only: earbuds joining each other trigger
     * prepareToJump, and earbuds separating close everything about SPP. It then asks the model to
     * check the current state.
     */
    private void checkEarphoneConnectedState() {
        if (bluetoothModel != null) {
            bluetoothModel.stopReadBattery();
        }
        // The listener set here belongs to the new model; the previous one is only stopped, not
        // reused.
        bluetoothModel = new SPPModel(context);
        bluetoothModel.setListener(new OnEarphoneStateChangedListener() {
            @Override
            public void onBattery(int side, int battery) {
            }

            @Override
            public void onEarphoneClick(int side) {
            }

            @Override
            public void onEarphoneDoubleClick(int side) {

            }

            @Override
            public void onEarphoneActionUp(int side) {

            }

            @Override
            public void onEarphoneActionDown(int side) {

            }

            @Override
            public void onEarphoneConnectedToEachOther() {
                prepareToJump();
            }

            @Override
            public void onEarphoneDisconnectedToEachOther() {
                Logg.e(tag, "before disconnectSPP --- isConnected = " + BluetoothUtils.isSppConnected());
                BluetoothUtils.closeAllAboutSPP();
            }

            @Override
            public void onHFPOn(String s) {

            }

            @Override
            public void onHFPOff() {
            }

            @Override
            public void onScoOn() {
            }

            @Override
            public void onScoOff() {
            }

            @Override
            public void onReadyToStartSCO() {
            }
        });
        bluetoothModel.checkEarphoneConnectedState();
    }

    /**
     * Requires device to be set. It starts SPP reading and saves type and address so the next
     * start auto-connects. The jump is queued for 1 s later, and cancelAll within that second
     * stops it.
     */
    private void prepareToJump() {
        BluetoothUtils.startReadSpp();
        dataShared.writeInt(Settings.DEVICE_TYPE, deviceType);
        dataShared.writeStr(Settings.DEVICE_ADDRESS, device.getAddress());
        showTipsHandler.removeMessages(0);//防止在前5秒内跳转而引发不断显示的tips出现
        Logg.e(tag, "1秒后跳转");
        toTranslateHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @BindView(R.id.usercenter_IB)
    ImageButton usercenterIB;
    @BindView(R.id.noEarphoneEnter_TV)
    TextView noEarphoneEnterTV;

    @OnClick({R.id.usercenter_IB, R.id.mix_CL, R.id.lite_CL, R.id.moreDevices_LL, R.id.noEarphoneEnter_TV})
    public void onViewClick(View view) {
        // Clicks that come too soon after the previous one are ignored.
        if (Check.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.usercenter_IB:
                // The flag makes the next onStart skip reloading, so returning keeps the screen as
                // it was.
                jumpToUserCenter = true;
                startActivity(new Intent(appContext, UserCenterActivityNew.class));
                break;
            case R.id.mix_CL:
                // The type is set before the dialog opens, because the dialog's connect button
                // calls connect(), which needs a known type.
                deviceType = Trans.EARPHONE_TYPE_MIX;
                showConnectDialogFragment("mix");
                break;
            case R.id.lite_CL:
                deviceType = Trans.EARPHONE_TYPE_LITE;
                showConnectDialogFragment("lite");
                break;
            case R.id.moreDevices_LL:
                Logg.e(tag, "点击“查看其它设备”");
                // Stops the current attempt and switches to the chooser; deviceType keeps its
                // value until another choice.
                cancelAll();
                noEarphoneEnterTV.setVisibility(View.VISIBLE);
                chooseEarphoneLL.setVisibility(View.VISIBLE);
                autoScanConnectLL.setVisibility(View.GONE);
                break;
            case R.id.noEarphoneEnter_TV:
                cancelAll();
                // Jumps at once with the no-device type, skipping any connection.
                // toTranslateHandler then resets deviceType to unknown.
                deviceType = Trans.EARPHONE_TYPE_NODEVICE;
                toTranslateHandler.sendEmptyMessage(0);
                break;
        }
    }

    ConnectDialogFragment connectDialogFragment;

    private void showConnectDialogFragment(String from) {
        // A dialog that is already added is not shown a second time.
        if (connectDialogFragment != null && connectDialogFragment.isAdded()) {
            return;
        }
        Logg.e(from, "显示弹窗:" + from);
        connectDialogFragment = ConnectDialogFragment.newInstance(this);
        connectDialogFragment.show(getChildFragmentManager(), from);
    }

    /**
     * Dismiss errors are only printed; the field is cleared only when dismiss returns normally.
     */
    private void hideDialog() {
        if (connectDialogFragment != null) {
            try {
                connectDialogFragment.dismiss();
                connectDialogFragment = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConnectButtonClick() {
        connect();
    }

    @Override
    public void onCloseButtonClick() {
        cancelAll();
    }

    /**
     * Removes queued attempts and any pending jump, and closes the SPP link, reading and writing.
     * The tips timer and deviceType are left as they are.
     */
    private void cancelAll() {
        Logg.e(tag, "cancel All");
        connectHandler.removeMessages(0);
        Logg.e(tag, "before disconnectSPP --- isConnected = " + BluetoothUtils.isSppConnected());
        BluetoothUtils.disconnectSPP();
        Logg.e(tag, "before stopReadFromSPP --- isConnected = " + BluetoothUtils.isSppConnected());
        BluetoothUtils.stopReadSPP();
        Logg.e(tag, "before stopWriteToSpp --- isConnected = " + BluetoothUtils.isSppConnected());
        BluetoothUtils.stopWriteSPP();
        toTranslateHandler.removeMessages(0);
    }

    /**
     * Removes what 0 from all three handlers, without touching the Bluetooth state.
     */
    private void removeAllMessages() {
        connectHandler.removeMessages(0);
        showTipsHandler.removeMessages(0);
        toTranslateHandler.removeMessages(0);
    }

    /**
     * Set by the user-center click and cleared by the next onStart, which then returns early.
     */
    boolean jumpToUserCenter = false;

}
