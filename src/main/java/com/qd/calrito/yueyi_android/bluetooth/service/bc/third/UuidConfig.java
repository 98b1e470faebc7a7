/*
 * Four UUID strings for main and auxiliary command and audio channels, per their trailing
 * comments; they differ only in the final character.
 */
package com.qd.calrito.yueyi_android.bluetooth.service.bc.third;

public class UuidConfig {

    public static final String MAIN_COMMAND_UUID = "00001101-0000-1000-8000-00805F9B34FB"; //蓝牙主耳麦指令集

    public static final String AUXILIARY_COMMAND_UUID = "00001101-0000-1000-8000-00805F9B34FD"; //蓝牙从耳麦指令集

    public static final String MAIN_AUDIO_UUID = "00001101-0000-1000-8000-00805F9B34FC"; //蓝牙主耳麦音频

    public static final String AUXILIARY_AUDIO_UUID = "00001101-0000-1000-8000-00805F9B34FE"; //蓝牙从耳麦音频
}
