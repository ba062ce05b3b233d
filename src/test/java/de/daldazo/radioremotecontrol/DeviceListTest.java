/*
 * Checks the device list screen. The bound radio is listed first with its own pairing indicator,
 * and tapping another radio binds and connects it. A scan lists the radios in range, bonded or
 * not, and the button ends back on Scan. Cancel stops a scan before anything is found. Helpers
 * read the listed names, build a row view, and tap a row the way the list would be tapped.
 */
package de.daldazo.radioremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.daldazo.radioremotecontrol.activity.ControlsFragmentActivity;
import de.daldazo.radioremotecontrol.activity.DeviceListActivity;
import de.daldazo.radioremotecontrol.manager.SharedPrefsManager;
import de.daldazo.radioremotecontrol.stubs.StandInRadio;

import org.junit.Test;

public class DeviceListTest extends AppTestBase {

	private ListView list() {
		return (ListView) host.top().findViewById(R.id.new_devices);
	}

	/** The radios listed, without the padding header. */
	private String listed() {
		ListAdapter adapter = list().getAdapter();
		StringBuilder names = new StringBuilder();
		// Starts at 1, because position 0 is a padding header, not a device.
		for (int i = 1; i < adapter.getCount(); i++) {
			names.append(((BluetoothDevice) adapter.getItem(i)).getName()).append(';');
		}
		return names.toString();
	}

	private View row(int position) {
		// A fresh row view from the adapter, used both to read a row and as the clicked view.
		return list().getAdapter().getView(position, null, list());
	}

	private void tap(int position) {
		// The position doubles as the row id here.
		list().performItemClick(row(position), position, position);
		host.settle();
	}

	private int indicator(View row) {
		ImageView image = (ImageView) row.findViewById(R.id.device_list_item_pairing_indicator);
		// Returns 0 when the indicator is hidden, else the drawable resource it was made from, so
		// a row's state compares as one number.
		return image.getVisibility() == View.VISIBLE ? shadowOf(image.getDrawable()).getCreatedFromResId() : 0;
	}

	@Test
	public void boundRadioComesFirstAndTappingAnotherBindsIt() {
		// Created before the bound radio yet listed after it, because the bound radio comes first.
		StandInRadio other = new StandInRadio("VW RADIO 2", "00:1A:7D:DA:71:99").sends("modelNumber: MIBG.STD");
		StandInRadio bound = boundRadio("modelNumber: MIBG.STD");
		launchToConnectedPages();

		shadowOf(controls()).clickMenuItem(R.id.menu_devices);
		host.settle();
		assertEquals(DeviceListActivity.class, host.top().getClass());
		assertEquals("VW RADIO;VW RADIO 2;", listed());
		assertEquals(bound.address, ((TextView) row(1).findViewById(R.id.device_list_item_tv_address)).getText().toString());
		// Indicator _01 marks the bound radio's row, _02 the other radio's.
		assertEquals(R.drawable.device_list_pairing_indicator_01, indicator(row(1)));
		assertEquals(R.drawable.device_list_pairing_indicator_02, indicator(row(2)));

		tap(2);

		assertEquals(other.address, service().getDeviceManager().getDevice().getAddress());
		assertEquals(ControlsFragmentActivity.class, host.top().getClass());
		// Tapping rebinds: the new radio must connect and the old one be let go within ten
		// seconds.
		assertTrue(host.runUntil(() -> other.isConnected() && !bound.isConnected(), 10000));
	}

	@Test
	public void scanListsRadiosInRangeAndTheTappedOneOpensTheControls() {
		SharedPrefsManager.setBooleanValue(context(), "firstTimeUsage", true);
		new StandInRadio("VW RADIO", "00:1A:7D:DA:71:13").sends("modelNumber: MIBG.STD");
		StandInRadio unbonded = new StandInRadio("VW RADIO NEW", "00:1A:7D:DA:71:21").bonded(false).sends("modelNumber: MIBG.STD");
		// Neither bonded nor in range, so it must never be listed.
		new StandInRadio("VW RADIO FAR", "00:1A:7D:DA:71:22").bonded(false).inRange(false);
		host.launch();
		assertEquals(DeviceListActivity.class, host.top().getClass());
		// no radio was ever chosen: nothing is listed before a scan
		assertEquals("", listed());

		Button scan = (Button) host.top().findViewById(R.id.button_scan);
		scan.performClick();
		assertEquals("Cancel", scan.getText().toString());
		assertEquals(View.VISIBLE, host.top().findViewById(R.id.discovery_progress).getVisibility());
		// During the scan, the bonded radio and the unbonded one in range show; the far one does
		// not.
		assertTrue(host.runUntil(() -> listed().equals("VW RADIO;VW RADIO NEW;"), 3000));

		// the end of discovery refills the list
		assertTrue(host.runUntil(() -> scan.getText().toString().equals("Scan"), 3000));
		assertEquals(View.GONE, host.top().findViewById(R.id.discovery_progress).getVisibility());
		assertEquals("VW RADIO;VW RADIO NEW;", listed());

		tap(2);

		// The tapped radio is stored as the paired device even though it was not bonded.
		assertEquals(unbonded.address, SharedPrefsManager.getStringValue(context(), "sharedPrefPairedDevice", null));
		assertEquals(ControlsFragmentActivity.class, host.top().getClass());
		assertTrue(host.runUntil(unbonded::isConnected, 10000));
	}

	@Test
	public void cancelStopsTheScan() {
		SharedPrefsManager.setBooleanValue(context(), "firstTimeUsage", true);
		new StandInRadio("VW RADIO NEW", "00:1A:7D:DA:71:21").bonded(false);
		host.launch();
		Button scan = (Button) host.top().findViewById(R.id.button_scan);

		scan.performClick();
		// A second click while the scan is running cancels it.
		scan.performClick();

		assertEquals("Scan", scan.getText().toString());
		assertEquals(View.GONE, host.top().findViewById(R.id.discovery_progress).getVisibility());
		// Two seconds later the list is still empty and the service holds no found radios, so the
		// canceled scan added nothing.
		host.run(2000);
		assertEquals("", listed());
		assertFalse(service().getDeviceManager().getAvailableRadioDevices().size() > 0);
	}
}
