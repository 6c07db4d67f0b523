/*
 * Starts the MIDlet headless with the emulator's registry port property set beforehand. It then
 * picks each role in turn and expects the role list back each time instead of a waiting screen.
 */
package gui;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class BluetoothOffTest {

	// With no radio to reach, neither role is left waiting.
	@Test
	public void eitherRoleGivesTheRoleListBack() throws Exception {
		System.setProperty("bluecove.emu.rmiRegistryPort", "1");
		Headless.main(new String[] { "--usesystemclassloader", "gui.BlueMIDlet" });
		BlueMIDlet midlet = (BlueMIDlet) MIDletBridge.getCurrentMIDlet();
		for (int role = 0; role < 2; role++) {
			Phones.selectRole(midlet, role);
			Phones.waitFor("role list",
					() -> midlet.getDisplay().getCurrent() == midlet.getLstRole());
		}
	}
}
