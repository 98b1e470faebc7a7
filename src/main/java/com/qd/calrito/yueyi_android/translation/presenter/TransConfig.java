/*
 * Holds the settings for one translation mode. setMode stores the mode and overwrites the SCO,
 * left-channel auto-start, callback-filter and start-code fields with that mode's fixed values.
 * Assigning the public mode field directly leaves the other fields unchanged, and a mode number
 * with no matching case changes only mode.
 */
package com.qd.calrito.yueyi_android.translation.presenter;

import com.qd.calrito.yueyi_android.translation.Trans;

public class TransConfig {
    //翻译模式 1、2、3，其中3为听译模式
    public int mode = Trans.TRANS_MODE_MIX;
    //是否使用蓝牙SCO
    public boolean useSCO = true;
    //是否自动开启左通道
    public boolean autoStartLeft = true;
    //是否过滤回调
    public boolean filterCallback = true;
    //当前模式使用的开启码
    public String startCode;

    public void setMode(int mode) {
        this.mode = mode;
        // Each case sets all four fields, so switching between these modes never keeps a value
        // from the previous mode.
        switch (mode) {
            case Trans.TRANS_MODE_MIX:
                useSCO = true;
                autoStartLeft = true;
                filterCallback = true;
                startCode = "BA,01";
                break;
            case Trans.TRANS_MODE_LITE1:
                useSCO = true;
                autoStartLeft = false;
                filterCallback = false;
                startCode = "BA,FA";
                break;
            case Trans.TRANS_MODE_LITE2:
                useSCO = false;
                autoStartLeft = false;
                filterCallback = true;
                startCode = "BA,FB";
                break;
        }
    }

    public boolean isListeningMode(){
        return mode==Trans.TRANS_MODE_LITE2;
    }
}
