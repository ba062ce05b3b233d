/*
 * Static helpers that read, write and delete single typed values in one private SharedPreferences
 * file named vwSharedPrefs, addressed by the key constants below. Each call fetches the
 * preferences from the given Context afresh. The setters open an editor, put one value and commit
 * it.
 */
package de.daldazo.radioremotecontrol.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Being abstract, it cannot be instantiated, and every member is static.
 */
public abstract class SharedPrefsManager {
	
	public static final String SHARED_PREF_NAME = "vwSharedPrefs";
    /**
     * Keys into vwSharedPrefs. A key must be read with the same type it was written with, or the
     * typed getter throws ClassCastException.
     */
    public static final String SHARED_PREF_PAIRED_DEVICE = "sharedPrefPairedDevice";
    public static final String SHARED_PREF_FIRST_TIME_DEVICE_USAGE = "firstTimeDeviceUsage";
    public static final String SHARED_PREF_FIRST_TIME_USAGE = "firstTimeUsage";
    public static final String SHARED_PREF_PAGE_VIEW_INDEX = "pageViewIndex";

	public static void setStringValue(Context c, String sharedPref, String value) {
		SharedPreferences settings = c.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString(sharedPref, value);

		// commit writes to disk synchronously on the calling thread and returns whether it
		// succeeded; that result is discarded here.
		edit.commit();
	}

	/**
	 * Returns defaultValue when the key has never been set or was removed.
	 */
	public static String getStringValue(Context c, String sharedPref, String defaultValue) {
		SharedPreferences settings = c.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
		return settings.getString(sharedPref, defaultValue);
	}

	public static void setBooleanValue(Context c, String sharedPref, boolean value) {
		SharedPreferences settings = c.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putBoolean(sharedPref, value);

		edit.commit();
	}

	public static boolean getBooleanValue(Context c, String sharedPref, boolean defaultValue) {
		SharedPreferences settings = c.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(sharedPref, defaultValue);
	}
	
	public static void setFloatValue(Context c, String sharedPref, float value) {
		SharedPreferences settings = c.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putFloat(sharedPref, value);

		edit.commit();
	}

	public static float getFloatValue(Context c, String sharedPref, float defaultValue) {
		SharedPreferences settings = c.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
		return settings.getFloat(sharedPref, defaultValue);
	}
	
	public static void setIntValue(Context c, String sharedPref, int value) {
		SharedPreferences settings = c.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putInt(sharedPref, value);

		edit.commit();
	}

	public static int getIntValue(Context c, String sharedPref, int defaultValue) {
		SharedPreferences settings = c.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
		return settings.getInt(sharedPref, defaultValue);
	}

	/**
	 * After removal, every getter returns its defaultValue for this key until the key is set
	 * again.
	 */
	public static void removeValue(Context c, String sharedPref) {
		SharedPreferences settings = c.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.remove(sharedPref);
		edit.commit();
	}
}
