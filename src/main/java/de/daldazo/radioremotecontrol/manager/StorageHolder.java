/*
 * Lazily creates and caches an app folder, VWRemoteApp, under the external storage root, and a log
 * folder inside it.
 */
package de.daldazo.radioremotecontrol.manager;

import android.os.Environment;

import java.io.File;

public class StorageHolder {
	
	public static final String TAG = StorageHolder.class.getName();
	
	public static final String LOG_DIR = "log";
	public static final String APP_HOME_DIR = "VWRemoteApp";
	
	/**
	 * Declared before appHome because the static initializer of appHome calls getAppHome, which
	 * needs storagePath already set. If the two were swapped, the folder would be built from a
	 * null parent.
	 */
	private static File storagePath = getInternalStoragePath();
	
	private static File logHome;
	private static File appHome = getAppHome();
	
	private StorageHolder() { }
	
	public static File getAppHome() {
		if (appHome == null) {
			appHome = new File(storagePath, APP_HOME_DIR);
			if (!appHome.exists()) {
				appHome.mkdirs();
			}
		}
		return appHome;
	}
	
	public static File getLogPath() {
		if (logHome == null) {
			logHome = new File(getAppHome(), LOG_DIR);
			if (!logHome.exists()) {
				logHome.mkdirs();
			}
		}
		return logHome;
	}
	
	public static File getInternalStoragePath() {
		return Environment.getExternalStorageDirectory();
	}
	
	public static void createAppFoldersIfNeeded() {
		getAppHome();
		getLogPath();
	}
	
}
