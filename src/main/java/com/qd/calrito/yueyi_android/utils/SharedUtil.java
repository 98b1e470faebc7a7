/*
 * Wraps one named private SharedPreferences file. Getters read a key or return the given default,
 * and every write method commits its change at once through one editor kept for the object's
 * lifetime.
 */
package com.qd.calrito.yueyi_android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtil {
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public SharedUtil(Context context, String preferenceName) {
		preferences = context.getSharedPreferences(preferenceName,
				Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public void putString(String key, String value) {
		editor.putString(key, value);
		// commit writes synchronously on the calling thread and its success result is dropped;
		// because every put commits, no changes wait in the shared editor between calls.
		editor.commit();
	}

	public void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void putFloat(String key, float value) {
		editor.putFloat(key, value);
		editor.commit();
	}

	public void putInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	public void putLong(String key, long value) {
		editor.putLong(key, value);
		editor.commit();
	}

	public void clear() {
		// Removes every key in this preferences file, not only the ones written through this
		// object.
		editor.clear();
		editor.commit();
	}

	public void remove(String key) {
		editor.remove(key);
		editor.commit();
	}

	public String getString(String key,String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public boolean getBoolean(String key,boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public float getFloat(String key,float defaultValue) {
		return preferences.getFloat(key, defaultValue);
	}

	public int getInt(String key,int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public long getLong(String key,long defaultValue) {
		return preferences.getLong(key, defaultValue);
	}

	public boolean contains(String key) {
		return preferences.contains(key);
	}

}
