package de.daldazo.radioremotecontrol.stubs;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.util.UUID;

/**
 * STAND-IN for Android's remote Bluetooth device: a device whose address belongs to a
 * StandInRadio takes that radio's name and bond state, and each RFCOMM socket to it is a fresh one
 * wired to the radio (Robolectric's own shadow hands out one shared socket).
 */
@Implements(BluetoothDevice.class)
public class ShadowRadioDevice extends ShadowBluetoothDevice {

	@RealObject
	private BluetoothDevice realDevice;

	private StandInRadio radio() {
		return StandInRadio.find(realDevice.getAddress());
	}

	@Implementation
	@Override
	protected String getName() {
		StandInRadio radio = radio();
		return radio != null ? radio.name : super.getName();
	}

	@Implementation
	@Override
	protected int getBondState() {
		StandInRadio radio = radio();
		if (radio == null) {
			return super.getBondState();
		}
		return radio.isBonded() ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE;
	}

	@Implementation
	@Override
	protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
		StandInRadio radio = radio();
		if (radio == null) {
			throw new IOException("no device " + realDevice.getAddress());
		}
		return radio.openSocket(realDevice);
	}
}
