/*
 * Checks the first-time screen. Start stores the ticked opt-out checkbox and moves on to the
 * device list, while Back stores nothing yet still moves on.
 */
package de.daldazo.radioremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import de.daldazo.radioremotecontrol.activity.DeviceListActivity;
import de.daldazo.radioremotecontrol.manager.SharedPrefsManager;

import org.junit.Test;

public class FirstTimeUsageTest extends AppTestBase {

	private static SharedPreferences prefs() {
		return context().getSharedPreferences(SharedPrefsManager.SHARED_PREF_NAME, 0);
	}

	@Test
	public void startStoresTheOptOutAndGoesOnToTheDeviceList() {
		host.launch();
		// Ticking the checkbox makes Start store firstTimeUsage as true.
		host.top().findViewById(R.id.first_time_usage_checkbox).performClick();
		host.top().findViewById(R.id.btn_topbar_start).performClick();
		host.settle();

		assertTrue(prefs().getBoolean("firstTimeUsage", false));
		assertEquals(DeviceListActivity.class, host.top().getClass());
	}

	@Test
	public void backClosesWithoutStoring() {
		host.launch();
		host.top().findViewById(R.id.first_time_usage_checkbox).performClick();
		host.pressBack();

		// Back must leave no key at all, not even false.
		assertFalse(prefs().contains("firstTimeUsage"));
		// shown once in this run: the app goes on to the device list
		assertEquals(DeviceListActivity.class, host.top().getClass());
		// backing out of the device list ends the app
		host.pressBack();
		assertEquals(null, host.top());
	}
}
