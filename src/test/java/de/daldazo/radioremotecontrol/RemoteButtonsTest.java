package de.daldazo.radioremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import de.daldazo.radioremotecontrol.manager.StorageHolder;
import de.daldazo.radioremotecontrol.stubs.StandInRadio;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RemoteButtonsTest extends AppTestBase {

	/**
	 * Subfunction values that follow the event id in what the radio receives.
	 */
	private static final int PRESS = 0x01;
	private static final int LONG_PRESS = 0x02;
	private static final int ROT_CW = 0x03;
	private static final int ROT_CCW = 0x04;
	private static final int LONG_PRESS_RELEASE = 0x05;

	/** Each button the pages may hold, with the event id and subfunction of its press. */
	private static final Map<Integer, int[]> PRESS_EVENTS = new LinkedHashMap<>();

	static {
		PRESS_EVENTS.put(R.id.button_radio, new int[] { 0x01, PRESS });
		PRESS_EVENTS.put(R.id.button_media, new int[] { 0x02, PRESS });
		PRESS_EVENTS.put(R.id.button_phone, new int[] { 0x03, PRESS });
		PRESS_EVENTS.put(R.id.button_scan, new int[] { 0x04, PRESS });
		PRESS_EVENTS.put(R.id.button_menu, new int[] { 0x05, PRESS });
		PRESS_EVENTS.put(R.id.button_prev, new int[] { 0x06, PRESS });
		PRESS_EVENTS.put(R.id.button_next, new int[] { 0x07, PRESS });
		PRESS_EVENTS.put(R.id.button_list, new int[] { 0x08, PRESS });
		PRESS_EVENTS.put(R.id.button_left, new int[] { 0x09, PRESS });
		PRESS_EVENTS.put(R.id.button_right, new int[] { 0x0A, PRESS });
		PRESS_EVENTS.put(R.id.button_function_left_1, new int[] { 0x0B, PRESS });
		PRESS_EVENTS.put(R.id.button_function_left_2, new int[] { 0x0C, PRESS });
		PRESS_EVENTS.put(R.id.button_function_left_3, new int[] { 0x0D, PRESS });
		PRESS_EVENTS.put(R.id.button_function_right_1, new int[] { 0x0E, PRESS });
		PRESS_EVENTS.put(R.id.button_function_right_2, new int[] { 0x0F, PRESS });
		PRESS_EVENTS.put(R.id.button_function_right_3, new int[] { 0x10, PRESS });
		PRESS_EVENTS.put(R.id.button_eject, new int[] { 0x11, PRESS });
		PRESS_EVENTS.put(R.id.button_rpb_right, new int[] { 0x13, PRESS });
		// as ControlsFragmentActivity maps the right knob's turns
		PRESS_EVENTS.put(R.id.button_rpb_right_cw, new int[] { 0x13, ROT_CCW });
		// Swapped like the line above: the ccw button is expected to send a clockwise turn.
		PRESS_EVENTS.put(R.id.button_rpb_right_ccw, new int[] { 0x13, ROT_CW });
		PRESS_EVENTS.put(R.id.button_FM, new int[] { 0x14, PRESS });
		PRESS_EVENTS.put(R.id.button_AM, new int[] { 0x15, PRESS });
		PRESS_EVENTS.put(R.id.button_setup, new int[] { 0x17, PRESS });
		PRESS_EVENTS.put(R.id.button_back, new int[] { 0x18, PRESS });
		PRESS_EVENTS.put(R.id.button_fm_am, new int[] { 0x19, PRESS });
		PRESS_EVENTS.put(R.id.button_mute, new int[] { 0x1A, PRESS });
	}

	private static String events(List<int[]> received) {
		StringBuilder text = new StringBuilder();
		for (int[] event : received) {
			// Each event becomes two hex digits per field, e.g. {0x13, 0x04} gives "13/04"; trim
			// drops the last space, so no events give an empty string.
			text.append(String.format("%02x/%02x ", event[0], event[1]));
		}
		return text.toString().trim();
	}

	private static String events(int[]... expected) {
		List<int[]> list = new ArrayList<>();
		for (int[] event : expected) {
			list.add(event);
		}
		return events(list);
	}

	private void assertRadioReceived(StandInRadio radio, String expected) {
		// Waits up to three seconds for the exact text, then asserts, so a timeout fails showing
		// both texts; clearing keeps each check to the events since the last one.
		host.runUntil(() -> events(radio.received()).equals(expected), 3000);
		assertEquals(expected, events(radio.received()));
		radio.clearReceived();
	}

	private View page(int position) {
		// Jumps without animation and runs 100 ms so the page's fragment and view exist before it
		// is looked up by its pager tag.
		pager().setCurrentItem(position, false);
		host.run(100);
		Fragment page = controls().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
		return page.getView();
	}

	/** Presses every button of every page and returns how many there were. */
	private int pressEveryButton(StandInRadio radio) {
		int pressed = 0;
		for (int position = 0; position < pager().getAdapter().getCount(); position++) {
			View page = page(position);
			for (Map.Entry<Integer, int[]> button : PRESS_EVENTS.entrySet()) {
				View view = page.findViewById(button.getKey());
				if (view != null) {
					// Every button found must be enabled, as the link is up.
					assertTrue(view.isEnabled());
					view.performClick();
					assertRadioReceived(radio, events(button.getValue()));
					pressed++;
				}
			}
		}
		return pressed;
	}

	@Test
	public void everyButtonOfEachModelsPagesSendsItsEvent() {
		StandInRadio radio = boundRadio("modelNumber: MIBG.STD");
		launchToConnectedPages();
		// MIBG.STD has 7, 7 and 6 pressable buttons on its three pages, 20 in all.
		assertEquals(7 + 7 + 6, pressEveryButton(radio));
		endApp();

		radio = boundRadio("modelNumber: MIB2G.STD.PQ");
		launchToConnectedPages();
		// MIB2G.STD.PQ: 5 + 6 + 6 = 17, matching the ids its three pages set up.
		assertEquals(5 + 6 + 6, pressEveryButton(radio));
		endApp();

		radio = boundRadio("modelNumber: MIB2G.STDPLUS.PQ");
		launchToConnectedPages();
		// MIB2G.STDPLUS.PQ: its one page of 9 buttons.
		assertEquals(9, pressEveryButton(radio));
	}

	private static void release(View button) {
		long now = SystemClock.uptimeMillis();
		// A bare ACTION_UP at (1,1), standing for the finger lifting after a long press.
		MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0);
		button.dispatchTouchEvent(up);
		up.recycle();
	}

	@Test
	public void longPressAndReleaseVolumeAndOnOffReachTheRadio() {
		StandInRadio radio = boundRadio("modelNumber: MIBG.STD");
		launchToConnectedPages();

		View menu = page(0).findViewById(R.id.button_menu);
		menu.performLongClick();
		release(menu);
		assertRadioReceived(radio, events(new int[] { 0x05, LONG_PRESS }, new int[] { 0x05, LONG_PRESS_RELEASE }));

		// a release without a long press before it sends nothing
		release(menu);
		host.run(300);
		// Nothing must arrive within the 300 ms, shown by the empty text.
		assertEquals("", events(radio.received()));

		controls().findViewById(R.id.button_rpb_left_ccw).performClick();
		controls().findViewById(R.id.button_rpb_left_cw).performClick();
		// The left knob's turns go out on event 0x12, ccw as ROT_CCW and cw as ROT_CW, unlike the
		// right knob's mapping.
		assertRadioReceived(radio, events(new int[] { 0x12, ROT_CCW }, new int[] { 0x12, ROT_CW }));

		Button onOff = (Button) controls().findViewById(R.id.btn_topbar_onoff);
		assertTrue(onOff.isEnabled());
		onOff.performClick();
		onOff.performLongClick();
		release(onOff);
		// On/off shares event 0x12 with the left knob: a click sends a press, and a long click
		// plus release sends the long-press pair.
		assertRadioReceived(radio, events(new int[] { 0x12, PRESS }, new int[] { 0x12, LONG_PRESS }, new int[] { 0x12, LONG_PRESS_RELEASE }));
	}

	@Test
	public void uncaughtExceptionOnTheControlsReachesTheFileLog() throws Exception {
		boundRadio("modelNumber: MIBG.STD");
		launchToConnectedPages();

		// Runs on a thread of its own so the exception is uncaught and goes to the default handler
		// the controls screen installed.
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("radio remote crash test");
		}, "crashing");
		crashing.start();
		// The uncaught handler runs on the dying thread before it ends, so join returns only after
		// the log line is written.
		crashing.join();

		File[] logs = StorageHolder.getLogPath().listFiles();
		String log = new String(Files.readAllBytes(logs[0].toPath()));
		assertTrue(log.contains("E/ExceptionHandler: Uncaught exception in thread crashing"));
		assertTrue(log.contains("java.lang.IllegalStateException: radio remote crash test"));
		// The logged stack trace must reach back into this test's lambda.
		assertTrue(log.contains("at " + RemoteButtonsTest.class.getName()));
	}
}
