package de.daldazo.radioremotecontrol.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * STAND-IN for the phone's Bluetooth adapter: the bonded devices are the bonded StandInRadios, and
 * discovery broadcasts ACTION_FOUND for each radio in range, one every half second, then
 * ACTION_DISCOVERY_FINISHED, as Android does. cancelDiscovery() stops it.
 */
@Implements(BluetoothAdapter.class)
public class ShadowRadioAdapter extends ShadowBluetoothAdapter {

	private static final long FOUND_INTERVAL_MS = 500;

	@RealObject
	private BluetoothAdapter realAdapter;

	private Handler discovery;

	@Implementation
	@Override
	protected Set<BluetoothDevice> getBondedDevices() {
		Set<BluetoothDevice> bonded = new LinkedHashSet<>();
		for (StandInRadio radio : StandInRadio.all()) {
			if (radio.isBonded()) {
				bonded.add(realAdapter.getRemoteDevice(radio.address));
			}
		}
		return bonded;
	}

	@Implementation
	@Override
	protected boolean startDiscovery() {
		super.startDiscovery();
		discovery = new Handler(Looper.getMainLooper());
		// Found devices come at fixed half-second steps, in the order the radios were created.
		long delay = FOUND_INTERVAL_MS;
		for (StandInRadio radio : StandInRadio.all()) {
			if (radio.isInRange()) {
				BluetoothDevice device = realAdapter.getRemoteDevice(radio.address);
				discovery.postDelayed(() -> broadcast(new Intent(BluetoothDevice.ACTION_FOUND)
						.putExtra(BluetoothDevice.EXTRA_DEVICE, device)), delay);
				delay += FOUND_INTERVAL_MS;
			}
		}
		discovery.postDelayed(() -> {
			super.cancelDiscovery();
			broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		}, delay);
		// This is always true here, even with Bluetooth off, where Android's startDiscovery gives
		// false.
		return true;
	}

	@Implementation
	@Override
	protected boolean cancelDiscovery() {
		if (discovery != null) {
			discovery.removeCallbacksAndMessages(null);
		}
		return super.cancelDiscovery();
	}

	private static void broadcast(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
	}
}
