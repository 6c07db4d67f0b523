/*
 * Holds state shared by both Bluetooth roles and the screens: the service UUID, whose turn it is,
 * the link and its streams, the role name and one engine.
 */
package common;

import engine.GameEngine;

import java.io.InputStream;
import java.io.OutputStream;

import javax.bluetooth.UUID;
import javax.microedition.io.StreamConnection;

public class CommonVariables {
	public static final UUID			MYUUID	= new UUID(3L);
	public static boolean				myTurn	= true;
	public static StreamConnection		conn	= null;
	public static InputStream			in		= null;
	public static OutputStream			out		= null;
	public static String				myName	= null;
	public static GameEngine			engine	= new GameEngine();
}
