/*
 * Plays one game step by step, with the MIDlet as server against an emulated client phone. The
 * static fields carry the MIDlet and the link's streams from one step to the next. The server
 * moves 5, 3 and 7 while the client answers 1 and 2, so the server completes the 3, 5, 7 diagonal
 * and wins.
 */
package gui;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// One game against the MIDlet as server; the steps run in name order.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerRoleTest {

	static BlueMIDlet	midlet;
	static InputStream	in;
	static OutputStream	out;

	@BeforeClass
	public static void start() throws Exception {
		midlet = Phones.startMIDlet();
	}

	@Test
	public void step1WaitsAndMovesFirstOnceConnected() throws Exception {
		Phones.selectRole(midlet, 0);
		Phones.waitFor("waiting form", () -> midlet.getDisplay().getCurrent() == midlet
				.getFrmWaiting());
		StreamConnection[] conn = Phones.otherPhone(false);
		// The server moves first, so it is the MIDlet's turn as soon as the link is up.
		Phones.waitFor("connected", () -> conn[0] != null
				&& midlet.getDisplay().getCurrent() == midlet.getTxtConnection()
				&& "Your turn".equals(midlet.getTurnString().getText()));
		in = conn[0].openInputStream();
		out = conn[0].openOutputStream();
	}

	@Test
	public void step2SendsInTurnOnlyAndTakesTheReply() throws Exception {
		// what is no number is not sent, and the turn stays
		Phones.send(midlet, "five");
		assertEquals("Your turn", midlet.getTurnString().getText());

		Phones.send(midlet, "5");
		// One length byte, then the digit.
		assertEquals(1, in.read());
		assertEquals('5', in.read());
		assertEquals("Oppositions turn", midlet.getTurnString().getText());

		// Out of turn the move is refused with the turn alert and nothing goes out, as step 3's
		// reads confirm.
		Phones.send(midlet, "9");
		Phones.waitFor("turn alert", () -> midlet.getDisplay().getCurrent() == midlet
				.getTurnAlert());

		out.write(new byte[] { 1, '1' });
		Phones.waitFor("my turn again",
				() -> "Your turn".equals(midlet.getTurnString().getText()));
		// The opponent's move shows in the third item of the chat form.
		assertEquals("1", ((StringItem) midlet.getFrmChatting().get(2))
				.getText());
	}

	@Test
	public void step3CompletingALineWins() throws Exception {
		Phones.send(midlet, "3");
		out.write(new byte[] { 1, '2' });
		Phones.waitFor("my turn again",
				() -> "Your turn".equals(midlet.getTurnString().getText()));
		Phones.send(midlet, "7");
		Phones.waitFor("You won!!", () -> midlet.getDisplay().getCurrent() instanceof Alert
				&& "You won!!".equals(midlet.getDisplay().getCurrent().getTitle()));
		// nothing of the Send out of turn reached the other phone
		assertEquals("3", Phones.read(in));
		assertEquals("7", Phones.read(in));
		assertEquals("win", Phones.read(in));
	}
}
