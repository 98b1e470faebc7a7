/*
 * String constants for a text protocol with the earphones. CODE_ values have the form "BA,xx" and
 * GOT_ values have the form "AB" followed by hex digits. The Chinese comments pair most of them as
 * a command and the answer or event tied to it, for example CODE_CHECK_HFP with GOT_HFP_CONNECTED
 * and GOT_HFP_NOT_SCONNECTED. Only values are defined here; matching and sending happen elsewhere.
 */
package com.qd.calrito.yueyi_android.bluetooth;

/**
 * 蓝牙码常量
 */
public class Code {

    //启动混音
    public static final String CODE_START_MIX = "BA,01";
    //检查HFP连接状态
    public static final String CODE_CHECK_HFP = "BA,05";
    //HFP是否已连接
    public static final String GOT_HFP_NOT_SCONNECTED= "AB04";
    /**
     * AB03 and AB04 differ only in their last digit, which separates the connected and
     * not-connected HFP answers.
     */
    public static final String GOT_HFP_CONNECTED = "AB03";



    /**
     * These three share the prefix AB0A and differ only in the final two digits (01, 00, 02). A
     * comparison must cover the full string to tell them apart.
     */
    public static final String GOT_SCO_ON = "AB0A01";
    public static final String GOT_SCO_OFF = "AB0A00";
    public static final String GOT_SCO_ERROR = "AB0A02";

    //获取电量
    public static final String CODE_BATTERY = "BA,08";
    /**
     * Going by its comment, this goes with CODE_BATTERY.
     */
    public static final String GOT_BATTERY_SPP="AB88";




    //BA,03 断开耳机
    public static final String CODE_EXIT = "BA,03";
    //耳机主动断开
    public static final String GOT_EXITED = "AB83";


    //BA,04 获取耳机的连接状态
    public static final String CODE_IF_CONNECTED = "BA,04";
    /**
     * Both start with AB44. The final 01 or 00 separates connected from disconnected, per their
     * names and the BA,04 comment.
     */
    public static final String GOT_HEADSETS_CONNECTED = "AB4401";
    public static final String GOT_HEADSETS_DISCONNEDTED = "AB4400";

    //BA,06 分享手机名称
    public static final String CODE_PHONE_NAME = "BA,06";

    //BA,07 获取版本号
    public static final String CODE_VERSION = "BA,07";



    //版本信息
    public static final String GOT_FIRMWARE_VERSION = "AB77";



    //BA,09 请求升级
    public static final String CODE_UPGRADE_REQ = "BA,09";
    //AB,8900   不能升级
    //AB,8901   可以升级
    public static final String GOT_FIRMWARE_CAN_NOT_UPGRADE = "AB8900";
    /**
     * The comment above gives AB,8900 and AB,8901 with a comma; these constants leave it out.
     */
    public static final String GOT_FIRMWARE_CAN_UPGRADE = "AB8901";


    //BA,12 左耳机准备就绪
    public static final String CODE_LEFT_READY = "BA,12";
    //左耳机点击
    public static final String GOT_LEFT_CLICK = "AB01";
    //BA,22 右耳机准备就绪
    public static final String CODE_RIGHT_READY = "BA,22";
    //右耳机点击
    public static final String GOT_RIGHT_CLICK = "AB02";
    //启动的时候在盒子里
    public static final String GOT_STARTED_IN_BOX = "AB11";
    //启动的时候不在盒子里
    public static final String GOT_STARTED_NOT_IN_BOX = "AB12";
    //BA,FA 开始喊话
    public static final String CODE_START_DIALOGUE = "BA,FA";
    //BA,FB 开始倾听
    public static final String CODE_START_LISTENING = "BA,FB";
    //左耳机长按不松
    public static final String GOT_LEFT_DOWN = "AB61";
    //左耳机松开
    public static final String GOT_LEFT_UP = "AB62";
    //右耳机长按不松
    public static final String GOT_RIGHT_DOWN = "AB63";
    //右耳机松开
    public static final String GOT_RIGHT_UP = "AB64";

    //BA,F1 提醒左耳机损坏；左耳机双击
    public static final String CODE_LEFT_ERROR = "BA,F1";
    /**
     * Per the comment, BA,F1 serves as a damage alert for the left earphone, and AB65 is the left
     * double-click.
     */
    public static final String GOT_LEFT_DOUBLE_CLICK = "AB65";

    //BA,F2 提醒右耳机损坏；右耳机双击
    public static final String CODE_RIGHT_ERROR = "BA,F2";
    /**
     * Same layout as the left pair, with AB67 for the right double-click.
     */
    public static final String GOT_RIGHT_DOUBLE_CLICK = "AB67";


    //获取均衡器高频值
    public static final String GOT_LEFT_HIGH = "AB9C";
    /**
     * In several pairs, the GOT hex byte is the CODE byte plus 0x80. For example, BA,1C gives 0x1C
     * + 0x80 = 0x9C, which is AB9C. BA,1B to BA,1E, BA,1A, BA,08 and BA,09 follow this rule, but
     * BA,07 and AB77 do not.
     */
    public static final String CODE_GET_LEFT_HIGH = "BA,1C";
    public static final String GOT_RIGHT_HIGH = "AB9E";
    public static final String CODE_GET_RIGHT_HIGH = "BA,1E";
    //修改左耳机均衡器高频值
    public static final String CODE_SET_LEFT_HIGH = "BA,20";
    //修改右耳机均衡器高频值
    public static final String CODE_SET_RIGHT_HIGH = "BA,23";


    //获取均衡器低频值
    public static final String GOT_LEFT_LOW = "AB9B";
    /**
     * Low-frequency queries use the same +0x80 pairing: BA,1B with AB9B and BA,1D with AB9D.
     */
    public static final String CODE_GET_LEFT_LOW = "BA,1B";
    public static final String GOT_RIGHT_LOW = "AB9D";
    public static final String CODE_GET_RIGHT_LOW = "BA,1D";
    //修改左耳机均衡器低频值
    public static final String CODE_SET_LEFT_LOW = "BA,1F";
    //修改右耳机均衡器低频值
    public static final String CODE_SET_RIGHT_LOW = "BA,21";

    //获取当前均衡器数据
    public static final String GOT_CURRENT_DATA = "AB9A";
    /**
     * Also fits the +0x80 pairing: 0x1A + 0x80 = 0x9A.
     */
    public static final String CODE_GET_CURRENT_DATA = "BA,1A";

    /**
     * The confirmations follow the same +0x80 pairing: 0x27 gives 0xA7 and 0x28 gives 0xA8.
     */
    public static final String CODE_PRESS_LEFT="BA,27";
    public static final String CODE_PRESS_RIGHT="BA,28";
    public static final String GOT_PRESS_LEFT_CONFIRM="ABA7";
    public static final String GOT_PRESS_RIGHT_CONFIRM="ABA8";

}
