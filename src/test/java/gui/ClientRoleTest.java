/*
 * Plays the client role against two emulated phones that both offer the service. Checks that the
 * MIDlet connects to only one of them, that a framed "win" from that phone ends the game as a
 * loss, and that Exit closes the link.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class ClientRoleTest {

	@Test
	public void connectsToAWaitingPhoneAndLearnsItLost() throws Exception {
		BlueMIDlet midlet = Phones.startMIDlet();
		// two phones wait: the MIDlet connects to one of them only
		StreamConnection[] first = Phones.otherPhone(true);
		StreamConnection[] second = Phones.otherPhone(true);
		Phones.selectRole(midlet, 1);
		Phones.waitFor("connected", () -> (first[0] != null || second[0] != null)
				&& midlet.getDisplay().getCurrent() == midlet.getTxtConnection()
				&& "Opponent's turn".equals(midlet.getTurnString().getText()));
		// the inquiry lasts a second here (bluecove.emulator.properties)
		Thread.sleep(2000);
		// The two-second wait leaves time for a second connection to appear before checking that
		// at most one phone was reached.
		assertTrue("one connection", first[0] == null || second[0] == null);
		StreamConnection conn = first[0] != null ? first[0] : second[0];

		// A length byte of 3, then the text win, as ReadWrite frames it.
		conn.openOutputStream().write(new byte[] { 3, 'w', 'i', 'n' });
		Phones.waitFor("Your opponent won!!",
				() -> midlet.getDisplay().getCurrent() instanceof Alert
						&& "Your opponent won!!".equals(midlet.getDisplay()
								.getCurrent().getTitle()));

		// Exit closes the connection: the other phone reads its end
		InputStream in = conn.openInputStream();
		midlet.commandAction(midlet.getExitCommand2(), midlet.getFrmChatting());
		int read;
		try {
			read = in.read();
		} catch (IOException closed) {
			read = -1;
		}
		assertEquals(-1, read);
	}
}
