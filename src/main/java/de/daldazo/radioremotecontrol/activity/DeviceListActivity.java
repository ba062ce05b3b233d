/*
 * Lets the user pick a radio Bluetooth device. After the service binding, the list is filled with
 * sorted paired devices. The scan button toggles discovery: it shows paired devices, adds each
 * device the service reports, and on finish replaces the list with all radio devices. Tapping a
 * row stores the choice in DeviceManager, resets failed connections, drops any current connection
 * and returns RESULT_OK to the caller.
 */
package de.daldazo.radioremotecontrol.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.daldazo.radioremotecontrol.R;
import de.daldazo.radioremotecontrol.activity.component.DevicesListAdapter;
import de.daldazo.radioremotecontrol.manager.DeviceManager;
import de.daldazo.radioremotecontrol.manager.SharedPrefsManager;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * This Activity shows all available bluetooth devices and lets the user choose one of them.
 */
public class DeviceListActivity extends BaseFragmentActivity {
    public static final String EXTRA_CONNECT = "extraConnect";

    /**
     * MainActivity passes this to startActivityForResult and checks it in onActivityResult.
     */
    public static final int requestCode = 123;

    public static final String REQUEST_CODE = "requstCode";

    public static final String EXTRA_START_CONNECTION = "startConnection";

    // Debugging
    private static final String TAG = "DeviceListActivity";

    /**
     * Converted to pixels in onCreate; with a display density of 2.0 this gives 80 px.
     */
    private static final float LIST_VIEW_PADDING_TOP = 40; // dp

    // Member fields
    private DeviceManager bluetoothDeviceManager;

    private DevicesListAdapter devicesListAdapter;

    /**
     * Decides what the scan button does next; set when discovery starts, cleared on cancel and
     * when discovery finishes.
     */
    private boolean scanning = false;

    private Button scanButton;

    private ListView newDevicesListView;

    private ProgressBar progressBar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as window features must be.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.device_list);

        scanButton = (Button) findViewById(R.id.button_scan);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!scanning) {
                    // The list is reset to the paired devices first, so they stay visible while
                    // discovery appends newly found ones.
                    devicesListAdapter.clear();

                    final ArrayList<BluetoothDevice> pairedDevices = bluetoothDeviceManager.getPairedRadioDevices();
                    for (final BluetoothDevice device : pairedDevices) {
                        devicesListAdapter.add(device);
                    }

                    bluetoothDeviceManager.doDiscovery();
                    // The same button now cancels the running discovery.
                    scanButton.setText("Cancel");

                    showProgress();

                    scanning = true;
                } else {

                    // Cancelling resets the label and progress bar the same way
                    // bluetoothDiscoveryFinished does.
                    bluetoothDeviceManager.stopDiscovery();
                    scanButton.setText("Scan");

                    hideProgress();

                    scanning = false;
                }

            }
        });

        devicesListAdapter = new DevicesListAdapter(getApplicationContext(), R.layout.device_list_item, -1);

        // create padding to the listView, otherwise it can be flipped down by small gesture
        newDevicesListView = (ListView) findViewById(R.id.new_devices);
        final TextView padding = new TextView(this);
        padding.setHeight((int) (LIST_VIEW_PADDING_TOP * getResources().getDisplayMetrics().density));
        // Passing false makes the header unselectable, but it still shifts every adapter position
        // by one.
        newDevicesListView.addHeaderView(padding, null, false);

        newDevicesListView.setAdapter(devicesListAdapter);
        newDevicesListView.setOnItemClickListener(mDeviceClickListener);
    }

    @Override
    protected void onBindFinished() {
        super.onBindFinished();

        // The device manager is only available once the service is bound; the scan and item-click
        // handlers use this field.
        bluetoothDeviceManager = mainService.getDeviceManager();

        devicesListAdapter.clear();

        final ArrayList<BluetoothDevice> pairedDevices = bluetoothDeviceManager.getPairedRadioDevicesSorted();
        for (final BluetoothDevice device : pairedDevices) {
            devicesListAdapter.add(device);
        }

    }

    /**
     * The on-click listener for all devices in the ListViews.
     * Handles the clicks of every available or selected bluetooth device.
     */
    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {

        // Tapping the first device gives pos 1, so setPairedDevice receives index 0.
        @Override
        public void onItemClick(final AdapterView<?> av, final View v, final int pos, final long id) {

            // remember that a device has been chosen once
            SharedPrefsManager.setBooleanValue(DeviceListActivity.this, SharedPrefsManager.SHARED_PREF_FIRST_TIME_DEVICE_USAGE, false);

            // position 0 is the padding header
            bluetoothDeviceManager.setPairedDevice(pos - 1);

            if (newDevicesListView != null) {
                // Removing the adapter empties the list before the activity finishes.
                newDevicesListView.setAdapter(null);
            }

            // Failed-connection counts are reset and any connection to the previously chosen
            // device is dropped.
            mainService.getConnectionManager().resetFailedConnections();
            if (mainService.getConnectionManager().isConnectedOrConnecting()) {
                mainService.disconnect();
            }

            // RESULT_OK is what makes MainActivity.onActivityResult open the controls screen.
            setResult(RESULT_OK);
            finish();
        }
    };

    /**
     * Notify adapter that another BluetoothDevice was found.
     */
    @Override
    protected void bluetoothNewDeviceAvailable(final BluetoothDevice device) {
        // Reached through the base class handler for MSG_NEW_DEVICE_AVAILABLE, one call per device
        // found.
        devicesListAdapter.add(device);
    }

    /**
     * Refill the list with all radio devices and hide the ProgressBar
     */
    @Override
    protected void bluetoothDiscoveryFinished() {
        devicesListAdapter.clear();
        // The full radio device list replaces the entries gathered one by one during discovery.
        final ArrayList<BluetoothDevice> deviceList = bluetoothDeviceManager.getAllRadioDevices();
        if (!deviceList.isEmpty()) {
            for (final BluetoothDevice device : deviceList) {
                devicesListAdapter.add(device);
            }
        }

        scanButton.setText("Scan");
        hideProgress();

        scanning = false;
    }

    /**
     * Show the discovery ProgressBar. Used for Device List
     */
    private void showProgress() {
        // The bar is looked up again on each call rather than cached in onCreate.
        progressBar = (ProgressBar) findViewById(R.id.discovery_progress);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hide the discovery ProgressBar. Used for Device List
     */
    private void hideProgress() {
        progressBar = (ProgressBar) findViewById(R.id.discovery_progress);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }
}
