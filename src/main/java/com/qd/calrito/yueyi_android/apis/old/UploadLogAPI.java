/*
 * Uploads one local log file together with device details. The caller sets file to a path, then
 * putInputs adds the platform, a device identifier, a combined brand/model/OS string, the current
 * day and a time-based file name as form fields, followed by the file itself. parseOutput reports
 * any status other than "200" as a failed upload. The small Build and date helpers feed putInputs
 * and can also be called on their own.
 */
package com.qd.calrito.yueyi_android.apis.old;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qd.calrito.yueyi_android.model.Settings;
import com.qd.calrito.yueyi_android.utils.net.CustomException;
import com.qd.calrito.yueyi_android.utils.net.OneAPI;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UploadLogAPI extends OneAPI {
    public String file;// 本地日志文件名

    @Override
    protected void putInputs() {
        putField("platform", "android");
        // The identifier is the ANDROID_ID directly followed by the hardware serial, with no
        // separator between them.
        putField("phoneName", getAndroidId() + getSerial());
        // Spaces are removed, so brand "Foo", model "Bar X" and release "9" become "FooBarX9".
        putField("phoneType", (getDeviceBrand() + getDeviceModel() + getSystemVersion()).replace(" ", ""));
        // One Date feeds both fields, so the day and the HH-mm-ss-SSS file name describe the same
        // instant, giving names such as 14-05-09-123.log.
        Date date = new Date();
        putField("time", date2Str(date, "yyyy-MM-dd"));
        putField("fileName", date2Str(date, "HH-mm-ss-SSS") + ".log");

        putField("logs", new File(file));
    }

    @Override
    protected void parseOutput(String output) throws Exception {
        JSONObject object = JSON.parseObject(output);
        String status = object.getString("status");
        if (!"200".equals(status)) {
            throw new CustomException("上传失败");
        }
    }

    /**
     * 获取手机系统的版本(4.3等)
     *
     * @return
     */
    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获得手机的型号
     *
     * @return
     */
    public String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获得手机的品牌
     *
     * @return
     */
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 获得手机的硬件ID, 随恢复出厂设置而变化
     * 当用作唯一标识符时，它不稳定
     * 尽管仍然是最常用的方式，尤其是在没有SIM卡的WIFI设备中
     *
     * @return ANDROID_ID
     */
    public String getAndroidId() {
        return android.provider.Settings.Secure.getString(Settings.getAppContext().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * 获得设备的序列号, 不一定存在,不存在可以用 ""或者null代替
     *
     * @return serial code
     */
    public String getSerial() {
        return Build.SERIAL;
    }

    /***
     * 将时间转化成String
     *
     * @param date   可为null，将新建一个
     * @param format 时间格式
     * @return
     */
    public String date2Str(Date date, String format) {
        if (date == null) {
            date = new Date();
        }
        // A new formatter is built on each call and uses the default locale and time zone.
        SimpleDateFormat fmt = new SimpleDateFormat(format);
        return fmt.format(date);
    }

    @Override
    protected String getHostname() {
        return "";
    }

    @Override
    protected String getUrl() {
        return "http://www.logserver.example/yueyi/fileupload";
    }

}
