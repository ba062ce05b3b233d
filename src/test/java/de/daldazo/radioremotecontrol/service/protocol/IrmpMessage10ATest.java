/*
 * Checks the wire form of IrmpMessage10A: the 16-bit id as two big-endian bytes, one subfunction
 * byte, then the payload, where a null payload counts as empty.
 */
package de.daldazo.radioremotecontrol.service.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import de.daldazo.radioremotecontrol.service.datatype.U16Short;
import de.daldazo.radioremotecontrol.service.datatype.U8Byte;

import org.junit.Test;

public class IrmpMessage10ATest {

	@Test
	public void bytesAreTheBigEndianIdTheSubfunctionThenThePayload() {
		IrmpMessage10A message = new IrmpMessage10A(new U16Short(0x1A2B), new U8Byte((byte) 0xF5), new byte[] { 7, -1 });

		// 0x1A2B splits into 0x1A then 0x2B, and the signed byte -1 passes through unchanged.
		assertArrayEquals(new byte[] { 0x1A, 0x2B, (byte) 0xF5, 7, -1 }, message.getBytes());
	}

	@Test
	public void noPayloadIsAnEmptyOne() {
		IrmpMessage10A message = new IrmpMessage10A(new U16Short(0x0013), new U8Byte((byte) 0x03), null);

		assertEquals(0, message.getPayload().length);
		assertArrayEquals(new byte[] { 0x00, 0x13, 0x03 }, message.getBytes());
	}
}
