/*
 * Boots the MIDlet headless on the in-process BlueCove emulator and drives it as a user would, by
 * setting its list or text field and firing the matching command. A second phone runs on a fresh
 * emulated stack and hands its connection back through a one-slot array that tests poll with
 * waitFor.
 */
package gui;

import static org.junit.Assert.assertTrue;

import common.CommonVariables;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

/**
 * Test helper: runs the MIDlet headless on BlueCove's emulated radio, and
 * the other phone beside it on a radio of its own, speaking the wire format.
 */
class Phones {

	static BlueMIDlet startMIDlet() throws Exception {
		EmulatorTestsHelper.startInProcessServer();
		EmulatorTestsHelper.useThreadLocalEmulator();
		// Makes the calling thread's emulated stack the default for threads that have not chosen
		// one.
		BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl
				.getThreadBluetoothStackID());
		Headless.main(new String[] { "--usesystemclassloader", "gui.BlueMIDlet" });
		return (BlueMIDlet) MIDletBridge.getCurrentMIDlet();
	}

	static void selectRole(BlueMIDlet midlet, int index) {
		midlet.getLstRole().setSelectedIndex(index, true);
		midlet.commandAction(List.SELECT_COMMAND, midlet.getLstRole());
	}

	static void send(BlueMIDlet midlet, String text) {
		midlet.getTxtChat().setString(text);
		midlet.commandAction(midlet.getSendCommand(), midlet.getFrmChatting());
	}

	// The other phone connects to the MIDlet (server false) or waits for it.
	static StreamConnection[] otherPhone(final boolean server) throws Exception {
		// One-slot arrays let the lambda, running on the other stack, hand back the connection and
		// the listening flag; conn[0] stays null until a link is made.
		final StreamConnection[] conn = new StreamConnection[1];
		final boolean[] listening = new boolean[1];
		EmulatorTestsHelper.runNewEmulatorStack(() -> {
			try {
				if (server) {
					StreamConnectionNotifier notifier = (StreamConnectionNotifier) Connector
							.open("btspp://localhost:" + CommonVariables.MYUUID
									+ ";name=other");
					listening[0] = true;
					conn[0] = notifier.acceptAndOpen();
				} else {
					conn[0] = (StreamConnection) Connector.open(LocalDevice
							.getLocalDevice().getDiscoveryAgent().selectService(
									CommonVariables.MYUUID,
									ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false));
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		});
		// acceptAndOpen blocks until the MIDlet connects, so a server phone is only returned once
		// its notifier is open. For a client phone the wait ends at once and conn[0] is filled
		// later.
		waitFor("the other phone is ready", () -> !server || listening[0]);
		return conn;
	}

	static String read(InputStream in) throws IOException {
		byte data[] = new byte[in.read()];
		new DataInputStream(in).readFully(data);
		return new String(data);
	}

	static void waitFor(String what, Callable<Boolean> condition)
			throws Exception {
		// Polls every 50 ms for up to 300 tries, about 15 seconds, then checks once more so the
		// assertion reports what.
		for (int i = 0; i < 300 && !condition.call(); i++) {
			Thread.sleep(50);
		}
		assertTrue(what, condition.call());
	}
}
