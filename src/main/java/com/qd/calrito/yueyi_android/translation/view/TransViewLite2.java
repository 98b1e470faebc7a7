/*
 * Shows a live translation as two parallel text panes, native and target, each made of a history
 * of finished sentences and a talking line for the sentence in progress. addTranslateMessage
 * stores every message via MessageUtils and then compares its sessionId with currentSessionId to
 * decide whether to start a new talking line, update it, or move it into history. The history
 * strings are static, so every instance shares them, and they outlive a view until clearList
 * resets them. A wave animation runs between onPlayClicked and onStopClicked, and its height
 * follows volume events received in onEvent.
 */
package com.qd.calrito.yueyi_android.translation.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.model.BusEvent;
import com.qd.calrito.yueyi_android.translation.bean.TranslationMessage;
import com.qd.calrito.yueyi_android.translation.utils.MessageUtils;
import com.qd.calrito.yueyi_android.translation.utils.audio.AudioUtils;
import com.qd.calrito.yueyi_android.utils.PhoneUtils;
import com.qd.calrito.yueyi_android.view.WaveHelper;
import com.qd.calrito.yueyi_android.view.WaveView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransViewLite2 extends TransView {

    @BindView(R.id.tv_native)
    TextView tvNative;
    @BindView(R.id.tv_target)
    TextView tvTarget;
    @BindView(R.id.tv_native_talking)
    TextView tvNativeTalking;
    @BindView(R.id.sv_native)
    ScrollView svNative;
    @BindView(R.id.tv_target_talking)
    TextView tvTargetTalking;
    @BindView(R.id.sv_target)
    ScrollView svTarget;
    @BindView(R.id.waveView)
    public WaveView waveView;
    @BindView(R.id.tv_tips)
    TipTextView tvTips;

    /**
     * Drives the wave animation; it is created in initView after waveView has been bound.
     */
    WaveHelper waveHelper;
    private List<TranslationMessage> messageList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Starts empty, so the first message with a non-empty sessionId is treated as a new sentence.
     */
    private String currentSessionId = "";
    private static String nativeString = "";
    private static String targetString = "";

    public TransViewLite2(Context context) {
        super(context);
    }

    public TransViewLite2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_trans_lite2, this, false);
        // Fills the @BindView fields from the inflated root; every field use below depends on this
        // running first.
        ButterKnife.bind(this,root);
        waveHelper = new WaveHelper(waveView);
        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        waveView.setWaterLevelRatio(0.5f);
        waveView.setBorder(0,0);
        waveView.setWaveColor(0x1A0176FF, 0x1A0176FF);
        addView(root);

    }

    @Override
    public void updateList() {
        // Re-renders only the finished history; the talking lines keep their text.
        tvNative.setText(nativeString);
        tvTarget.setText(targetString);

        tvNative.setVisibility(VISIBLE);
        tvTarget.setVisibility(VISIBLE);
    }

    @Override
    public void clearList() {
        messageList.clear();
        nativeString = "";
        targetString = "";
        tvNativeTalking.setText("");
        tvTargetTalking.setText("");
        tvNative.setText("");
        tvTarget.setText("");
    }

    @Override
    public List<TranslationMessage> getMessageList() {
        return messageList;
    }

    @Override
    public void addTranslateMessage(TranslationMessage newMessage) {
        // A blank target becomes a single space, which trims to empty in the check below, so a
        // talking pair with no translation is never copied into history.
        if (TextUtils.isEmpty(newMessage.targetText)) {
            newMessage.targetText = " ";
        }
        MessageUtils.addMessage2List(newMessage, messageList);
        if(tvNative.getVisibility() != VISIBLE){
            tvNative.setVisibility(VISIBLE);
            tvTarget.setVisibility(VISIBLE);
        }
        if (!newMessage.sessionId.equals(currentSessionId)){// 新的一句话对话
            // On a new sentence the previous talking pair is committed to history only when both
            // trimmed sides are non-empty, joined with a newline: history "hi" plus talking "ok"
            // becomes "hi\nok".
            String lastTalkingNative = tvNativeTalking.getText().toString().trim();
            String lastTalkingTarget = tvTargetTalking.getText().toString().trim();
            if(!TextUtils.isEmpty(lastTalkingNative) && !TextUtils.isEmpty(lastTalkingTarget)){
                nativeString += (nativeString.isEmpty() ? "" : "\n") + lastTalkingNative;
                targetString += (targetString.isEmpty() ? "" : "\n") + lastTalkingTarget;
                tvNative.setText(nativeString);
                tvTarget.setText(targetString);
            }
            // 更新当前正在显示说话的句子
            tvNativeTalking.setText(newMessage.nativeText);
            tvTargetTalking.setText(newMessage.targetText);
            // Later messages with this sessionId take the else branch until a different session
            // arrives.
            currentSessionId = newMessage.sessionId;
        } else { //更新正在显示说话的句子
            if (!newMessage.isFinished) {
                tvNativeTalking.setText(newMessage.nativeText);
                tvTargetTalking.setText(newMessage.targetText);
            }else{// 当前句子结束
                // A finished message is appended to history from its own text, not from the
                // talking lines.
                nativeString += (nativeString.isEmpty() ? "" : "\n") + newMessage.nativeText ;
                targetString += (targetString.isEmpty() ? "" : "\n") + newMessage.targetText;
                tvNative.setText(nativeString);
                tvTarget.setText(targetString);
                // The talking lines are set to a space, which trims to empty, so the next new
                // session does not copy this sentence into history a second time.
                tvNativeTalking.setText(" ");
                tvTargetTalking.setText(" ");
            }
        }
        // The scroll is posted to the main looper so that it runs later, after this call has
        // returned and the new text has been set.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                svNative.fullScroll(FOCUS_DOWN);
                svTarget.fullScroll(FOCUS_DOWN);
            }
        });
    }

    @Override
    public void addAudio(String url, String sessionId) {
        // Unlike addTranslateMessage, adding audio does not re-render the panes, because audio is
        // not shown in this view.
        if (MessageUtils.addAudio2List(url, sessionId, messageList)){
            if (!PhoneUtils.isInCall(getContext())) {
                AudioUtils.playQueue(url);
            }
        }
    }

    @Override
    public void onPlayClicked() {
        waveHelper.start();
    }

    @Override
    public void onStopClicked() {
        // The volume is zeroed before cancelling so that the wave is flat when it stops.
        waveHelper.setVolume(0, 0);
        waveHelper.cancel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        if (event.event == BusEvent.EVENT_AUDIO_VOL) {
            // Volume moves the wave only while the presenter's native model is translating;
            // otherwise the wave is forced flat.
            if (presenter != null && presenter.nativeModel.isInTranslation()) {
                double volume = (double) event.obj;
                waveHelper.setVolume(volume, 160);
            } else {
                waveHelper.setVolume(0, 0);
            }
        }
    }

    @Override
    public void showTips(String s, boolean isFinal) {
        tvTips.setText(s);
        tvTips.showTips();
    }
}
