/*
 * Checks that the shared DeviceDetectionHandler instance parses a model number and a firmware
 * revision out of one text split at a colon. It also checks that the old model fills in only on
 * request, until reset.
 */
package de.daldazo.radioremotecontrol.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetectionHandlerTest {

	@Test
	public void modelAndFirmwareAreReadFromOneTextWithItsNoiseRemoved() {
		DeviceDetectionHandler handler = DeviceDetectionHandler.getInstance();
		handler.splitText(" modelNumber: MIB2G.STD.PQ, firmwareRevision: 0470 ", ":");

		// The leading spaces and the comma before firmwareRevision are stripped from the values.
		assertEquals("MIB2G.STD.PQ", handler.getModelNumber());
		assertEquals("0470", handler.getFirmwareRevision());
		assertTrue(handler.isDeviceDetected());
	}

	@Test
	public void otherTextDetectsNothingAndTheOldModelStandsInUntilReset() {
		DeviceDetectionHandler handler = DeviceDetectionHandler.getInstance();
		handler.splitText("hello: radio", ":");
		assertFalse(handler.isDeviceDetected());

		handler.setOldModel();
		// With nothing detected, setOldModel sets the MIBG_STD constant as the model number.
		assertEquals(DeviceDetectionHandler.MIBG_STD, handler.getModelNumber());

		handler.reset();
		assertNull(handler.getModelNumber());
	}
}
