package de.daldazo.radioremotecontrol;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;

import de.daldazo.radioremotecontrol.activity.ControlsFragmentActivity;
import de.daldazo.radioremotecontrol.manager.SharedPrefsManager;
import de.daldazo.radioremotecontrol.service.MainService;
import de.daldazo.radioremotecontrol.stubs.ActivityStack;
import de.daldazo.radioremotecontrol.stubs.ShadowServiceHost;
import de.daldazo.radioremotecontrol.stubs.StandInRadio;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app from its start under the stand-in activity stack, against stand-in radios.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected final ActivityStack host = new ActivityStack();

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** The user has seen the first-time screen and chosen this radio before. */
	protected static StandInRadio boundRadio(String modelText) {
		StandInRadio radio = new StandInRadio("VW RADIO", "00:1A:7D:DA:71:13").sends(modelText);
		SharedPrefsManager.setBooleanValue(context(), "firstTimeUsage", true);
		SharedPrefsManager.setBooleanValue(context(), "firstTimeDeviceUsage", false);
		SharedPrefsManager.setStringValue(context(), "sharedPrefPairedDevice", radio.address);
		return radio;
	}

	protected static MainService service() {
		return ShadowServiceHost.running(MainService.class);
	}

	protected ControlsFragmentActivity controls() {
		Activity top = host.top();
		return top instanceof ControlsFragmentActivity ? (ControlsFragmentActivity) top : null;
	}

	protected ViewPager pager() {
		return (ViewPager) controls().findViewById(R.id.view_pager);
	}

	/** Launches the app and waits until the controls show the detected radio's pages, connected. */
	protected ControlsFragmentActivity launchToConnectedPages() {
		host.launch();
		boolean shown = host.runUntil(() -> controls() != null && pager().getAdapter() != null
				&& service().getConnectionManager().isConnected() && host.dialog() == null, 15000);
		if (!shown) {
			throw new AssertionError("controls with pages not shown; top " + host.top() + ", dialog " + host.dialog());
		}
		return controls();
	}

	/** Ends the app as its process ends, its link to the radio closed first. */
	@After
	public void endApp() {
		if (service() != null) {
			service().disconnect();
		}
		host.close();
	}
}
