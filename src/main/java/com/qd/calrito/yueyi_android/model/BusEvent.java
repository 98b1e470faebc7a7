/*
 * Message object for the app's EventBus traffic: an integer event code from the constants below
 * plus an optional payload. post() sends the instance on EventBus's default bus, and subscribers
 * tell events apart only by the event number. Codes are grouped by tens: scanning, music, phone,
 * firmware, upgrade, ear-level get/got/set, volume, video, language, modes and exit. Every code
 * must stay unique, because a reused number would reach the wrong handler.
 */
package com.qd.calrito.yueyi_android.model;

import org.greenrobot.eventbus.EventBus;

public class BusEvent {

    public static final int EVENT_NOT_FIND = 12;
    public static final int EVENT_SCAN = 11;

    public static final int EVENT_START_MUSIC = 21;
    public static final int EVENT_STOP_MUSIC = 22;

    public static final int EVENT_ON_PHONE = 31;
    public static final int EVENT_ON_PHONE_OFF = 32;

    //获取数据 start//
    public static final int EVENT_FIRMWARE_VERSION_REQ = 41;
    public static final int EVENT_FIRWARE_VERSION_GOT = 42;
    //获取数据 end//

    //升级 start//
    public static final int EVENT_UPGRADE_REQ = 45;
    public static final int EVENT_UPGRADE_CFM_YES = 46;
    public static final int EVENT_UPGRADE_CFM_NO = 47;
    //升级 end//


    public static final int EVENT_GET_CURRENT_DATA = 51;
    public static final int EVENT_GET_LEFT_LOW = 52;
    public static final int EVENT_GET_LEFT_HIGH = 53;
    public static final int EVENT_GET_RIGHT_LOW = 54;
    public static final int EVENT_GET_RIGHT_HIGH = 55;

    public static final int EVENT_GOT_CURRENT_DATA = 61;
    public static final int EVENT_GOT_LEFT_LOW = 62;
    public static final int EVENT_GOT_LEFT_HIGH = 63;
    public static final int EVENT_GOT_RIGHT_LOW = 64;
    public static final int EVENT_GOT_RIGHT_HIGH = 65;

    public static final int EVENT_SET_LEFT_LOW = 72;
    public static final int EVENT_SET_LEFT_HIGH = 73;
    public static final int EVENT_SET_RIGHT_LOW = 74;
    public static final int EVENT_SET_RIGHT_HIGH = 75;

    public static final int EVENT_AUDIO_VOL = 91;//音量大小

    public static final int EVENT_VIDEO_FINISHED = 81;
    public static final int EVENT_MS_ERROR=101;

    public static final int EVENT_LANGUAGE_CHANGED = 100;

    //各mode定义开始
    public static final int EVENT_MODE_MIX = 111;
    public static final int EVENT_MODE_LITE1 = 112;
    public static final int EVENT_MODE_LITE2 = 113;

    //各mode定义结束
    public static final int EVENT_EXIT_TRANSLATION = 201;



    public int event = 0;
    /**
     * Stays null when the one-argument constructor is used; its type depends on the event, so
     * subscribers must cast it.
     */
    public Object obj;

    public BusEvent(int event) {
        this.event=event;
    }
    public BusEvent(int event, Object obj) {
        this.event=event;
        this.obj=obj;
    }

    /**
     * Subscribers only receive it if they are registered on the same process-wide default
     * EventBus.
     */
    public void post(){
        EventBus.getDefault().post(this);
    }

}
