/*
 * Static helpers over two app-wide stores reached through xUtils' x.app(): a private
 * SharedPreferences file holding objects as fastjson JSON strings, and the xUtils SQLite database
 * "yueyi.db". Every database helper calls getDb, which builds a new DaoConfig and asks x.getDb for
 * the manager. Database failures are caught and printed, and the helpers report them only through
 * a false result, an empty list, or nothing.
 */
package com.qd.calrito.yueyi_android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.qd.calrito.yueyi_android.model.TraceLogBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DataManager {

    // sharedPreference
    public static SharedPreferences getSharedPreference(){
        // The preferences file is named "sp" followed by the package name, so it is unique to this
        // app.
        return x.app().getSharedPreferences("sp" + x.app().getPackageName(), Context.MODE_PRIVATE);
    }

    // 数据库
    public static DbManager getDb() {
        // Version 2, with an upgrade listener that drops the TraceLogBean table whatever the old
        // and new versions are; other tables are left unchanged.
        return x.getDb(new DbManager.DaoConfig()
                .setDbName("yueyi.db")  //db name
                .setDbVersion(2) //db version
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        try {
                            db.dropTable(TraceLogBean.class);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                })
        );
    }

    public static void setSharedBean(String key, Object object) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        if (object == null) {
            // For SharedPreferences, putting a null string removes the key.
            editor.putString(key, null);
        } else {
            editor.putString(key, JSON.toJSONString(object));
        }
        // commit writes synchronously on the calling thread, and its success result is discarded.
        editor.commit();
    }

    public static <T> T getSharedBean(String key, Class<T> clazz) {
        SharedPreferences preferences = getSharedPreference();
        T t = null;
        try {
            // A missing key yields ""; any parse failure is swallowed, and the method then returns
            // null.
            String jsonString = preferences.getString(key, "");// 获取的你所存入的东西是什么
            t = JSON.parseObject(jsonString, clazz);
        } catch (Exception e) {
        }
        return t;
    }

    public static void setSharedList(String key, List<? extends Object> objectList) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        if (objectList == null) {
            // A null list is stored as "[]", so a later getSharedList returns an empty list rather
            // than null.
            editor.putString(key, "[]");
        } else {
            editor.putString(key, JSON.toJSONString(objectList));
        }
        editor.commit();
    }


    public static <T> List<T> getSharedList(String key, Class<T> clazz) {
        SharedPreferences preferences = getSharedPreference();
        String jsonString = preferences.getString(key, "[]");// 获取的你所存入的东西是什么
        // Unlike getSharedBean, parse errors here are not caught and reach the caller.
        return JSON.parseArray(jsonString, clazz);
    }

    public static void clearAllShared(){
        getSharedPreference().edit().clear().commit();
    }

    public static <T> List<T> getDataList(Class<T> clazz){
        // null disables ordering and -1 disables the limit.
        return getDataList(clazz, null, false, -1);
    }

    public static <T> List<T> getDataList(Class<T> clazz, String orderByColumn, boolean desc, int limit){
        List<T> result = new ArrayList<>();
        try {
            Selector<T> selector = getDb().selector(clazz);
            if(orderByColumn != null){
                selector.orderBy(orderByColumn,desc);
            }
            if(limit != -1){
                selector.limit(limit);
            }
            // The result is always a non-null list, which is empty when the query finds nothing or
            // fails.
            List<T> list = selector.findAll();
            if (list != null) {
                result.addAll(list);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static boolean saveOrUpdateData(Object o){
        try {
            getDb().saveOrUpdate(o);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void deleteData(Class clazz, Object keyId){
        try {
            // Deletes the row whose primary key equals keyId; failures are printed and not
            // reported to the caller.
            getDb().deleteById(clazz, keyId);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static boolean deleteData(Class clazz){
        try {
            // Removes every row of the table mapped by clazz.
            getDb().delete(clazz);
            return true;
        }catch (DbException e){
            e.printStackTrace();
        }
        return false;
    }
}
