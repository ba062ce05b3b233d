package de.daldazo.radioremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import de.daldazo.radioremotecontrol.activity.ControlsFragmentActivity;
import de.daldazo.radioremotecontrol.activity.DeviceListActivity;
import de.daldazo.radioremotecontrol.activity.component.Page1;
import de.daldazo.radioremotecontrol.activity.component.Page2;
import de.daldazo.radioremotecontrol.activity.component.Page3;
import de.daldazo.radioremotecontrol.activity.component.radios.mib2gStdPq.Page1b;
import de.daldazo.radioremotecontrol.activity.component.radios.mib2gStdPq.Page2b;
import de.daldazo.radioremotecontrol.activity.component.radios.mib2gStdPq.Page3b;
import de.daldazo.radioremotecontrol.manager.ConnectionManager;
import de.daldazo.radioremotecontrol.manager.StorageHolder;
import de.daldazo.radioremotecontrol.stubs.StandInRadio;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConnectionTest extends AppTestBase {

	private List<Class<?>> pages() {
		// Lists the page classes in pager order, read through the adapter's getItem.
		FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager().getAdapter();
		List<Class<?>> pages = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			pages.add(adapter.getItem(i).getClass());
		}
		return pages;
	}

	private String dialogMessage() {
		Dialog dialog = host.dialog();
		// Null when no dialog shows or it has no standard message view, so waits can compare the
		// result without checks.
		TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
		return message == null ? null : message.getText().toString();
	}

	/** The Retry/Exit dialog, once it shows. */
	private AlertDialog retryExit() {
		// Waits up to 25 seconds of run time; the assertion fails if the Retry/Exit message never
		// appears.
		assertTrue(host.runUntil(() -> context().getString(R.string.dialog_retry_exit_message).equals(dialogMessage()), 25000));
		return (AlertDialog) host.dialog();
	}

	private int pagingIndicatorVisibility() {
		return controls().findViewById(R.id.view_pager_indicator).getVisibility();
	}

	@Test
	public void modelTextPicksThePageSet() {
		// This radio sends its model and firmware on two lines split by CRLF; the next one sends
		// them on one line separated by a space.
		boundRadio("modelNumber: MIB2G.STD.PQ\r\nfirmwareRevision: 0470");
		launchToConnectedPages();
		assertEquals(Arrays.asList(Page1b.class, Page2b.class, Page3b.class), pages());
		assertEquals(View.VISIBLE, pagingIndicatorVisibility());
		// Ends the first run so the second launch starts afresh with the other radio bound.
		endApp();

		boundRadio("modelNumber: MIB2G.STDPLUS.PQ firmwareRevision: 0112");
		launchToConnectedPages();
		assertEquals(Arrays.<Class<?>>asList(de.daldazo.radioremotecontrol.activity.component.radios.mib2gStdPlusPq.Page1b.class), pages());
		// With a single page, the paging indicator is hidden rather than shown.
		assertEquals(View.GONE, pagingIndicatorVisibility());
	}

	@Test
	public void radioWithoutModelTextGetsTheOldModelsPages() {
		// With no model text, BluetoothManager waits its 3000 ms and then takes the radio for the
		// old model, reported as MIBG.STD.
		boundRadio(null);
		launchToConnectedPages();

		assertEquals("MIBG.STD", service().getConnectionManager().getBluetoothManager().getDetectedDevice());
		assertEquals(Arrays.asList(Page1.class, Page2.class, Page3.class), pages());
	}

	@Test
	public void refusingRadioBringsRetryExitAndRetryConnectsOnceItAnswers() {
		// The radio refuses connections at first, so the attempt fails and the failed state shows
		// before Retry/Exit.
		StandInRadio radio = boundRadio("modelNumber: MIBG.STD").refusing(true);
		host.launch();

		assertTrue(host.runUntil(() -> context().getString(R.string.connection_state_failed).equals(dialogMessage()), 3000));
		AlertDialog retryExit = retryExit();

		// Accepts from now on, so the retry started by the positive button gets through.
		radio.refusing(false);
		retryExit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle();

		assertTrue(host.runUntil(() -> controls() != null && pager().getAdapter() != null && radio.isConnected(), 15000));
	}

	@Test
	public void exitForgetsTheRadioAndClosesTheControls() {
		boundRadio("modelNumber: MIBG.STD").refusing(true);
		host.launch();
		// The negative button is Exit: it must forget the bound radio and leave the device list on
		// top.
		retryExit().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.settle();

		assertNull(service().getDeviceManager().getDevice());
		assertEquals(DeviceListActivity.class, host.top().getClass());
	}

	@Test
	public void droppedLinkIsReportedLostAndTheRadioIsDetectedAgain() {
		StandInRadio radio = boundRadio("modelNumber: MIB2G.STD.PQ");
		ControlsFragmentActivity before = launchToConnectedPages();
		View fm = before.findViewById(R.id.button_FM);
		assertTrue(fm.isEnabled());

		// Ends the link from the radio's side; the detected model must then be forgotten and the
		// old page's buttons disabled.
		radio.drop();
		assertTrue(host.runUntil(() -> context().getString(R.string.connection_state_lost).equals(dialogMessage()), 3000));
		assertNull(service().getConnectionManager().getBluetoothManager().getDetectedDevice());
		assertFalse(fm.isEnabled());

		// Waits for a new controls screen, not the one from before, showing connected pages with
		// no dialog.
		assertTrue(host.runUntil(() -> controls() != before && controls() != null && pager().getAdapter() != null
				&& radio.isConnected() && host.dialog() == null, 25000));
		// Looks up page 0 on the new screen by the tag FragmentPagerAdapter gives it, since the
		// old view's buttons stay disabled.
		Fragment page1 = controls().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
		assertTrue(page1.getView().findViewById(R.id.button_FM).isEnabled());
	}

	@Test
	public void stopReportedTwiceOnDetectedPagesShowsDisconnected() {
		boundRadio("modelNumber: MIBG.STD");
		launchToConnectedPages();

		// Sent twice: the status must still end as disconnected when the stop is reported a second
		// time.
		context().sendBroadcast(new Intent(ConnectionManager.BROADCAST_MESSAGE_CONNECTION_STOPPED));
		context().sendBroadcast(new Intent(ConnectionManager.BROADCAST_MESSAGE_CONNECTION_STOPPED));
		host.settle();

		TextView status = (TextView) controls().findViewById(R.id.controls_tv_connection_status);
		assertEquals(context().getString(R.string.connection_state_disconnected), status.getText().toString());
	}

	@Test
	public void fileLogHoldsTheConnectionsLines() throws Exception {
		boundRadio("modelNumber: MIBG.STD");
		launchToConnectedPages();

		File[] logs = StorageHolder.getLogPath().listFiles();
		// Exactly one log file must exist, named with the time down to the minute, e.g. logfile_
		// followed by year, month, day, hour and minute.
		assertEquals(1, logs.length);
		assertTrue(logs[0].getName().matches("logfile_\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}\\.log"));
		String log = new String(Files.readAllBytes(logs[0].toPath()));
		assertTrue(log.contains("ConnectionCallbackHandler: connecting..."));
		assertTrue(log.contains("ConnectionCallbackHandler: connected"));
		assertTrue(log.contains("device feedback: modelNumber --> MIBG.STD"));
	}
}
