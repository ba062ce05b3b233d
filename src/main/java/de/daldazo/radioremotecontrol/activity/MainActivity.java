/*
 * Routes the user once the service binding completes. onCreate reads the launch extras.
 * onBindFinished either opens FirstTimeUsage or calls startMainPart, which opens the controls for
 * a saved device or asks DeviceListActivity for a choice. onActivityResult opens the controls
 * after a successful choice and otherwise finishes.
 */
package de.daldazo.radioremotecontrol.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import de.daldazo.radioremotecontrol.R;
import de.daldazo.radioremotecontrol.manager.SharedPrefsManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Basic Activity Class of the app
 */
public class MainActivity extends BaseFragmentActivity {
    private static final String TAG = "Main";

    public static final String EXTRA_SHOW_DEVICE_LIST = "deviceList";

    public static final String EXTRA_EXIT_APP = "EXIT";

    public static final String EXTRA_SELECTED = "extraSelected";

    public static final String EXTRA_FTU_SHOWN = "extraFtuShown";

    private static boolean appRunning = false;

    /** Flag indicating if the device list has to be shown even if a device was chosen before. */
    private static boolean showDeviceList = false;

    private Thread startThread = new Thread() {
        @Override
        public void run() {
            synchronized (this) {
                try {
                    wait(3000L);
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
            }

            startHandler.obtainMessage().sendToTarget();
        }
    };

    private Handler startHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            startMainPart();
        }
    };

    @Override
    protected void attachBaseContext(final Context newBase) {
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The field is static and written only when extras exist, so a launch without extras
            // keeps the value from an earlier launch.
            showDeviceList = extras.getBoolean(EXTRA_SHOW_DEVICE_LIST);
        }

        final boolean exitApp = getIntent().getBooleanExtra(EXTRA_EXIT_APP, false);
        // finish() does not return early, so the remaining onCreate steps still run.
        if (exitApp) {
            finish();
        }

        // Reset for each new instance, so the first-time screen can appear once per instance
        // unless the user skipped it.
        firstTimeUsageShown = false;
    }

    private void startMainPart() {
        // returns null when user has not yet chosen any device,
        // otherwise the controls are shown directly

        final boolean isDeviceAvailable = mainService.getDeviceManager().getDevice() != null;
        // With a saved device and no EXTRA_SHOW_DEVICE_LIST, the controls open directly; the same
        // device with that extra set to true opens the list instead.
        if (isDeviceAvailable && !showDeviceList) {
            startActivity(new Intent(this, ControlsFragmentActivity.class).putExtra(EXTRA_SELECTED, true));
        } else {
            // The result comes back to onActivityResult under DeviceListActivity.requestCode.
            startActivityForResult(new Intent(this, DeviceListActivity.class), DeviceListActivity.requestCode);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Backing out of the list, or any other result code, finishes this activity.
        if (DeviceListActivity.requestCode == requestCode && resultCode == RESULT_OK) {
            Log.i(TAG, "Device selected");
            startActivity(new Intent(this, ControlsFragmentActivity.class).putExtra(EXTRA_SELECTED, true));
        } else {
            finish();
        }
    }

    @Override
    protected void onBindFinished() {
        super.onBindFinished();
        // FirstTimeUsage stores its checkbox state under this key, so true means the user asked to
        // skip the screen.
        final boolean firstTimeUsedOn = SharedPrefsManager.getBooleanValue(this, SharedPrefsManager.SHARED_PREF_FIRST_TIME_USAGE, false);

        if (firstTimeUsedOn) {
            firstTimeUsageShown = true;
        }
        // show the first time usage screen unless the user skipped it or it was already shown in this app instance
        if (!firstTimeUsedOn && !firstTimeUsageShown) {
            final Intent intentMain = new Intent(this, FirstTimeUsage.class);
            startActivity(intentMain);
        } else {
            startMainPart();
        }
    }

}
