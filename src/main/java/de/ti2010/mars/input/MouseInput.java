package de.ti2010.mars.input;

import java.util.ArrayList;

import org.lwjgl.input.Mouse;

/**
 * Clasees um Maus events einzufangen. Über notifyController werden die
 * Controller Klassen informiert, wenn sich das MouseEvent geändert hat
 * 
 *
 */
public class MouseInput {
	ArrayList<MouseController> controllerList = new ArrayList<MouseController>();
	/**
	 * When true, no controller is notified and the LWJGL queue is not read.
	 */
	private boolean disableMouse = false;

	/**
	 * Ein neues MouseController hinzufuegen
	 *
	 * @param controller Der hinzugefügt werden soll
	 */
	public void addController(MouseController controller) {

		if (controller != null) {
			controllerList.add(controller);
		}
	}

	/**
	 * Ein neues MouseController entfernen
	 *
	 * @param controller
	 *            Der entfernt werden soll
	 */
	public void removeController(MouseController controller) {

		if (controller != null) {
			controllerList.remove(controller);
		}
	}

	/**
	 * Alle Controller werden über die Events informiert
	 * 
	 * @param e Das zu uebermittelnde EVent
	 */

	private void notifyController(MouseEvent e) {
		// Same rule as the keyboard list: no add or remove while dispatching.
		for (MouseController controller : controllerList) {
			controller.handle(e);
		}
	}

	/**
	 * Fragt die Mauseingaben ab
	 */
	public void pollEvents() {
		// Mouse.next is skipped entirely while disabled, so this class leaves queued events
		// unread.
		if (disableMouse == false) {
			while (Mouse.next()) {
				notifyController(new MouseEvent());
			}
		}
	}

	/**
	 * Schaltet die Mausintegration ein oder aus
	 *
	 * @param grabbed
	 */
	public void setGrabbed(boolean grabbed) {
		// Grab state lives in LWJGL, not in this class, so getGrabbed also reflects changes made
		// elsewhere.
		Mouse.setGrabbed(grabbed);
	}

	/**
	 * Sagt ob die Integration der Maus aktiviert ist.
	 *
	 * @return
	 */
	public boolean getGrabbed() {

		return Mouse.isGrabbed();
	}

	public void toggleGrabbed() {
		// Flips whatever LWJGL currently reports, even if grab was set outside this class.
		Mouse.setGrabbed(!Mouse.isGrabbed());
	}

	/**
	 * Deaktiviert den Input der Maus
	 *
	 * @param disableMouse
	 */
	public void setDisableMouse(boolean disableMouse) {
		this.disableMouse = disableMouse;
	}

	/**
	 * Sagt ob die Maus deaktiviert ist
	 *
	 * @return
	 */
	public boolean getDisableMouse() {
		return disableMouse;
	}

	/**
	 * Only flips event delivery; grab state is unchanged.
	 */
	public void toggleDisableMouse() {
		disableMouse = !disableMouse;
	}

}
