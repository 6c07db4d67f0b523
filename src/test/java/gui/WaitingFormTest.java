/*
 * Chooses the server role, waits for the waiting form, then cancels it and expects the role list
 * to return within waitFor's limit.
 */
package gui;

import org.junit.Test;

public class WaitingFormTest {

	@Test
	public void cancelGivesTheRoleListBack() throws Exception {
		BlueMIDlet midlet = Phones.startMIDlet();
		Phones.selectRole(midlet, 0);
		Phones.waitFor("waiting form",
				() -> midlet.getDisplay().getCurrent() == midlet.getFrmWaiting());
		midlet.commandAction(midlet.getCancelCommand(), midlet.getFrmWaiting());
		Phones.waitFor("role list",
				() -> midlet.getDisplay().getCurrent() == midlet.getLstRole());
	}
}
