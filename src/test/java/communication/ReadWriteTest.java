/*
 * Checks ReadWrite's framing over the shared CommonVariables streams: one length byte, then the
 * characters. Read turns those bytes back into the text, or gives null when the stream ends early.
 */
package communication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import common.CommonVariables;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class ReadWriteTest {

	@Test
	public void whatWriteSendsReadReturns() {
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		CommonVariables.out = sent;
		ReadWrite.write("win");
		assertArrayEquals(new byte[] { 3, 'w', 'i', 'n' }, sent.toByteArray());

		CommonVariables.in = new ByteArrayInputStream(sent.toByteArray());
		assertEquals("win", ReadWrite.read());
	}

	@Test
	public void readGivesNullWhenTheLinkEndsOrBreaksOff() {
		CommonVariables.in = new ByteArrayInputStream(new byte[0]);
		assertNull(ReadWrite.read());
		// The length byte promises three characters but only one follows.
		CommonVariables.in = new ByteArrayInputStream(new byte[] { 3, 'w' });
		assertNull(ReadWrite.read());
	}
}
