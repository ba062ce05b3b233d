/*
 * Checks the controls screen's options menu and its quit dialog. The menu opens the imprint,
 * device list and info screens, and Back returns to the controls each time. In the quit dialog, OK
 * ends the app, stops the service and drops the link, while Cancel closes the dialog and connects
 * again.
 */
package de.daldazo.radioremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Html;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import de.daldazo.radioremotecontrol.activity.ControlsFragmentActivity;
import de.daldazo.radioremotecontrol.activity.DeviceListActivity;
import de.daldazo.radioremotecontrol.activity.Faq;
import de.daldazo.radioremotecontrol.activity.Imprint;
import de.daldazo.radioremotecontrol.service.MainService;
import de.daldazo.radioremotecontrol.stubs.StandInRadio;

import org.junit.Test;

public class ControlsMenuAndQuitTest extends AppTestBase {

	private void openMenuItem(int id, Class<?> expected) {
		// Clicks the menu item on the controls screen, lets the app settle, then checks which
		// screen is on top.
		shadowOf(controls()).clickMenuItem(id);
		host.settle();
		assertEquals(expected, host.top().getClass());
	}

	@Test
	public void menuOpensImprintDevicesAndInfo() {
		boundRadio("modelNumber: MIBG.STD");
		launchToConnectedPages();

		openMenuItem(R.id.menu_imprint, Imprint.class);
		TextView imprint = (TextView) host.top().findViewById(R.id.imprint_tv_imprint);
		// The imprint text is HTML in the resources; the view must show it rendered, with no tags
		// left.
		assertEquals(Html.fromHtml(context().getString(R.string.imprint_text)).toString(), imprint.getText().toString());
		assertFalse(imprint.getText().toString().contains("<"));
		Spanned terms = (Spanned) ((TextView) host.top().findViewById(R.id.imprint_tv_terms_of_use)).getText();
		// The terms-of-use text must carry exactly one style span, i.e. one bold or italic run.
		assertEquals(1, terms.getSpans(0, terms.length(), StyleSpan.class).length);
		host.pressBack();

		openMenuItem(R.id.menu_devices, DeviceListActivity.class);
		host.pressBack();

		openMenuItem(R.id.menu_info, Faq.class);
		assertEquals(context().getString(R.string.how_to_connect_text),
				((TextView) host.top().findViewById(R.id.info_howtoconnect_text)).getText().toString());
		host.pressBack();
		assertEquals(ControlsFragmentActivity.class, host.top().getClass());
	}

	private Dialog quitDialog() {
		// Returns the shown dialog after checking, through the generic dialog's text view, that it
		// asks the quit question.
		Dialog dialog = host.dialog();
		TextView text = (TextView) dialog.findViewById(R.id.dialog_generic_text);
		assertEquals(context().getString(R.string.dialog_quit_application), text.getText().toString());
		return dialog;
	}

	@Test
	public void quitOkDisconnectsStopsTheServiceAndEndsTheApp() {
		StandInRadio radio = boundRadio("modelNumber: MIBG.STD");
		launchToConnectedPages();
		MainService service = service();

		// Back on the controls asks first instead of leaving at once.
		host.pressBack();
		quitDialog().findViewById(R.id.dialog_generic_btn_ok).performClick();
		host.settle();

		assertNull(host.top());
		// The service must have stopped itself, and the radio must see the link close within three
		// seconds.
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertTrue(host.runUntil(() -> !radio.isConnected(), 3000));
	}

	@Test
	public void quitCancelClosesTheDialogAndResumesConnecting() {
		StandInRadio radio = boundRadio("modelNumber: MIBG.STD");
		launchToConnectedPages();

		host.pressBack();
		Dialog dialog = quitDialog();
		// the link is stopped while the dialog shows
		service().disconnect();
		assertTrue(host.runUntil(() -> !radio.isConnected(), 3000));
		// After 500 ms the app must still not be connecting: no reconnect starts while the quit
		// dialog shows.
		host.run(500);
		assertFalse(service().getConnectionManager().isConnectedOrConnecting());

		dialog.findViewById(R.id.dialog_generic_btn_cancel).performClick();
		host.settle();

		assertFalse(dialog.isShowing());
		assertEquals(ControlsFragmentActivity.class, host.top().getClass());
		// Cancel must start connecting again, with the radio linked within five seconds.
		assertTrue(host.runUntil(radio::isConnected, 5000));
	}
}
