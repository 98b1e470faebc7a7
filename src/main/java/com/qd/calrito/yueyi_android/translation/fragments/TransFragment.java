/*
 * Hosts a translation session as the view of a TranslatePresenter it creates itself, for the Lite
 * earphone in dialog or listen mode and for use without an earphone. initView reads the type and
 * mode from the arguments, sets MyApplication.TranMode and puts a mode-specific TransView into
 * fl_trans. initEvent registers this fragment, the state view and the presenter's bluetoothModel
 * on the EventBus, starts a call-state listener and fetches the language list. Calls and mode taps
 * come back as BusEvents to onEvent, which pauses, resumes or switches mode with the same
 * presenter. The transcript belongs to the TransView, so most ITranslateView calls pass straight
 * to it.
 */
package com.qd.calrito.yueyi_android.translation.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.calrito.yueyi_android.MyApplication;
import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.activity.UserCenterActivityNew;
import com.qd.calrito.yueyi_android.apis.LanguageListAPI;
import com.qd.calrito.yueyi_android.bluetooth.BluetoothUtils;
import com.qd.calrito.yueyi_android.fragment.BaseFragment;
import com.qd.calrito.yueyi_android.fragment.MicrophoneFragment;
import com.qd.calrito.yueyi_android.fragment.VipTimeoutDialog;
import com.qd.calrito.yueyi_android.model.BusEvent;
import com.qd.calrito.yueyi_android.model.Settings;
import com.qd.calrito.yueyi_android.translation.Trans;
import com.qd.calrito.yueyi_android.translation.adapter.MessageAdapter;
import com.qd.calrito.yueyi_android.translation.bean.LanguageBean;
import com.qd.calrito.yueyi_android.translation.bean.TranslationMessage;
import com.qd.calrito.yueyi_android.translation.export.ExportDialog;
import com.qd.calrito.yueyi_android.translation.export.ExportUtils;
import com.qd.calrito.yueyi_android.translation.guide.GuideUtils;
import com.qd.calrito.yueyi_android.translation.presenter.TranslatePresenter;
import com.qd.calrito.yueyi_android.translation.utils.LanguageUtils;
import com.qd.calrito.yueyi_android.translation.utils.audio.AudioUtils;
import com.qd.calrito.yueyi_android.translation.view.ITranslateView;
import com.qd.calrito.yueyi_android.translation.view.LanguageSelectView;
import com.qd.calrito.yueyi_android.translation.view.TransPopupWindow;
import com.qd.calrito.yueyi_android.translation.view.TransView;
import com.qd.calrito.yueyi_android.translation.view.TransViewLite1;
import com.qd.calrito.yueyi_android.translation.view.TransViewLite2;
import com.qd.calrito.yueyi_android.utils.Logg;
import com.qd.calrito.yueyi_android.utils.Toastt;
import com.qd.calrito.yueyi_android.utils.net.APIListener;
import com.qd.calrito.yueyi_android.view.BatteryPopupWindow;
import com.qd.calrito.yueyi_android.view.MySlidingUpPanelView;
import com.qd.calrito.yueyi_android.view.RippleClickView;
import com.qd.calrito.yueyi_android.view.StateView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Iterator;
import java.util.List;

/**
 * The translation screen of the Lite modes (2 dialog, 3 listen) and of use without an earphone:
 * the TranslatePresenter's view. The transcript is a TransViewLite1 (mode 2) or TransViewLite2
 * (mode 3); TransFragmentMix shows its own list instead.
 */
public class TransFragment extends BaseFragment implements ITranslateView,
        LanguageSelectView.OnLanguageSelectListener, MessageAdapter.OnMessageClickedListener {

    /**
     * Argument keys that arguments() writes and initView reads back.
     */
    private static final String KEY_EARPHONE_TYPE = "earphoneType";
    private static final String KEY_MODE = "mode";

    FrameLayout flTitle;
    ImageView ivPlay;
    RippleClickView rippleClickView;
    LanguageSelectView languageSelectView;
    MySlidingUpPanelView slidingLayout;
    View coverView;
    StateView stateView;
    LinearLayout llNetError;
    TextView tvNetError;
    ImageButton ibtnUc;
    ImageView imgBattery;
    ImageButton ibtnVideo;

    TranslatePresenter presenter;
    TransView transView;
    private FrameLayout flTrans;
    private int earphoneType;
    private int mode;
    /**
     * True between onStart and onStop; the presenter reads it through isShowing.
     */
    private boolean isShowing;
    /**
     * Last reported levels, left at [0] and right at [1]. Both start at 100, so the first side to
     * report decides the icon until the other side reports.
     */
    private final int[] battery = {100, 100};

    /**
     * The earphone type (Trans.EARPHONE_TYPE_*) and the mode (Trans.TRANS_MODE_*) to start in.
     */
    public static Bundle arguments(int earphoneType, int mode) {
        // e.g. MainActivity passes arguments(EARPHONE_TYPE_LITE, TRANS_MODE_LITE1) for a Lite
        // earphone.
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_EARPHONE_TYPE, earphoneType);
        bundle.putInt(KEY_MODE, mode);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trans;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Needs arguments built by arguments(); type and mode are fixed here before the presenter
        // and the views use them.
        earphoneType = getArguments().getInt(KEY_EARPHONE_TYPE);
        mode = getArguments().getInt(KEY_MODE);
        // the presenter reads the earphone type in its constructor
        presenter = new TranslatePresenter(context, this);
        // 1: the mode hears through the earphone's SCO link, which the app opens and keeps
        // (TransConfig.useSCO); listen mode uses the phone's microphone
        MyApplication.TranMode = mode == Trans.TRANS_MODE_LITE2 ? 0 : 1;
        // The mode is set before any TransView exists, so the view created in showTransView gets a
        // presenter that is already in the right mode.
        presenter.setMode(mode);
        stateView.setPresenter(presenter);
        // The state view shows only while Settings.testMode is on.
        stateView.setVisibility(Settings.testMode ? View.VISIBLE : View.GONE);
        // Without an earphone there is no battery to show.
        imgBattery.setVisibility(earphoneType == Trans.EARPHONE_TYPE_NODEVICE ? View.GONE : View.VISIBLE);

        slidingLayout.setCoverView(coverView);
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // The language selector follows the sliding panel's drag offset.
                languageSelectView.updateSlideOffset(slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            }
        });
        slidingLayout.setMyOnPanelStateChangedListener(new MySlidingUpPanelView.MyOnPanelStateChangedListener() {
            @Override
            public void onExpanded() {
            }

            @Override
            public void onCollapsed() {
                languageSelectView.updateCollapsed();
            }
        });
        languageSelectView.setSelectListener(this);
        // The menu offers export, clear and exit; see showMenu.
        view.findViewById(R.id.ibtn_menu).setOnClickListener(v -> showMenu());
        initTitle(view);
        flTrans = view.findViewById(R.id.fl_trans);
        showTransView();
    }

    /**
     * The Lite earphone works in both Lite modes: the title offers them. Without an earphone only
     * the listen mode (phone microphone) works.
     */
    void initTitle(View view) {
        View dialog = view.findViewById(R.id.tv_mode_dialog);
        View listen = view.findViewById(R.id.tv_mode_listen);
        // The mode buttons exist only for the Lite earphone. They post events instead of switching
        // directly, so every switch goes through onEvent on the main thread.
        if (earphoneType != Trans.EARPHONE_TYPE_LITE) {
            dialog.setVisibility(View.GONE);
            listen.setVisibility(View.GONE);
            return;
        }
        dialog.setOnClickListener(v -> new BusEvent(BusEvent.EVENT_MODE_LITE1).post());
        listen.setOnClickListener(v -> new BusEvent(BusEvent.EVENT_MODE_LITE2).post());
        // Exactly one button is marked selected while mode is one of the two Lite modes.
        dialog.setSelected(mode == Trans.TRANS_MODE_LITE1);
        listen.setSelected(mode == Trans.TRANS_MODE_LITE2);
    }

    private void showTransView() {
        // The old view is taken down first. A TransViewLite2 is an EventBus subscriber, so it must
        // be unregistered here or it would go on receiving events after removal.
        if (transView != null) {
            if (transView instanceof TransViewLite2) {
                EventBus.getDefault().unregister(transView);
            }
            flTrans.removeView(transView);
            transView = null;
        }
        // e.g. TRANS_MODE_LITE1 builds a TransViewLite1 whose MessageAdapter reports clicks back
        // to this fragment.
        if (mode == Trans.TRANS_MODE_LITE1) {
            TransViewLite1 lite1 = new TransViewLite1(context);
            lite1.setAdapter(new MessageAdapter(lite1.getMessageList(), this));
            transView = lite1;
        } else if (mode == Trans.TRANS_MODE_LITE2) {
            transView = new TransViewLite2(context);
            // Only the listen-mode view subscribes to the bus; it is unregistered above and in
            // onDestroyView.
            EventBus.getDefault().register(transView);
        } else {
            // Any other mode, such as TRANS_MODE_MIX, leaves fl_trans empty and transView null,
            // and TransFragmentMix shows its own list instead.
            return;
        }
        transView.setPresenter(presenter);
        flTrans.addView(transView);
        // The Lite guide is requested each time a Lite view is built, including after a mode
        // switch.
        if (earphoneType == Trans.EARPHONE_TYPE_LITE) {
            GuideUtils.showLiteGuide(getFragmentManager(), mode);
        }
    }

    @Override
    protected void initEvent() {
        // Each register here has a matching unregister in onDestroyView.
        EventBus.getDefault().register(this);
        EventBus.getDefault().register(stateView);
        EventBus.getDefault().register(presenter.bluetoothModel);
        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Runs after initView has set the presenter's mode, so the request asks for this mode's
        // languages.
        loadLanguageList();
    }

    /**
     * A call pauses translation (BusEvent 31) and its end resumes it (32).
     */
    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // Tracks whether a call is in progress, so ringing followed by off-hook posts one pause,
        // not two.
        private boolean inCall;

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // e.g. RINGING, then OFFHOOK, then IDLE posts EVENT_ON_PHONE once at RINGING and
            // EVENT_ON_PHONE_OFF once at IDLE. The callback made at registration reports IDLE when
            // no call is active, and that posts nothing.
            if (state != TelephonyManager.CALL_STATE_IDLE && !inCall) {
                inCall = true;
                new BusEvent(BusEvent.EVENT_ON_PHONE).post();
            } else if (state == TelephonyManager.CALL_STATE_IDLE && inCall) {
                inCall = false;
                new BusEvent(BusEvent.EVENT_ON_PHONE_OFF).post();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        // Events arrive on the main thread (ThreadMode.MAIN), so the views can be touched here.
        switch (event.event) {
            case BusEvent.EVENT_ON_PHONE:
                presenter.onPhoneOn();
                break;
            case BusEvent.EVENT_ON_PHONE_OFF:
                presenter.onPhoneOff();
                break;
            case BusEvent.EVENT_MODE_LITE1:
                switchMode(Trans.TRANS_MODE_LITE1);
                break;
            case BusEvent.EVENT_MODE_LITE2:
                switchMode(Trans.TRANS_MODE_LITE2);
                break;
        }
    }

    /**
     * Ends the session of the current mode and goes on in the other one with the same presenter,
     * so the earphone stays connected.
     */
    private void switchMode(int newMode) {
        // Ignored for other earphones and for the mode already shown.
        if (earphoneType != Trans.EARPHONE_TYPE_LITE || newMode == mode) {
            return;
        }
        // The running session stops first, so the old TransView gets its stop before it is
        // removed.
        onStopClicked();
        mode = newMode;
        MyApplication.TranMode = mode == Trans.TRANS_MODE_LITE2 ? 0 : 1;
        presenter.setMode(mode);
        // Redraws the title so the selected mode button changes.
        initTitle(getView());
        showTransView();
        // Languages are per mode, so they are fetched again; a reply for the old mode that is
        // still on its way is dropped by the mode check in onSuccess.
        loadLanguageList();
        // init runs last, once the mode, the view and the language request are in place.
        presenter.init();
    }

    @Override
    public void onStart() {
        super.onStart();
        isShowing = true;
        presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        languageSelectView.resumeSwitchBlock();
    }

    @Override
    public void onStop() {
        // Cleared before presenter.onStop, so anything the presenter checks there already sees the
        // screen as hidden.
        isShowing = false;
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(stateView);
        EventBus.getDefault().unregister(presenter.bluetoothModel);
        if (transView instanceof TransViewLite2) {
            EventBus.getDefault().unregister(transView);
        }
        // The presenter is shut down after the bus unregistrations, so no more events reach its
        // bluetoothModel while it stops.
        presenter.onDestroy();
        // the earphone's data and SCO state that still arrive go nowhere, not to this gone screen
        BluetoothUtils.setDataListener(null);
        super.onDestroyView();
    }

    /**
     * Starts or stops translation, as a double click on the earphone does: the left language is
     * spoken.
     */
    void onPlayButtonClicked() {
        // e.g. while the native side translates, a tap stops it. Otherwise translation starts with
        // earphoneSide 1, the left side, and lastEarphoneSide records it so a retry restarts the
        // same side.
        if (presenter.nativeModel.isInTranslation()) {
            onStopClicked();
        } else {
            presenter.earphoneSide = 1;
            presenter.lastEarphoneSide = 1;
            onPlayClicked();
        }
    }

    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtn_uc:
                startActivity(new Intent(context, UserCenterActivityNew.class));
                break;
            case R.id.img_battery:
                // Shows the per-side levels held by the presenter's bluetoothModel, not the
                // battery array of this fragment.
                BatteryPopupWindow.getBatteryPopupWindow(context).show(imgBattery, presenter.bluetoothModel.batteryLeft, presenter.bluetoothModel.batteryRight);
                break;
        }
    }

    /**
     * The menu under the title: export the conversation to the notes, clear it, or leave
     * translation for the start screen.
     */
    private void showMenu() {
        TransPopupWindow menu = new TransPopupWindow(context, id -> {
            if (id == R.id.ll_export) {
                // The export carries the transcript as JSON together with the presenter's current
                // mode.
                ExportDialog.newInstance(ExportUtils.toJSON(getMessageList()), presenter.getMode()).show(getFragmentManager(), "export");
            } else if (id == R.id.ll_clear) {
                clearList();
            } else if (id == R.id.ll_exit) {
                // Exit goes through the bus, so MainActivity swaps this screen out the same way
                // the back key does.
                new BusEvent(BusEvent.EVENT_EXIT_TRANSLATION).post();
            }
        });
        menu.setShowExitButton(true);
        menu.show(flTitle);
    }

    @Override
    public void onStopClicked() {
        // The presenter stops first, then the view updates its list, then the state view is
        // redrawn.
        presenter.stopTranslate();
        if (transView != null) {
            transView.onStopClicked();
        }
        updateStateView();
    }

    @Override
    public void onPlayClicked() {
        // Unlike stop, start does not redraw the state view here.
        presenter.startTranslate();
        if (transView != null) {
            transView.onPlayClicked();
        }
    }

    @Override
    public void updateStateView() {
        stateView.updateState();
        // Play shows as selected while either side is translating.
        ivPlay.setSelected(presenter.nativeModel.isInTranslation() || presenter.targetModel.isInTranslation());
    }

    @Override
    public void showTips(String text, boolean isSent) {
        // With no TransView, as in modes other than the two Lite ones, tips fall back to a toast.
        if (transView != null) {
            transView.showTips(text, isSent);
        } else {
            Toastt.shortToast(context, text);
        }
    }

    @Override
    public void updateList() {
        // Forwards to the mode's TransView, which owns the transcript list.
        transView.updateList();
    }

    @Override
    public void showTimeEmpty() {
        // Shown on this screen's fragment manager; the dialog itself only points to the user
        // centre.
        new VipTimeoutDialog().show(getFragmentManager(), "vipTimeout");
    }

    @Override
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Asks the server for the languages of this earphone and mode, then chooses the pair kept for
     * the mode (or the defaults).
     */
    @Override
    public void loadLanguageList() {
        LanguageListAPI api = new LanguageListAPI();
        // The request sends the presenter's type, version and mode strings, and api.mode is kept
        // so the reply can be matched to the mode that asked for it.
        api.type = presenter.getEarphoneTypeString();
        api.version = presenter.getEarphoneVersionString();
        api.mode = presenter.getModeString();
        api.post(new APIListener() {
            @Override
            public void onSuccess() {
                // The reply is dropped if the view is gone or the mode has changed, e.g. a
                // dialog-mode reply that arrives after a switch to listen mode.
                if (languageSelectView == null || !api.mode.equals(presenter.getModeString())) {
                    return;
                }
                List<LanguageBean> languageList = LanguageUtils.getLanguageList();
                // The list from LanguageUtils is refilled in place, so every holder of that list
                // sees the new languages.
                languageList.clear();
                languageList.addAll(api.list);
                presenter.charge = api.charge;
                // Index 0 is the left language and index 1 the right, as the two setters below use
                // them.
                LanguageBean[] languages = LanguageUtils.getDefaultLanguage(api.mode);
                presenter.setLeftLanguage(languages[0]);
                presenter.setRightLanguage(languages[1]);
                languageSelectView.initLanguageList(languageList, languages[0], languages[1]);
            }

            @Override
            public void onError(int statusCode, String responseBody) {
                Logg.e("TransFragment", "language list: " + statusCode + " " + responseBody);
                // The toast shows only while the fragment is attached; the log line is written
                // either way.
                if (isAdded()) {
                    Toastt.shortToast(context, responseBody);
                }
            }
        });
    }

    @Override
    public void clearList() {
        transView.clearList();
    }

    @Override
    public void addTranslateMessage(TranslationMessage msg) {
        transView.addTranslateMessage(msg);
    }

    /**
     * A side starts a new sentence: its earlier sentences are final.
     */
    @Override
    public void updateListToFinish(int side) {
        // e.g. when the left side (type 1) starts a sentence, every earlier message of type 1 is
        // marked finished, and the right side's messages are left alone.
        for (TranslationMessage message : getMessageList()) {
            if (message.type == side) {
                message.isFinished = true;
            }
        }
    }

    @Override
    public void showErrorMessage(int messageType, String message) {
        // A null message falls back to the generic network text.
        tvNetError.setText(message != null ? message : getString(R.string.network_not_working_native));
        llNetError.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideErrorMessage() {
        llNetError.setVisibility(View.GONE);
    }

    @Override
    public boolean isSwitching() {
        // Counts as switching while the language panel is anything but fully collapsed, including
        // while it is being dragged.
        return slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED;
    }

    @Override
    public List<TranslationMessage> getMessageList() {
        return transView.getMessageList();
    }

    @Override
    public void addAudio(String filePath, String sessionId) {
        transView.addAudio(filePath, sessionId);
    }

    @Override
    public void showRetryItem() {
        TranslationMessage retry = new TranslationMessage();
        // Rows of type 4 are the retry rows, and hideRetryItem removes rows by that same number.
        retry.type = 4;
        getMessageList().add(retry);
        updateList();
    }

    @Override
    public void hideRetryItem() {
        // Iterator.remove drops rows while walking the list, and every type-4 row goes, so
        // repeated retry rows are cleared too.
        Iterator<TranslationMessage> iterator = getMessageList().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().type == 4) {
                iterator.remove();
            }
        }
        updateList();
    }

    @Override
    public void updateEarphoneState(int side) {
        // Side 0 shows no ripple; 1 pulses in the left colour, and any other value pulses in the
        // right colour.
        if (side != 0) {
            rippleClickView.click(ContextCompat.getColor(context, side == 1 ? R.color.side_left : R.color.side_right));
        }
    }

    /**
     * Called per side with that earbud's level; the icon shows the lower one.
     */
    @Override
    public void updateBatteryState(int side, int level) {
        // Side 1 fills slot 0 and any other side fills slot 1. e.g. left at 80 with right still at
        // 100 gives image level min(80, 100) * 100 = 8000.
        battery[side == 1 ? 0 : 1] = level;
        imgBattery.setImageLevel(Math.min(battery[0], battery[1]) * 100);
    }

    @Override
    public int getEarphoneType() {
        return earphoneType;
    }

    /**
     * Without the microphone permission the microphone screen covers this one; once the user has
     * granted it there, init goes on.
     */
    @Override
    public boolean checkPermission() {
        // With the permission already granted, this returns true at once and the caller goes on.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The tag check keeps repeated calls from stacking a second microphone screen.
        if (getChildFragmentManager().findFragmentByTag("microphone") == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_main, new MicrophoneFragment().setOnGrantedListener(presenter::init), "microphone")
                    .commitAllowingStateLoss();
        }
        // false tells the caller to stop here; MicrophoneFragment runs presenter.init again after
        // the grant.
        return false;
    }

    @Override
    public void onLeftLanguageSelected(LanguageBean language) {
        presenter.setLeftLanguage(language);
    }

    @Override
    public void onRightLanguageSelected(LanguageBean language) {
        presenter.setRightLanguage(language);
    }

    @Override
    public void onPanelClicked() {
        // Expanded collapses, and any other state, such as collapsed or dragging, expands.
        slidingLayout.setPanelState(slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                ? SlidingUpPanelLayout.PanelState.COLLAPSED : SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    @Override
    public void onMessageClicked(int position, TranslationMessage message) {
        // Tapping a message replays its recorded audio file.
        AudioUtils.playAudio(message.audioFile);
    }

    /**
     * The retry row starts the side that stopped again.
     */
    @Override
    public void onRetryClicked(int position, TranslationMessage message) {
        // Restores the side recorded at the last start before starting again.
        presenter.earphoneSide = presenter.lastEarphoneSide;
        presenter.startTranslate();
    }

    @Override
    public void onErrorClicked(int position, TranslationMessage message) {
    }
}
