/*
 * A typed wrapper for string, int and boolean values around one private SharedPreferences file
 * named by NAME, opened through the Context given to the constructor. Each call reopens the file,
 * and every write is committed synchronously. Missing keys read back as "", 0 or false.
 */
package com.qd.calrito.yueyi_android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DataShared {
    /**
     * This is the SharedPreferences file name that every method opens.
     */
    private final String NAME = "DataShared";// 数据库名称
    private Context context;

    public DataShared(Context context) {
        this.context = context;
    }

    // 数据库Key
    public static final String
            KEY_RIGHTSIDE = "KEY_RIGHTSIDE" // 惯用手侧别
    ;


    public void writeStr(String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putString(key, value).commit();
    }

    public String readStr(String key) {
        SharedPreferences preferences = context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE);
        // Both an absent key and one stored as "" return "", so the two cases cannot be told
        // apart.
        return preferences.getString(key, "");
    }

    public void writeInt(String key, int value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putInt(key, value).commit();
    }

    public int readInt(String key) {
        SharedPreferences preferences = context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE);
        return preferences.getInt(key, 0);
    }

    public void writeBoolean(String key, boolean value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(key, value).commit();
    }

    public boolean readBoolean(String key) {
        SharedPreferences preferences = context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }
}
