package de.daldazo.radioremotecontrol.stubs;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: Robolectric stands for the phone. It starts the app (VWRemoteApp, then the manifest's
 * launcher activity) as on a fresh install, with a stand-in radio bonded and in range, lets it run
 * until it waits for the user, prints which screen shows and saves a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		new StandInRadio("VW RADIO", "00:1A:7D:DA:71:13").sends("modelNumber: MIB2G.STD.PQ firmwareRevision: 0470");

		ActivityStack android = new ActivityStack().launch();
		android.run(8000);

		Activity screen = android.top();
		String name = screen == null ? "none (the app has ended)" : screen.getClass().getSimpleName();
		System.out.println("Screen: " + name + (android.dialog() != null ? ", with a dialog" : ""));
		if (screen != null) {
			File png = android.saveScreen(new File("target/screen-" + name + ".png"));
			System.out.println("Saved: " + png.getAbsolutePath());
		}
		android.close();
	}
}
