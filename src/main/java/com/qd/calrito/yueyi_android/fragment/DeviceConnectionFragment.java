/*
 * Drives a screen that finds an already connected earphone, opens an SPP link to it, shows the
 * battery level of both earphones and then lets the user go on to translation. Control starts in
 * onStart, which calls showScanAndConnect; scanSPP then looks up the device, and connectSPP posts
 * a delayed attempt to connectSppHandlerNew, which retries every two seconds until BluetoothUtils
 * reports success. Success sets isSppConnected, starts SPP reading and switches to the earphone
 * view, where an SPPModel reports the batteries. All three handlers use message code 0 and share
 * the removeMessages cleanup. The start button is enabled only once both batteries are known and
 * MainActivity reports that its video has finished.
 */
package com.qd.calrito.yueyi_android.fragment;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.qd.calrito.yueyi_android.model.BusEvent;
import com.qd.calrito.yueyi_android.model.Settings;
import com.qd.calrito.yueyi_android.translation.Trans;
import com.qd.calrito.yueyi_android.utils.Logg;
import com.qd.calrito.yueyi_android.utils.ScreenUtil;
import com.qd.calrito.yueyi_android.view.RippleIntroView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 页面功能：提示用户打开蓝牙，搜索蓝牙设备
 */
public class DeviceConnectionFragment extends BaseFragment {
    @BindView(R.id.iv_scan)
    RippleIntroView ivScan;
    @BindView(R.id.fl_image)
    FrameLayout flImage;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_scan_tips)
    TextView tvScanTips;

    //耳机所在布局
    @BindView(R.id.llEarphones)
    LinearLayout llEarphones;
    @BindView(R.id.batteryLeft_T)
    TextView batteryLeftT;
    @BindView(R.id.batteryLeft_RL)
    RelativeLayout batteryLeftRL;
    //右耳机所在布局
    @BindView(R.id.batteryRight_RL)
    RelativeLayout batteryRightRL;
    @BindView(R.id.batteryRight_T)
    TextView batteryRightT;
    @BindView(R.id.countLeft_V)
    View countLeftV;
    @BindView(R.id.countRight_V)
    View countRightV;
    @BindView(R.id.btn_start)
    TextView btnStart;

    /**
     * Set true in onStart and false in onStop; the handlers keep running whatever its value.
     */
    public boolean isShowing = false;
    /**
     * Set only by a successful SPP connect and cleared by showScanAndConnect; while it is false
     * the tip handler keeps cycling and onStart restarts the scan.
     */
    private boolean isSppConnected = false;
    /**
     * Any value above 100 means that side has not reported yet: 101 is set here and in hideAll,
     * and checkCanDelayToTranslate waits until both are at most 100.
     */
    private int batteryLeft = 101, batteryRight = 101;
    public boolean delayToScan = false;
    /**
     * Index into tips of the next hint to show; it is reset to 0 on every new scan.
     */
    private int currentTipIndex = 0;
    private final int[] tips = new int[]{R.string.device_scan_tips, R.string.device_not_find_tips};

    /**
     * Shows the next scan hint and reposts itself every five seconds until SPP connects; the first
     * message is posted ten seconds after a scan starts.
     */
    Handler showTipsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The views are null after unbinding, so a message that fires late does nothing.
            if (tvScanTips == null) return;
            if (!isSppConnected) {
                tvScanTips.setText(tips[currentTipIndex]);
                tvScanTips.setVisibility(View.VISIBLE);
                // Wraps round the two hints: index 0 shows tips[0] and becomes 1, the next run
                // shows tips[1] and becomes 0 again.
                currentTipIndex = (++currentTipIndex) % tips.length;
                // Only a pending tip is dropped; an SPP connect retry keeps its turn.
                showTipsHandler.removeMessages(0);
                showTipsHandler.sendEmptyMessageDelayed(0, 5 * 1000);
            }
        }
    };

    /**
     * Each message makes one connect attempt to the stored device; a failed attempt posts the next
     * one two seconds later, so retries go on until success or until removeMessages clears the
     * queue.
     */
    Handler connectSppHandlerNew = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // device is set by scanSPP; without it there is nothing to connect to.
            if (device == null) return;
            Logg.e("DeviceConnectionFragment", "try to connectSPP");
            BluetoothUtils.connectSPP(device, new BluetoothUtils.ConnectSppListener() {
                @Override
                public void onResult(final boolean result) {
                    try {
                        // The result is handed to the activity's UI thread before any state or
                        // view changes.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!result) {
                                    // Removing first keeps at most one retry queued even if
                                    // several attempts report failure.
                                    connectSppHandlerNew.removeMessages(0);
                                    connectSppHandlerNew.sendEmptyMessageDelayed(0, 2 * 1000);
                                } else {
                                    // Set before showEarphones so that onStart no longer restarts
                                    // the scan when the screen comes back.
                                    isSppConnected = true;
                                    BluetoothUtils.startReadSpp();
                                    showEarphones();
                                }
                            }
                        });
                    } catch (Exception e) {
                        // An exception here is only logged and no retry is posted, so the connect
                        // loop stops.
                        Logg.e("DeviceConnectionFragment", e);
                    }
                }
            });
        }
    };


    /**
     * Receives the one-second delayed message from checkCanDelayToTranslate; its handling goes no
     * further than the base Handler.
     */
    Handler toTranslateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    /**
     * Reads earphone battery levels; it is replaced on each readBattery call and set to null once
     * both sides have reported.
     */
    private BluetoothModel bluetoothModel;
    /**
     * The connected earphone found by scanSPP; its address is what gets stored under addresses.
     */
    private BluetoothDevice device;

    @Override
    protected void initEvent() {
        // Each time this screen sets up its events, the global test mode flag is switched off.
        Settings.testMode = false;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so bus events arrive for the whole
        // fragment lifetime, including while it is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears every pending tip, connect retry and translate message so that none fires after
        // the fragment is gone.
        removeMessages();
        if (bluetoothModel != null) bluetoothModel.stopReadBattery();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_connection;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logg.e("DeviceConnectionFragment", "DeviceConnectionFragment.onStart()");
        getActivity().getWindow().setStatusBarColor(Color.WHITE);
        isShowing = true;
        // Once connected, coming back to the screen keeps the earphone view instead of scanning
        // again.
        if (!isSppConnected) showScanAndConnect();
    }

    @Override
    public void onStop() {
        Logg.e("DeviceConnectionFragment", "DeviceConnectionFragment.onStop()");
        super.onStop();
        // Only the flag changes; queued tips and connect retries keep running while the fragment
        // is stopped.
        isShowing = false;
    }

    /**
     * Returns the screen to a blank state and cancels all pending messages; the batteries go back
     * to 101, so both sides must report again before the start button can be enabled.
     */
    private void hideAll() {
        removeMessages();
        ivScan.setVisibility(View.INVISIBLE);
        tvState.setVisibility(View.INVISIBLE);
        tvScanTips.setVisibility(View.INVISIBLE);
        tvScanTips.setText("");
        llEarphones.setVisibility(View.INVISIBLE);
        batteryLeft = 101;
        batteryRight = 101;
        batteryLeftRL.setVisibility(View.INVISIBLE);
        batteryLeftT.setVisibility(View.INVISIBLE);
        batteryRightRL.setVisibility(View.INVISIBLE);
        batteryRightT.setVisibility(View.INVISIBLE);
        btnStart.setVisibility(View.INVISIBLE);
        btnStart.setEnabled(false);
    }

    /**
     * Starts a fresh attempt: shows the scan animation and state text, schedules the first hint
     * ten seconds out and begins the device lookup.
     */
    public void showScanAndConnect() {
        hideAll();
        ivScan.setVisibility(View.VISIBLE);
        tvState.setVisibility(View.VISIBLE);
        currentTipIndex = 0;
        removeMessages();
        showTipsHandler.sendEmptyMessageDelayed(0, 10 * 1000);
        isSppConnected = false;
        scanSPP();
    }

    /**
     * Cancels any queued connect and stops SPP reading and writing, then looks up the connected
     * device; if none is found the scan view stays and no retry is scheduled.
     */
    private void scanSPP() {
        connectSppHandlerNew.removeMessages(0);
        BluetoothUtils.stopReadSPP();
        BluetoothUtils.stopWriteSPP();
        device = BluetoothUtils.getConnectedJovetransDevice();
        if (device == null) {
            Logg.e("DeviceConnectionFragment", "DeviceConnectionFragment.scanSPP()->未找到设备");
            return;
        }
        connectSPP();
    }

    private void connectSPP() {
        // flImage is null once the views are unbound, which stops a connect that starts after the
        // view is gone.
        if (flImage == null) return;
        connectSppHandlerNew.removeMessages(0);
        // The first attempt waits half a second; later ones are scheduled by the handler itself.
        connectSppHandlerNew.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Called after SPP connects: hides the scan views (which also cancels pending messages) and
     * shows the earphone layout and the start button, which stays disabled until
     * checkCanDelayToTranslate passes.
     */
    private void showEarphones() {
        hideAll();
        llEarphones.setVisibility(View.VISIBLE);
        btnStart.setVisibility(View.VISIBLE);
        readBattery();
    }

    /**
     * Stops any earlier model before creating a new SPPModel, so only one battery reader is
     * active; of its callbacks only onBattery does anything.
     */
    private void readBattery() {
        if (bluetoothModel != null) bluetoothModel.stopReadBattery();
        bluetoothModel = new SPPModel(context);
        bluetoothModel.setListener(new OnEarphoneStateChangedListener() {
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
            public void onReadyToStartSCO() {

            }

            @Override
            public void onScoOn() {

            }

            @Override
            public void onScoOff() {

            }

            @Override
            public void onHFPOn(String device) {

            }

            @Override
            public void onHFPOff() {

            }

            @Override
            public void onBattery(int side, int battery) {
                // Side 1 is the left earphone and any other value is the right; each report shows
                // the percentage and scales that side's bar.
                if (side == 1) {
                    batteryLeft = battery;
                    batteryLeftRL.setVisibility(View.VISIBLE);
                    batteryLeftT.setVisibility(View.VISIBLE);
                    batteryLeftT.setText(battery + "%");
                    setBatteryHeight(countLeftV, battery);
                } else {
                    batteryRight = battery;
                    batteryRightRL.setVisibility(View.VISIBLE);
                    batteryRightT.setVisibility(View.VISIBLE);
                    batteryRightT.setText(battery + "%");
                    setBatteryHeight(countRightV, battery);
                }
                // Once both sides are known, the reader is stopped and released and the start
                // check runs.
                if (batteryLeft <= 100 && batteryRight <= 100 && bluetoothModel != null) {
                    bluetoothModel.stopReadBattery();
                    bluetoothModel = null;
                    checkCanDelayToTranslate();
                }
            }

            @Override
            public void onEarphoneConnectedToEachOther() {

            }

            @Override
            public void onEarphoneDisconnectedToEachOther() {

            }
        });
        bluetoothModel.readBattery();
    }

    /**
     * Bar height is 16dp scaled by battery/100 in integer maths: if 16dp is 48px, 50% gives
     * 48*50/100 = 24px and 7% gives 336/100 = 3px.
     */
    private void setBatteryHeight(View view, int battery) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = ScreenUtil.dp2px(context, 16) * battery / 100;
        view.setLayoutParams(lp);
    }

    /**
     * Runs both after the batteries arrive and when the video-finished event comes; whichever
     * happens last passes, since the check needs the video flag and both batteries at most 100.
     */
    private void checkCanDelayToTranslate() {
        if (!((MainActivity) getActivity()).isVideoFinished || batteryLeft > 100 || batteryRight > 100) {
            return;
        }
        // The start button is enabled as soon as these conditions hold, whether or not the device
        // is already known.
        btnStart.setEnabled(true);
        String addresses = dataShared.readStr("addresses");
        // Known devices are kept in one string, each address followed by a semicolon and matched
        // by substring; for a known device queued messages are dropped and a translate message is
        // posted one second later.
        if (addresses != null && addresses.contains(device.getAddress())) {
            removeMessages();
            toTranslateHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }


    /**
     * Handles the start button and the user-centre button; clicks arrive through the binding
     * class.
     */
    @OnClick({R.id.btn_start, R.id.ibtn_uc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_start:
                removeMessages();
                // Appends the device address and a semicolon the first time this device is used,
                // so later visits match in checkCanDelayToTranslate.
                if (!dataShared.readStr("addresses")
                        .contains(device.getAddress())) {
                    dataShared.writeStr("addresses",
                            dataShared.readStr("addresses") + device.getAddress() + ";");
                }
                ((MainActivity) getActivity()).toTranslate(Trans.EARPHONE_TYPE_LITE);
                break;
            case R.id.ibtn_uc:
                startActivity(new Intent(appContext, UserCenterActivityNew.class));
                break;
        }
    }


    /**
     * Each handler uses only message code 0, so clearing that code cancels all three kinds of
     * pending work.
     */
    private void removeMessages() {
        showTipsHandler.removeMessages(0);
        connectSppHandlerNew.removeMessages(0);
        toTranslateHandler.removeMessages(0);
    }

    private void showReadyToTranslate() {

    }

    /**
     * Delivered on the main thread; the not-found event is accepted but changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        switch (event.event) {
            case BusEvent.EVENT_NOT_FIND:
                break;
            case BusEvent.EVENT_VIDEO_FINISHED:
                ((MainActivity) getActivity()).isVideoFinished = true;
                // The finished video is recorded on MainActivity first so that this check can
                // pass.
                checkCanDelayToTranslate();
                break;
        }

    }
}
