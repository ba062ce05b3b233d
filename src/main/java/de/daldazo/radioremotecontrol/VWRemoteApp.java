/*
 * Sets up app-wide state once per process start: a default font for Calligraphy-wrapped views and
 * the shared file log.
 */
package de.daldazo.radioremotecontrol;

import android.app.Application;

import de.daldazo.radioremotecontrol.manager.FileLog;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class VWRemoteApp extends Application {
	private static final String TAG = "VWRemoteApp";

	@Override
	public void onCreate() {
		super.onCreate();
		// Calligraphy resolves this path inside the assets folder, and the fontPath attribute lets
		// layouts override it.
		CalligraphyConfig.initDefault("fonts/VWThesis_MIB_Regular_110715.ttf", R.attr.fontPath);
		
		FileLog.getInstance().init(TAG, "1.0", true);

	}
}
