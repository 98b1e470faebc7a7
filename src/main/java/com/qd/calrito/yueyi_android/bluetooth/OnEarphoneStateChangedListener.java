/*
 * Callbacks for earphone events: HFP link up (with a MAC string) and down, left and right battery,
 * the two earphones linking to or unlinking from each other, per-earphone click, double click,
 * press and release, and SCO readiness and on/off.
 */
package com.qd.calrito.yueyi_android.bluetooth;

public interface OnEarphoneStateChangedListener {


    /**
     * HFP已连接
     */
    void onHFPOn(String lastMAC);

    /**
     * 断开HFP
     */
    void onHFPOff();


    /**
     * 获取到左右耳机电量
     */
    void onBattery(int left, int right);


    /**
     * 双耳机连接
     */
    void onEarphoneConnectedToEachOther();

    /**
     * 双耳机断开连接
     */
    void onEarphoneDisconnectedToEachOther();



    /**
     * 耳机事件
     */
    void onEarphoneClick(int earphone);

    void onEarphoneDoubleClick(int earphone);


    void onEarphoneActionDown(int earphone);

    void onEarphoneActionUp(int earphone);


    /**
     * 准备好开始单声道
     */
    void onReadyToStartSCO();


    void onScoOn();

    void onScoOff();



}
