/*
 * Converts translation messages to a stored JSON form, and that JSON back to plain text. toJSON
 * keeps only messages of type 1 or 2, and toString turns each stored entry into its native and
 * target lines.
 */
package com.qd.calrito.yueyi_android.translation.export;

import com.alibaba.fastjson.JSON;
import com.qd.calrito.yueyi_android.translation.bean.TranslationMessage;

import java.util.ArrayList;
import java.util.List;

public class ExportUtils {

    /**
     * List<TranslationMessage> 转为JSON
     */
    public static String toJSON(List<TranslationMessage> list) {
        List<ExportContentBean> exportList = new ArrayList<>();
        for (TranslationMessage message : list) {
            // Messages of any other type are dropped, so an input with none of these types gives
            // an empty JSON array.
            if (message.type == 1 || message.type == 2) {
                ExportContentBean content = new ExportContentBean();
                content.side = message.type;
                content.nativeCode = message.nativeCode;
                content.nativeText = message.nativeText;
                content.targetCode = message.targetCode;
                content.targetText = message.targetText;

                exportList.add(content);
            }

        }
        return JSON.toJSONString(exportList);
    }

    /**
     * List<ExportContentBean> json 转为文本
     */
    public static String toString(String json) {
        List<ExportContentBean> exportList = null;

        try {
            exportList = JSON.parseArray(json, ExportContentBean.class);
        } catch (Exception e) {
        }
        // If parsing throws or yields null, the result is an empty string. Otherwise each entry
        // adds a native line, a target line and a blank line, so two entries give six lines.
        if (exportList == null)
        {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (ExportContentBean message : exportList) {

            builder.append(message.nativeText + "\n");
            builder.append(message.targetText + "\n");
            builder.append("\n");


        }
        return builder.toString();
    }
}
