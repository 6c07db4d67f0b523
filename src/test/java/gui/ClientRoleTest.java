package gui;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class ClientRoleTest {

	@Test
	public void connectsToAWaitingPhoneAndLearnsItLost() throws Exception {
		BlueMIDlet midlet = Phones.startMIDlet();
		StreamConnection[] conn = Phones.otherPhone(true);
		Phones.selectRole(midlet, 1);
		Phones.waitFor("connected", () -> conn[0] != null
				&& midlet.getDisplay().getCurrent() == midlet.getTxtConnection()
				&& "Opponent's turn".equals(midlet.getTurnString().getText()));

		conn[0].openOutputStream().write(new byte[] { 3, 'w', 'i', 'n' });
		Phones.waitFor("Your opponent won!!",
				() -> midlet.getDisplay().getCurrent() instanceof Alert
						&& "Your opponent won!!".equals(midlet.getDisplay()
								.getCurrent().getTitle()));

		// Exit closes the connection: the other phone reads its end
		InputStream in = conn[0].openInputStream();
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
