/*
 * Merges streaming translation results and their audio into a message list, matching by sessionId
 * against only the newest entries. addMessage2List updates an unfinished match in place or appends
 * the message. addAudio2List attaches a file to a match and marks it finished. After that, later
 * text for the same session no longer matches the finished entry and is appended as a new one.
 */
package com.qd.calrito.yueyi_android.translation.utils;

import com.qd.calrito.yueyi_android.translation.bean.TranslationMessage;
import com.qd.calrito.yueyi_android.utils.Logg;

import java.util.List;

public class MessageUtils {

    /**
     * Scans at most the last five entries, newest first; for a list of 10 it checks indexes 9 down
     * to 5.
     */
    public static TranslationMessage findBySessionId(List<TranslationMessage> data, String sessionId) {
        if (sessionId == null) return null;
        for (int i = data.size() - 1; i >= 0 && i > data.size() - 6; i--) {
            if (sessionId.equals(data.get(i).sessionId)) {
                return data.get(i);
            }
        }
        return null;
    }

    /*
     * 将消息添加到消息列表。
     * 倒序遍历最近的消息，寻找未完成且sessionId相同的消息并更新，否则追加。
     * */
    public static void addMessage2List(TranslationMessage msg, List<TranslationMessage> data) {
        // A result whose native text is exactly one of these six strings is dropped without
        // touching the list.
        if ("波".equals(msg.nativeText) || "波.".equals(msg.nativeText) || "拨".equals(msg.nativeText) || "拨.".equals(msg.nativeText) || "播".equals(msg.nativeText) || "播.".equals(msg.nativeText))
            return;
        boolean hasExists = false;
        int size = data.size();
        for (int i = size - 1; i >= 0; i--) {
            TranslationMessage item = data.get(i);
            if (item.sessionId.equals(msg.sessionId) &&!item.isFinished) {
                item.nativeText = msg.nativeText;
                item.targetText = msg.targetText;
                item.isFinished=msg.isFinished;
                hasExists = true;
                break;
            }
            // This check runs after the comparison, so up to six entries are examined: for size
            // 10, indexes 9 down to 4.
            if (i < size - 5) {
                break;
            }
        }
        if (!hasExists) {
            data.add(msg);
        }
    }

    public static boolean addAudio2List(String audio, String sessionId, List<TranslationMessage> data) {
        TranslationMessage item = MessageUtils.findBySessionId(data, sessionId);
        if (item != null) {
            Logg.e("MessageUtils", "---------TranslationFragment.onAudio----" + sessionId);
            if (item.audioFile == null) {
                item.audioFile = audio;
                item.isFinished = true;
            }
        } else {
            Logg.e("MessageUtils", "^^^^TranslationFragment.onAudio^^^^NotFoundMsg^^^^" + sessionId);
        }
        return item!=null;
    }
}
