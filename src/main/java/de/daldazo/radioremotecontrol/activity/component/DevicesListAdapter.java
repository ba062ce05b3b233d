/*
 * Turns a list of Bluetooth devices into list rows, reusing each recycled row's holder of child
 * views so the view lookups happen only when a row is first inflated. Each row shows the device
 * name and address, or empty text when either is null, plus a pairing indicator: one image when
 * the address equals the paired-device address stored in shared preferences, another when the
 * system reports the device as bonded, and none otherwise. Only the row at position 0 shows a top
 * border.
 */
package de.daldazo.radioremotecontrol.activity.component;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.daldazo.radioremotecontrol.R;
import de.daldazo.radioremotecontrol.manager.SharedPrefsManager;

public class DevicesListAdapter extends ArrayAdapter<BluetoothDevice> {
	// variables ------------------------------------------------------------------------------------------------------
	private LayoutInflater inflater;
	private int layoutResId = -1;

	// Constructors------------------------------------------------------------------------------------------------
	public DevicesListAdapter(Context ctx, int layoutResourceId, int textViewResourceId) {
		super(ctx, textViewResourceId);
		// Kept for getView, which inflates this layout itself instead of using the view the
		// superclass would create from its resource id.
		layoutResId = layoutResourceId;
		inflater = LayoutInflater.from(ctx);
	}

	// public methods -------------------------------------------------------------------------------------------------
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		BluetoothDeviceHolder holder = null;

		if (view == null) {
			view = inflater.inflate(layoutResId, null);

			holder = new BluetoothDeviceHolder();
			holder.name = (TextView)view.findViewById(R.id.device_list_item_tv_name);
			holder.address = (TextView)view.findViewById(R.id.device_list_item_tv_address);
			holder.borderTop = view.findViewById(R.id.device_list_item_border_top);
			holder.pairingIndicator = (ImageView)view.findViewById(R.id.device_list_item_pairing_indicator);

			// Storing the holder as the tag lets a recycled view skip the four findViewById
			// lookups in the else branch.
			view.setTag(holder);
		} else {
			holder = (BluetoothDeviceHolder)view.getTag();
		}

		BluetoothDevice device = this.getItem(position);

		if (device != null) {
			if (device.getName() != null) {
				holder.name.setText(device.getName());
			} else {
				holder.name.setText("");
			}

			if (device.getAddress() != null) {
				holder.address.setText(device.getAddress());
			} else {
				holder.address.setText("");
			}

			// The stored paired address is checked before the bond state, so a device that is both
			// stored and bonded gets the first indicator image.
			if (device.getAddress() != null &&
					device.getAddress().equals(SharedPrefsManager.getStringValue(getContext(), SharedPrefsManager.SHARED_PREF_PAIRED_DEVICE, ""))) {
				// device address matches the paired device address
				holder.pairingIndicator.setVisibility(View.VISIBLE);
				holder.pairingIndicator.setImageResource(R.drawable.device_list_pairing_indicator_01);
			} else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
				// device is already bonded (paired)
				holder.pairingIndicator.setVisibility(View.VISIBLE);
				holder.pairingIndicator.setImageResource(R.drawable.device_list_pairing_indicator_02);
			} else {
				holder.pairingIndicator.setVisibility(View.INVISIBLE);
			}
		} else {
			// Both texts are cleared so a recycled row never shows the previous device's name or
			// address.
			holder.name.setText("");
			holder.address.setText("");
		}

		// Set on every call because rows are recycled: a view first used at position 0 and reused
		// lower down would otherwise keep its border.
		if (position == 0) {
			holder.borderTop.setVisibility(View.VISIBLE);
		} else {
			holder.borderTop.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	// inner classes --------------------------------------------------------------------------------------------------

	// holder class for controls of BluetoothDeviceItem in ListView
	private static class BluetoothDeviceHolder {
		public TextView name;
		public TextView address;
		public View borderTop;
		public ImageView pairingIndicator;
	}
}
