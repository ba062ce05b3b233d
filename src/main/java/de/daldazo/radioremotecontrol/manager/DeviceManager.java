package de.daldazo.radioremotecontrol.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Set;

/**
 * Holds the bound device (currentDevice), stored by address under "sharedPrefPairedDevice", plus
 * the radios found in the current discovery run.
 */
public class DeviceManager {

	private Context context;
	
	private static final String TAG = "DeviceManager";
	public static final String BLUETOOTH_BLUE_PAIRING = "bluetoothBluePairing";

	private String[] radioMacAdresses = { "VW RADIO", "VW Radio" };

	// tmp device which connection should be established to
	private BluetoothDevice currentDevice;
	private BluetoothAdapter bluetoothAdapter;

	private boolean pairingRequest = false;

	private ArrayList<BluetoothDevice> availableRadioDevices = new ArrayList<BluetoothDevice>();

	private IDeviceManager implementer;
	
	// flag for the first time usage of the app
	private boolean firstTimeUsage = false;
	
	public interface IDeviceManager {
		public void newDeviceAvailable(BluetoothDevice device);
		public void discoveryFinished();
		public void setBoundDevice(BluetoothDevice device);
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {

				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				// After first use, bonded devices are skipped because getPairedRadioDevices()
				// already lists them. On first use that method returns nothing, so bonded devices
				// can only appear through discovery.
				if (!firstTimeUsage) {

					if (device.getBondState() == BluetoothDevice.BOND_BONDED)
						// we are already bound to this device
						return;

					if (isRadio(device)) {
						// checks if device discovered is a radio

						// add device only if not already exists in local list
						if (!isDouble(device)) {
							// Duplicates are detected by address, ignoring case.
							implementer.newDeviceAvailable(device);
							availableRadioDevices.add(device);
						}
					}
				} else {
					
					if (isRadio(device)) {
						// checks if device discovered is a radio

						// add device only if not already exists in local list
						if (!isDouble(device)) {
							implementer.newDeviceAvailable(device);
							availableRadioDevices.add(device);
						}
					}
				}
			}
			// when discovery is finished
			else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				implementer.discoveryFinished();
			}
		}
	};

	/*******************************************************************************************************
	 * Device Manager Methods
	 *******************************************************************************************************/

	public DeviceManager(Context context, IDeviceManager impl) {
		
		this.context = context; 
		implementer = impl;
		
		// initiate the device-settings:
		// get adapter
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		
		// Defaults to true when nothing is stored. It is read only here, so the false written by
		// setDevice() takes effect only for the next DeviceManager.
		firstTimeUsage = SharedPrefsManager.getBooleanValue(this.context, SharedPrefsManager.SHARED_PREF_FIRST_TIME_DEVICE_USAGE, true);
		// get bound device
		String pairedDeviceAdress = SharedPrefsManager.getStringValue(this.context, SharedPrefsManager.SHARED_PREF_PAIRED_DEVICE, null);

		if (!firstTimeUsage) {
			// we already have a bound device
			if (pairedDeviceAdress != null && isDevicePaired(pairedDeviceAdress)) {
				SharedPrefsManager.setBooleanValue(this.context, SharedPrefsManager.SHARED_PREF_FIRST_TIME_DEVICE_USAGE, false);
				currentDevice = bluetoothAdapter.getRemoteDevice(pairedDeviceAdress);
			} else {
				// we have no default device, check what we got.
				ArrayList<BluetoothDevice> pairedRadios = getPairedRadioDevices();
				// if only one device exists we take this one as default
				if (pairedRadios.size() == 1) {
					setPairedDevice(0);
					SharedPrefsManager.setBooleanValue(this.context, SharedPrefsManager.SHARED_PREF_FIRST_TIME_DEVICE_USAGE, false);
				}
			}
		}

		// register receiver to get device information on incoming found device
		registerReceiver();
	}

	public void enableBluetooth(){
		if(bluetoothAdapter != null){
			if (!bluetoothAdapter.isEnabled()) {
				bluetoothAdapter.enable();
			}
		}
	}
	
	public void registerReceiver() {
		// Register for broadcasts when a device is discovered
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// The same receiver is registered for both actions. A single unregisterReceiver() call
		// removes both; a second call without registering again throws IllegalArgumentException.
		context.registerReceiver(mReceiver, filter);

		// Register for broadcasts when discovery has finished
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		context.registerReceiver(mReceiver, filter);
	}

	public void unregisterReceiver() {
		context.unregisterReceiver(mReceiver);
	}

	/**
	 * The list is cleared first, so duplicates are only filtered within one discovery run.
	 */
	public void doDiscovery() {

		// If we're already discovering, stop it
		availableRadioDevices.clear();
		stopDiscovery();

		// Request discover from BluetoothAdapter
		bluetoothAdapter.startDiscovery();
	}

	public void stopDiscovery() {
		// If we're already discovering, stop it
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
	}

	private Boolean isDouble(BluetoothDevice device) {

		for (BluetoothDevice tempDevice : availableRadioDevices) {

			if (tempDevice.getAddress().equalsIgnoreCase(device.getAddress())) {
				return true;
			}
		}

		return false;
	}

	// every device is currently treated as a radio
	public boolean isRadio(BluetoothDevice device) {
		return true;
	}

	// get all discovered bluetooth radio devices
	public ArrayList<BluetoothDevice> getAvailableRadioDevices() {
		// Returns the live list, which is cleared by the next doDiscovery().
		return availableRadioDevices;
	}

	// get all paired bluetooth devices
	public ArrayList<BluetoothDevice> getPairedRadioDevices() {

		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
		ArrayList<BluetoothDevice> pairedRadios = new ArrayList<BluetoothDevice>();

		// On first use this returns an empty list, whatever the adapter has bonded.
		if (!firstTimeUsage) {
			for (BluetoothDevice device : pairedDevices) {
				if (isRadio(device))
					pairedRadios.add(device);
			}
		}
		return pairedRadios;
	}

	public ArrayList<BluetoothDevice> getPairedRadioDevicesSorted() {

		ArrayList<BluetoothDevice> sortedRadios = new ArrayList<BluetoothDevice>();
		ArrayList<BluetoothDevice> pairedRadios = getPairedRadioDevices();

		if (currentDevice != null) {
			sortedRadios.add(currentDevice);
			// BluetoothDevice equality is by address, so the current device is removed even if it
			// is a different object.
			pairedRadios.remove(currentDevice);
		}
		sortedRadios.addAll(pairedRadios);

		return sortedRadios;
	}

	// get all paired and available devices
	public ArrayList<BluetoothDevice> getAllRadioDevices() {
		ArrayList<BluetoothDevice> allRadios = new ArrayList<BluetoothDevice>();
		allRadios.addAll(getPairedRadioDevicesSorted());
		allRadios.addAll(availableRadioDevices);
		return allRadios;
	}

	/*******************************************************************************************************
	 * BluetoothDevice Method
	 *******************************************************************************************************/

	public BluetoothDevice getDevice() {
		return currentDevice;
	}

	public void setDevice(BluetoothDevice newDevice) {
		currentDevice = newDevice;

		SharedPrefsManager.setBooleanValue(context, SharedPrefsManager.SHARED_PREF_FIRST_TIME_DEVICE_USAGE, false);
	}

	/**
	 * pos indexes getAllRadioDevices(): the bound device first, then the other paired radios, then
	 * discovered ones. -1 clears the binding and needs currentDevice to be non-null for the toast.
	 * Any other out-of-range value throws.
	 */
	public void setPairedDevice(final int pos) {
		stopDiscovery();

		// pos -1 removes the bound device
		if (pos == -1) {
			Toast.makeText(context,"Device " + currentDevice.getName() + " has been unpaired",Toast.LENGTH_SHORT).show();
			currentDevice = null;
			SharedPrefsManager.removeValue(context, SharedPrefsManager.SHARED_PREF_PAIRED_DEVICE);
		} else {
			currentDevice = getAllRadioDevices().get(pos);
			
			implementer.setBoundDevice(currentDevice);

			SharedPrefsManager.setStringValue(context, SharedPrefsManager.SHARED_PREF_PAIRED_DEVICE, currentDevice.getAddress());
			Toast.makeText(context, "Paired to " + currentDevice.getName(), Toast.LENGTH_SHORT).show();
		}
	}

	public void setPairingRequest(boolean req) {
		this.pairingRequest = req;
	}

	public boolean getPairingRequest() {
		return this.pairingRequest;
	}

	public boolean isBoundDevicePairedInOS() {

		boolean deviceIsPaired = false;

		if (currentDevice != null) {

			Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
			for (BluetoothDevice device : pairedDevices) {
				if (device.getAddress().equals(currentDevice.getAddress())) {
					deviceIsPaired = true;
					break;
				}
			}

			// The bound device is not paired with the system
			if (!deviceIsPaired) {
				// With Bluetooth off the bonded set cannot confirm the pairing, so the binding is
				// kept and true is returned.
				if (!bluetoothAdapter.isEnabled()) {
					return true;
				}

				// remove the bound device
				setPairedDevice(-1);
				return deviceIsPaired;
			}
		}

		return deviceIsPaired;
	}

	public Boolean isDevicePaired(String address) {
		// The stored address only decides whether to search at all. The search compares the given
		// address, ignoring case.
		Boolean isPaired = false;
		String pairedDeviceAdress = SharedPrefsManager.getStringValue(context, SharedPrefsManager.SHARED_PREF_PAIRED_DEVICE, null);
		if (pairedDeviceAdress != null) {

			// get paired devices
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

			// iterate over all paired devices and try to find the ones which we are looking
			// for.
			for (BluetoothDevice bt : pairedDevices) {
				if (bt.getAddress().equalsIgnoreCase(address))
					return true;
			}
		}		
		return isPaired;
	}
}
