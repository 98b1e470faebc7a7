/*
 * Shows the Mix mode conversation as a scrolling list built from one synchronized message list
 * that the adapter reads from. Messages and audio come in through the overridden list methods; the
 * adding and clearing ones change messageList and then call updateList, which refreshes the view
 * and scrolls to the newest item. In test mode a row of buttons goes to onTestButtonClicked, which
 * passes left or right clicks to the presenter as sides 1 and 2, or sends empty data for the
 * current side.
 */
package com.qd.calrito.yueyi_android.translation.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.i18n.I18nManager;
import com.qd.calrito.yueyi_android.model.Settings;
import com.qd.calrito.yueyi_android.translation.adapter.MessageAdapter;
import com.qd.calrito.yueyi_android.translation.bean.TranslationMessage;
import com.qd.calrito.yueyi_android.translation.guide.GuideUtils;
import com.qd.calrito.yueyi_android.translation.utils.MessageUtils;
import com.qd.calrito.yueyi_android.translation.utils.audio.AudioUtils;
import com.qd.calrito.yueyi_android.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Mix translation screen (mode 1): each earbud speaks its own language, the sentences show as
 * left and right bubbles. The test row (test mode only) stands in for the earbud clicks.
 */
public class TransFragmentMix extends TransFragment {

    RecyclerView rvMessage;
    LinearLayout llTest;
    TextView tvTestLeft;
    TextView tvTestRight;
    ImageView imgTitle;

    /**
     * getMessageList hands out this same list, so it is changed in place and never replaced; the
     * synchronized wrapper makes each single add or clear atomic, but iterating over it still
     * needs a lock on the list.
     */
    private final List<TranslationMessage> messageList = Collections.synchronizedList(new ArrayList<>());
    private MessageAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trans_mix;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        adapter = new MessageAdapter(messageList, this);
        rvMessage.setLayoutManager(new LinearLayoutManager(context));
        rvMessage.setAdapter(adapter);
        llTest.setVisibility(Settings.testMode ? View.VISIBLE : View.GONE);
        GuideUtils.showMixGuide(getFragmentManager());
    }

    @Override
    void initTitle(View view) {
        imgTitle.setImageResource(I18nManager.getManager().getIconTitleId());
    }

    void onTestButtonClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_test_left:
                // Sides 1 and 2 are the earphoneSide values that the break case below relies on.
                presenter.onEarphoneClick(1);
                break;
            case R.id.tv_test_right:
                presenter.onEarphoneClick(2);
                break;
            case R.id.tv_test_break:
                (presenter.earphoneSide == 2 ? presenter.targetModel : presenter.nativeModel).sendEmptyData();
                break;
        }
    }

    @Override
    public void updateList() {
        adapter.notifyDataSetChanged();
        // Keeps the newest message in view by scrolling to the last index, e.g. with 5 items it
        // scrolls to position 4.
        rvMessage.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void clearList() {
        messageList.clear();
        updateList();
    }

    @Override
    public void addTranslateMessage(TranslationMessage msg) {
        // MessageUtils decides where msg goes in the list, and the view refreshes in every case.
        MessageUtils.addMessage2List(msg, messageList);
        updateList();
    }

    @Override
    public List<TranslationMessage> getMessageList() {
        return messageList;
    }

    @Override
    public void addAudio(String filePath, String sessionId) {
        // The clip plays only when MessageUtils reports success and no phone call is active; the
        // list refreshes either way.
        if (MessageUtils.addAudio2List(filePath, sessionId, messageList) && !PhoneUtils.isInCall(context)) {
            AudioUtils.playQueue(filePath);
        }
        updateList();
    }
}
