/*
 * Callbacks for location updates: the best known fix, provider status changes, the last known fix
 * and GPS status changes.
 */
package com.qd.calrito.yueyi_android.utils;

import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;

public interface MyLocationListener {
    // 当前知道的最好的位置改变时, 回调此方法
    void updateLocation(Location loc);

    // 状态改变时, 回调此方法
    void updateStatus(String provider, int status, Bundle extras);

    void updateLastLocation(Location loc);

    // gps状态改变时, 回调此方法
    void updateGpsStatus(GpsStatus gpsStatus);
}
