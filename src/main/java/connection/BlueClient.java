/*
 * Finds a peer offering the game's service and connects to it as the second player. run starts a
 * general inquiry, and each discovered device gets a service search for the shared UUID.
 * servicesDiscovered records the connection URL, and the first successful search completion opens
 * the link, publishes it in CommonVariables and starts a reader thread. The reader applies each
 * incoming number as the opponent's move and hands the turn back to this side.
 */
package connection;

import common.CommonVariables;

import communication.ReadWrite;

import gui.BlueMIDlet;

import java.io.IOException;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Alert;

public class BlueClient implements Runnable, DiscoveryListener {

	public UUID					uuidSet[];
	public RemoteDevice			devices[];
	public DiscoveryAgent		agent;
	public String				serviceUrl;
	BlueMIDlet					parent;

	public BlueClient(BlueMIDlet main) {
		parent = main;
		try {
			agent = LocalDevice.getLocalDevice().getDiscoveryAgent();
		} catch (BluetoothStateException e) {

			e.printStackTrace();
		}
	}

	public void run() {
		if (agent == null) {
			// no Bluetooth device, so there is nothing to search with
			parent.switchDisplayable(null, parent.getLstRole());
			return;
		}
		try {
			// startInquiry returns at once; results arrive later through deviceDiscovered and
			// inquiryCompleted.
			agent.startInquiry(DiscoveryAgent.GIAC, this);
		} catch (BluetoothStateException e) {
			e.printStackTrace();
		}
	}

	public void deviceDiscovered(RemoteDevice remote, DeviceClass devclass) {
		System.out.println("device discovered");
		System.out.println("Device major: " + devclass.getMajorDeviceClass()
				+ " and minor class: " + devclass.getMinorDeviceClass());
		try {
			System.out.println("bluetooth addr: "
					+ remote.getBluetoothAddress() + " friendly name: "
					+ remote.getFriendlyName(true));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Each device gets its own search, limited to the shared service UUID; a null attribute
		// set asks only for the default attributes.
		uuidSet = new UUID[1];
		uuidSet[0] = CommonVariables.MYUUID;
		try {
			agent.searchServices(null, uuidSet, remote, this);
		} catch (BluetoothStateException e) {
			e.printStackTrace();
		}
	}

	public void inquiryCompleted(int disctype) {

	}

	public void serviceSearchCompleted(int transID, int respCode) {
		// only a device with the service connects, and only the first
		if (respCode != SERVICE_SEARCH_COMPLETED
				|| CommonVariables.conn != null) {
			return;
		}

		try {
			StreamConnection conn = (StreamConnection) Connector
					.open(serviceUrl);
			// The client starts out waiting, because the server side gives itself the first turn
			// when it connects.
			CommonVariables.myTurn = false;
			CommonVariables.myName = "client";
			parent.getTurnString().setText("Opponent's turn");

			CommonVariables.conn = conn;
			System.out.println("Connection client: " + conn);
			parent.getTxtConnection().setString(conn.toString());
			parent.switchDisplayable(null, parent.getTxtConnection());

			new Thread() {

				public void run() {
					while (true) {
						try {
							// Streams are opened lazily inside the loop and kept in
							// CommonVariables, so the MIDlet's send path writes on the same link.
							if (CommonVariables.in == null) {
								CommonVariables.in = CommonVariables.conn
										.openInputStream();
							}
							if (CommonVariables.out == null) {
								CommonVariables.out = CommonVariables.conn
										.openOutputStream();
							}

							// Blocks until one framed message arrives; null means the link ended,
							// which stops this thread.
							String input = ReadWrite.read();
							if (input == null) {
								break;
							}

							parent.getFrmChatting().append(input);

							try {

								// A numeric message is the opponent's move; anything else is only
								// checked for the win notice.
								CommonVariables.engine.setMove(Integer
										.parseInt(input));

							} catch (NumberFormatException nfe) {

								if (input.equals("win"))
									parent.switchDisplayable(new Alert(
											"Your opponent won!!"), parent
											.getTxtConnection());

							}

							// Any message received, the win notice included, returns the turn to
							// this player.
							CommonVariables.myTurn = true;
							parent.getTurnString().setText("Your turn");

						} catch (IOException ex) {
							System.out.println("Exception in read thread");
							ex.printStackTrace();
							break;
						}

					}

				}

			}.start();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void servicesDiscovered(int transID, ServiceRecord[] servRecord) {
		System.out.println("service discovered");

		// When several records match, the URL of the last one is kept.
		for (int i = 0; i < servRecord.length; i++) {
			serviceUrl = servRecord[i].getConnectionURL(
					ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
		}
	}

}
