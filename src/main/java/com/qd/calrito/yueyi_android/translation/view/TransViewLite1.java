/*
 * Shows translation messages as a scrolling RecyclerView list, keeping them in a synchronized list
 * that the caller's adapter is expected to render. New text goes through
 * MessageUtils.addMessage2List and new audio through MessageUtils.addAudio2List, and each is
 * followed by updateList, which refreshes the adapter and jumps to the last row. rvMessage is
 * created in initView, so setAdapter must run after it, and before any add or clear call, because
 * updateList calls the adapter without a null check. Play, stop and tip callbacks have no effect
 * in this view.
 */
package com.qd.calrito.yueyi_android.translation.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.translation.bean.TranslationMessage;
import com.qd.calrito.yueyi_android.translation.utils.MessageUtils;
import com.qd.calrito.yueyi_android.translation.utils.audio.AudioUtils;
import com.qd.calrito.yueyi_android.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TransViewLite1 extends TransView {
    public RecyclerView rvMessage;
    RecyclerView.Adapter adapter;
    /**
     * getMessageList returns this same list object, so an adapter built on it sees every change
     * made here; the synchronized wrapper serializes single calls, not iteration.
     */
    private List<TranslationMessage> messageList = Collections.synchronizedList(new ArrayList<>());

    public TransViewLite1(Context context) {
        super(context);
    }

    public TransViewLite1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // The adapter is kept in a field as well, because updateList notifies it directly instead
        // of reading it back from rvMessage.
        rvMessage.setAdapter(adapter);
    }

    @Override
    void initView(Context context) {
        //关联布局layout
        View root = LayoutInflater.from(context).inflate(R.layout.view_trans_lite1, this, false);
        // The layout is inflated with attachToRoot false and added by addView below, so rvMessage
        // is found inside the inflated root rather than through this view.
        rvMessage = root.findViewById(R.id.rv_message);
        rvMessage.setLayoutManager(new LinearLayoutManager(context));
        addView(root);
    }

    @Override
    public void updateList() {
        adapter.notifyDataSetChanged();
        if(rvMessage != null){
            // Scrolls to index itemCount - 1 so the newest message stays in view; with three items
            // that is position 2.
            rvMessage.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void clearList() {
        messageList.clear();
        // The list is cleared first so the adapter refresh below reports zero rows.
        updateList();
    }

    @Override
    public List<TranslationMessage> getMessageList() {
        return messageList;
    }

    @Override
    public void addTranslateMessage(TranslationMessage newMessage) {
        MessageUtils.addMessage2List(newMessage, messageList);
        updateList();
    }

    @Override
    public void addAudio(String url, String sessionId) {
        // Playback starts only when addAudio2List returns true, and is skipped while PhoneUtils
        // reports a phone call in progress; the list is refreshed in every case.
        if (MessageUtils.addAudio2List(url, sessionId, messageList)){
            if (!PhoneUtils.isInCall(getContext())) {
                AudioUtils.playQueue(url);
            }
        }
        updateList();
    }

    @Override
    public void onPlayClicked() {

    }

    @Override
    public void onStopClicked() {

    }

    @Override
    public void showTips(String s, boolean isFinal) {

    }
}
