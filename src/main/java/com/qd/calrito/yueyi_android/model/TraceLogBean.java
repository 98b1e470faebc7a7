/*
 * Row type for the xUtils "traceLog" table, one row per trace log file, with traceId as the
 * primary key. getTraceLogBean fills a new row from the current device: a random id, and a log
 * path under TraceLog's directory named after that id. It also records build brand, model and OS
 * release, battery level, operator plus network state, and a logged-in User's phone. Earphone
 * name, battery, MAC and signal strength are left null for callers to fill.
 */
package com.qd.calrito.yueyi_android.model;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import com.qd.calrito.yueyi_android.utils.TraceLog;

import java.util.UUID;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import top.onehundred.android.onekit.ok;

@Table(name = "traceLog")
public class TraceLogBean {
    @Column(name = "traceId", isId = true)
    public String traceId;//traceId

    @Column(name = "userId")
    public String userId;//userId,

    @Column(name = "filename")
    public String filename;//filename 日志绝对路径,

    @Column(name = "brand")
    public String brand;//brand 手机品牌,

    @Column(name = "model")
    public String model;//model 手机型号,

    @Column(name = "systemVersion")
    public String systemVersion;//systemVersion 系统版本,

    @Column(name = "phoneBattery")
    public int phoneBattery;//phoneBattery：手机电量,

    @Column(name = "earphoneName")
    public String earphoneName;//earphoneName 耳机名称,

    @Column(name = "earphoneBattery")
    public String earphoneBattery;//earphoneBattery：耳机电量,

    @Column(name = "earphoneMac")
    public String earphoneMac;//earphoneMac 耳机Mac,

    @Column(name = "networkType")
    public String networkType;//networkType 网络类型（运营商名称 + 网络状态）,

    @Column(name = "signalStrength")
    public String signalStrength;//signalStrength 信号强度,

    @Column(name = "appVersion")
    public String appVersion;//appVersion：应用版本号

    public static TraceLogBean getTraceLogBean() {
        TraceLogBean bean = new TraceLogBean();

        // A random UUID with its dashes removed, giving 32 hex characters that serve as both file
        // name and key.
        bean.traceId = UUID.randomUUID().toString().replace("-", "");
        // For example, directory "/d" and id "ab12" give "/d/ab12.log"; the bean only records this
        // path.
        bean.filename = TraceLog.getDirectoryPath() + "/" + bean.traceId + ".log";
        bean.brand = Build.BRAND;
        bean.model = Build.MODEL;
        bean.systemVersion = Build.VERSION.RELEASE;
        // Relies on Settings.init having run, since it uses the stored app context.
        BatteryManager batteryManager = (BatteryManager) Settings.getAppContext().getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY reports the remaining battery as a percentage.
        bean.phoneBattery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        // Operator name and network state name are joined with no separator.
        bean.networkType = ok.networkKit().getOperatorName() + ok.networkKit().getNetworkStateName();

        bean.appVersion = "1.0";
        // Stores an empty string rather than null when no user is logged in.
        bean.userId = User.get().isLogin() ? User.get().phone : "";
        return bean;
    }
}
