/*
 * Serializable chat message for the translation screen: type picks one of the cases 0 to 4 listed
 * in its doc comment, nativeText and targetText with their codes hold the two sides, audioFile
 * holds the recording path, and isFinished drives the completion animation. errorTextId defaults
 * to R.string.reconnect and sessionId starts empty.
 */
package com.qd.calrito.yueyi_android.translation.bean;

import com.qd.calrito.yueyi_android.R;

import java.io.Serializable;

/**
 * 聊天消息
 */
public class TranslationMessage implements Serializable {
    /**
     * 聊天类型
     * 语音翻译==翻译内容==可以点击语音对话==可以点击分享
     * 0
     * || || || || || || || ||
     * ----------------------
     * 1
     * || || || || || ||
     * || || || || ||
     * ----------------------
     * 2
     * || || -- || || ||
     * || || || || ||对面网络异常===重连
     * ----------------------
     * 3
     * || || || || || ||
     * || -翻译错误请重试==== ||
     * ----------------------
     * 4
     * || || || || || ||
     * || || || || || ||智能客服===“您可以点击右上角和我对谈”
     * ----------------------
     */
    public int type;

    // 智能客服会话
    public String sessionId = "";
    //要用来显示的string文件中id---错误消息
    public int errorTextId = R.string.reconnect;
    //我的文字 -- 我的语音
    public String nativeText, targetText, nativeCode, targetCode;
    public boolean isFromButton = true;
    //录音路径
    public String audioFile;

    // UI 重要，显示完成动画
    public boolean isFinished;
}
