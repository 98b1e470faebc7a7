/*
 * Abstract base for translation screens: a FrameLayout that holds a TranslatePresenter and
 * declares the list, tip and playback actions that subclasses must provide.
 */
package com.qd.calrito.yueyi_android.translation.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qd.calrito.yueyi_android.translation.bean.TranslationMessage;
import com.qd.calrito.yueyi_android.translation.presenter.TranslatePresenter;

import java.util.List;

public abstract class TransView extends FrameLayout {
    /**
     * Null until setPresenter is called.
     */
    TranslatePresenter presenter;

    public void setPresenter(TranslatePresenter presenter) {
        this.presenter = presenter;
    }

    public TransView(Context context) {
        super(context);
        // initView runs from the super constructor, before the subclass's field initializers, so
        // values it assigns to initialized subclass fields get overwritten.
        initView(context);
    }

    public TransView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    abstract void initView(Context context);

    public abstract void onStopClicked();

    public abstract void onPlayClicked();

    public abstract void showTips(String text, boolean isSent);

    public abstract void updateList();

    public abstract void clearList();

    public abstract void addTranslateMessage(TranslationMessage msg);

    public abstract List<TranslationMessage> getMessageList();

    public abstract void addAudio(String filePath, String sessionId);
}
