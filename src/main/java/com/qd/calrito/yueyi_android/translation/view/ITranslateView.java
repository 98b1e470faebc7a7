package com.qd.calrito.yueyi_android.translation.view;

import com.qd.calrito.yueyi_android.translation.bean.TranslationMessage;

import java.util.List;

/**
 * Operations the translation screen offers to its controller: list changes, playback state, tips,
 * errors, language and earphone state.
 */
public interface ITranslateView {
    /**
     * 实时翻译停止触发动作
     */
    void onStopClicked();

    /**
     * 播放时点击触发动作
     */
    void onPlayClicked();

    /**
     * 刷新界面状态
     */
    void updateStateView();

    /**
     * 显示toast提示
     *
     * @param text   提示内容
     * @param isSent 是否是发言提示
     */
    void showTips(String text, boolean isSent);

    /**
     * 消息列表更新
     */
    void updateList();

    /**
     * 发言超时提示
     */
    void showTimeEmpty();

    /**
     * 翻译界面是否在前台显示
     */
    boolean isShowing();

    /**
     * 加载语言列表
     */
    void loadLanguageList();

    /**
     * 清空翻译列表
     */
    void clearList();

    /**
     * 翻译列表中添加一条消息
     *
     * @param msg 消息
     */
    void addTranslateMessage(TranslationMessage msg);

    /**
     * 播放完毕更新翻译列表
     *
     * @param side 开始翻译的耳机（1左，2右），该侧之前的消息已结束
     */
    void updateListToFinish(int side);

    /**
     * 显示服务异常提示
     *
     * @param messageType 消息类型
     * @param message     异常提示
     */
    void showErrorMessage(int messageType, String message);

    /**
     * 隐藏服务异常提示
     */
    void hideErrorMessage();

    /**
     * 是否正在切换语言
     */
    boolean isSwitching();

    /**
     * Messages currently in the translation list.
     */
    List<TranslationMessage> getMessageList();

    /**
     * 保存录音文件到录音列表
     *
     * @param filePath  音频文件路径
     * @param sessionId 对应消息的sessionId
     */
    void addAudio(String filePath, String sessionId);

    /**
     * 显示可重试项
     */
    void showRetryItem();

    /**
     * 隐藏可重试项
     */
    void hideRetryItem();

    /**
     * 更新耳机连接状态
     */
    void updateEarphoneState(int state);

    /**
     * 更新耳机电量状态
     *
     * @param side  耳机（1左，2右）
     * @param level 该侧电量
     */
    void updateBatteryState(int side, int level);

    int getEarphoneType();

    /**
     * Only reports whether the permission check passes; nothing here says what happens when it
     * does not.
     */
    boolean checkPermission();
}
