/*
 * Hosts the game's service and waits for one peer to connect, becoming the first player. The
 * constructor makes the device discoverable and registers the service notifier. run blocks until a
 * client connects, publishes the link in CommonVariables, and starts a reader thread that applies
 * each incoming number as the opponent's move. It then gives this side the first turn.
 */
package connection;

import common.CommonVariables;

import communication.ReadWrite;

import gui.BlueMIDlet;

import java.io.IOException;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;
import javax.microedition.lcdui.Alert;

public class BlueServer implements Runnable {

	private StreamConnection			conn;
	private StreamConnectionNotifier	notifier;
	private LocalDevice					device;
	BlueMIDlet							parent;

	/**
	 * The shared UUID ties this service to the one the client searches for; authorize=true asks
	 * the stack to authorize each incoming connection.
	 */
	private static String				serverUrl	= "btspp://localhost:"
															+ CommonVariables.MYUUID
															+ ";name=rfcommtest;authorize=true";

	public BlueServer(BlueMIDlet mid) {
		parent = mid;

		try {
			device = LocalDevice.getLocalDevice();
			device.setDiscoverable(DiscoveryAgent.GIAC);
			notifier = (StreamConnectionNotifier) Connector.open(serverUrl);
			System.out.println("server about to start..");
		} catch (BluetoothStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void run() {
		if (notifier == null) {
			// no server could be opened, so there is nothing to wait for
			parent.switchDisplayable(null, parent.getLstRole());
			return;
		}
		System.out.println("server is up");
		try {
			// Blocks this thread until a client connects; run does not loop, so only the first
			// connection is accepted.
			conn = this.notifier.acceptAndOpen();

			CommonVariables.conn = conn;

			System.out.println("connection found: " + conn);
			parent.getTxtConnection().setString(conn.toString());
			parent.switchDisplayable(null, parent.getTxtConnection());

			new Thread() {

				public void run() {
					while (true) {
						// A failed open is only logged; read then finds the input still null and
						// returns null, which ends the loop.
						if (CommonVariables.in == null) {
							try {
								CommonVariables.in = CommonVariables.conn
										.openInputStream();
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}
						if (CommonVariables.out == null) {
							try {
								CommonVariables.out = CommonVariables.conn
										.openOutputStream();
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}

						String input = ReadWrite.read();
						if (input == null) {
							break;
						}

						parent.getFrmChatting().append(input);

						try {

							CommonVariables.engine.setMove(Integer.parseInt(input));

						} catch (NumberFormatException nfe) {

							if (input.equals("win"))
								parent.switchDisplayable(new Alert(
										"Your opponent won!!"), parent
										.getTxtConnection());

						}

						CommonVariables.myTurn = true;
						parent.getTurnString().setText("Your turn");

					}
				}

			}.start();

			// These are set after the reader starts, so the server moves first while the client
			// starts out waiting.
			CommonVariables.myTurn = true;
			CommonVariables.myName = "server";
			parent.getTurnString().setText("Your turn");

		} catch (IOException e) {
			System.out.println("problem in server connection");
			e.printStackTrace();
		}
	}
}
