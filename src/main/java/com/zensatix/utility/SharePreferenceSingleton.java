/*
 * Lazily creates one shared instance wrapping the SharedPreferences file "SecurityAppPref", opened
 * with mode 0 (MODE_PRIVATE). Call setPref(context) before any getter, and setEditor1() after it
 * before any setter, because the setters use the editor it stores. Each setter writes one key and
 * commits at once. Getters return "", 0 or false for missing keys.
 */
package com.zensatix.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharePreferenceSingleton {

	private static SharePreferenceSingleton singleton;
	/**
	 * Static, so the preferences set through setPref stay shared across every use of the
	 * singleton.
	 */
	private static SharedPreferences pref;
	private SharedPreferences.Editor editor;


	private SharePreferenceSingleton() {
	}

	public static SharePreferenceSingleton getSingletonInstance() {
		if (singleton == null) {
			singleton = new SharePreferenceSingleton();

		}
		return singleton;
	}

	public void setPref(Context context) {
		pref = context.getSharedPreferences("SecurityAppPref", 0);
	}

	public void setEditor1() {
		editor = pref.edit();

	}

	public Map<String, ?> getAll() {
		return pref.getAll();
	}

	public SharedPreferences getPrefRefrence() {
		return pref;
	}

	public void setValueToPrefString(String key, String value) {
		editor.putString(key, value);
		// commit() writes synchronously and blocks the calling thread until the write finishes;
		// each setter below does the same.
		editor.commit();
	}

	public void setValueToPrefInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	public String getValueFromPrefString(String key) {
		return pref.getString(key, "");
	}

	public int getValueFromPrefInt(String key) {
		return pref.getInt(key, 0);
	}


	public void setValueToPrefBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getValueFromPrefBoolean(String key) {
		return pref.getBoolean(key, false);
	}
}
