/*
 * Launches the app with a radio set up through the AppTestBase helpers. It then checks how many
 * activities stand on the host's stack and which one is on top, along with the texts the
 * first-time screen shows.
 */
package de.daldazo.radioremotecontrol;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.TextView;

import de.daldazo.radioremotecontrol.activity.FirstTimeUsage;
import de.daldazo.radioremotecontrol.stubs.StandInRadio;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void freshInstallOpensFirstTimeScreenOverMain() {
		// A new StandInRadio is bonded and in range by default, and it sends no model text.
		new StandInRadio("VW RADIO", "00:1A:7D:DA:71:13");
		host.launch();
		host.run(500);

		assertEquals(FirstTimeUsage.class, host.top().getClass());
		assertEquals(2, host.size());
		assertEquals(context().getString(R.string.welcome_title),
				((TextView) host.top().findViewById(R.id.first_time_usage_tv_title_1)).getText().toString());
		CheckBox checkbox = (CheckBox) host.top().findViewById(R.id.first_time_usage_checkbox);
		assertEquals(context().getString(R.string.first_time_dont_show_again), checkbox.getText().toString());
	}

	@Test
	public void boundRadioOpensControlsOverMain() {
		boundRadio("modelNumber: MIBG.STD");
		launchToConnectedPages();

		assertEquals(2, host.size());
	}
}
