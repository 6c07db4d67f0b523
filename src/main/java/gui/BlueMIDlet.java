/*
 * Drives the screens of a two-player turn game over Bluetooth. The role list starts either
 * BlueServer or BlueClient on a new thread behind a waiting form. Once the link is up, the
 * connection text box leads to the play form, where Send writes a numeric move, applies it to the
 * shared engine and checks for a win. Screens and commands are built lazily by their getters.
 * commandAction picks its branch by comparing the screen and command to those cached objects, so
 * each getter must stay the only place they are created.
 */
package gui;

import common.CommonVariables;

import communication.ReadWrite;

import connection.BlueClient;
import connection.BlueServer;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class BlueMIDlet extends MIDlet implements CommandListener {

	private boolean		midletPaused	= false;

	public BlueMIDlet() {

	}

	private void initialize() {

	}

	public void startMIDlet() {
		switchDisplayable(null, getLstRole());
	}

	public void resumeMIDlet() {

	}

	/**
	 * An alert is shown first, and the given screen follows when it is dismissed; a null screen
	 * with no alert asks the platform to move the app to the background, as exitMIDlet uses.
	 */
	public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
		Display display = getDisplay();
		if (alert == null) {
			display.setCurrent(nextDisplayable);
		} else {
			display.setCurrent(alert, nextDisplayable);
		}
	}

	public void commandAction(Command command, Displayable displayable) {
		if (displayable == frmChatting) {
			if (command == exitCommand2) {
				exitMIDlet();
			} else if (command == sendCommand) {

				if (CommonVariables.myTurn) {

					String sendText = getTxtChat().getString();
					if (CommonVariables.conn != null) {
						int move;
						try {
							move = Integer.parseInt(sendText);
						} catch (NumberFormatException nfe) {
							// not a cell: nothing is sent and the turn stays
							return;
						}
						// The move goes to the peer before it is applied locally, and the turn is
						// handed over before the win check, so even a winning move leaves myTurn
						// false.
						ReadWrite.write(sendText);

						CommonVariables.myTurn = false;

						CommonVariables.engine.setMove(move);

						if (CommonVariables.engine.computeResult()) {
							switchDisplayable(new Alert("You won!!"),
									txtConnection);
							// The peer's reader thread turns this message into its loss alert.
							ReadWrite.write("win");
						}

						turnString.setText("Oppositions turn");
						txtChat.setString("");
					} else {
						System.out
								.println("Connection element null while sending data");

					}
				}

				else {
					// turn Alert here
					switchDisplayable(getTurnAlert(), frmChatting);
				}
			}

		} else if (displayable == frmWaiting) {
			// Returns to the role list; a server or client thread that has already started keeps
			// running.
			if (command == cancelCommand) {
				switchDisplayable(null, getLstRole());
			}

		} else if (displayable == lstRole) {
			// An IMPLICIT list reports the user's choice as SELECT_COMMAND.
			if (command == List.SELECT_COMMAND) {
				lstRoleAction();
			} else if (command == exitCommand) {
				exitMIDlet();
			}

		} else if (displayable == txtConnection) {
			if (command == chatCommand) {
				switchDisplayable(null, getFrmChatting());
			} else if (command == exitCommand1) {
				exitMIDlet();
			}

		}
	}

	private List						lstRole;
	private Form						frmWaiting;
	private TextBox						txtConnection;
	private Form						frmChatting;
	private TextField					txtChat;
	private StringItem					turnString;

	private Alert						turnAlert;

	private Command						cancelCommand;
	private Command						exitCommand;
	private Command						exitCommand1;
	private Command						chatCommand;
	private Command						exitCommand2;
	private Command						sendCommand;
	private Ticker						ticker;

	public List getLstRole() {
		if (lstRole == null) {
			// The two item labels are matched by text in lstRoleAction, so renaming one here needs
			// the same change there.
			lstRole = new List("list", List.IMPLICIT);
			lstRole.append("Wait for a connection", null);
			lstRole.append("Connect to a server", null);
			lstRole.addCommand(getExitCommand());
			lstRole.setCommandListener(this);
			lstRole.setSelectedFlags(new boolean[] { false, false });
		}
		return lstRole;
	}

	public void lstRoleAction() {
		String selected = getLstRole().getString(getLstRole().getSelectedIndex());
		if (selected != null) {
			if (selected.equals("Wait for a connection")) {
				switchDisplayable(null, getFrmWaiting());
				// Bluetooth setup and the blocking accept or inquiry run off the UI thread; each
				// choice starts a fresh server or client.
				new Thread(
						new BlueServer(this)).start();

			}

			else if (selected.equals("Connect to a server")) {
				switchDisplayable(null, getFrmWaiting());
				new Thread(
						new BlueClient(this)).start();
			}

		}
	}

	public Form getFrmWaiting() {
		if (frmWaiting == null) {
			frmWaiting = new Form("form");
			frmWaiting.setTicker(getTicker());
			frmWaiting.addCommand(getCancelCommand());
			frmWaiting.setCommandListener(this);
		}
		return frmWaiting;
	}

	public TextBox getTxtConnection() {
		if (txtConnection == null) {
			// Shows the connection's toString text, up to 100 characters.
			txtConnection = new TextBox("textBox", null, 100, TextField.ANY);
			txtConnection.addCommand(getExitCommand1());
			txtConnection.addCommand(getChatCommand());
			txtConnection
					.setCommandListener(this);

		}
		return txtConnection;
	}

	public Ticker getTicker() {
		if (ticker == null) {
			ticker = new Ticker(
					"Waiting for connection");
		}
		return ticker;
	}

	public Command getCancelCommand() {
		if (cancelCommand == null) {
			cancelCommand = new Command("Cancel", Command.CANCEL, 0);
		}
		return cancelCommand;
	}

	public Command getExitCommand() {
		if (exitCommand == null) {
			exitCommand = new Command("Exit", Command.EXIT, 0);
		}
		return exitCommand;
	}

	public Command getExitCommand1() {
		if (exitCommand1 == null) {
			exitCommand1 = new Command("Exit", Command.EXIT, 0);
		}
		return exitCommand1;
	}

	public Form getFrmChatting() {
		if (frmChatting == null) {
			// The turn label and text field are created once and shared, so the reader threads
			// update the same items shown here.
			frmChatting = new Form("form", new Item[] { getTurnString(),
					getTxtChat() });
			frmChatting.addCommand(getExitCommand2());
			frmChatting.addCommand(getSendCommand());
			frmChatting.setCommandListener(this);
		}
		return frmChatting;
	}

	public TextField getTxtChat() {
		if (txtChat == null) {
			// Moves are typed here, up to 32 characters.
			txtChat = new TextField("Enter Text:", null, 32,
					TextField.ANY);
		}
		return txtChat;
	}

	public Command getChatCommand() {
		if (chatCommand == null) {
			chatCommand = new Command("Chat", Command.SCREEN, 0);
		}
		return chatCommand;
	}

	public Command getExitCommand2() {
		if (exitCommand2 == null) {
			exitCommand2 = new Command("Exit", Command.EXIT, 0);
		}
		return exitCommand2;
	}

	public Command getSendCommand() {
		if (sendCommand == null) {
			sendCommand = new Command("Send", Command.SCREEN, 0);
		}
		return sendCommand;
	}

	public Alert getTurnAlert() {
		if (turnAlert == null) {
			turnAlert = new Alert("Error!!", "Its your opponent's turn", null,
					AlertType.ERROR);
			// The timeout is in milliseconds, so the alert closes itself after 200 ms.
			turnAlert.setTimeout(200);
		}
		return turnAlert;
	}

	public StringItem getTurnString() {
		if (turnString == null) {
			turnString = new StringItem("Turn Indicator", null);
		}
		return turnString;
	}

	public Display getDisplay() {
		return Display.getDisplay(this);
	}

	public void exitMIDlet() {
		// Hides the UI, closes the link and its streams, then tells the platform that the MIDlet
		// has ended.
		switchDisplayable(null, null);
		destroyApp(true);
		notifyDestroyed();
	}

	public void startApp() {
		// midletPaused separates the first start, which shows the role list, from a resume after
		// pauseApp, which does nothing.
		if (midletPaused) {
			resumeMIDlet();
		} else {
			initialize();
			startMIDlet();
		}
		midletPaused = false;
	}

	public void pauseApp() {
		midletPaused = true;
	}

	public void destroyApp(boolean unconditional) {

		// Each stream and the link are closed only if they were opened.
		try {
			// the link stays up until its streams are closed too
			if (CommonVariables.in != null)
				CommonVariables.in.close();
			if (CommonVariables.out != null)
				CommonVariables.out.close();
			if (CommonVariables.conn != null)
				CommonVariables.conn.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
