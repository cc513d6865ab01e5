package de.ti2010.mars.input;

import java.util.ArrayList;

import org.lwjgl.input.Keyboard;

/**
 * Dispatcher fuer Tastatur Eingaben
 * 
 *
 */
public class KeyboardInput {
	/**
	 * Duplicates are allowed: a controller added twice is notified twice, and remove drops one
	 * entry.
	 */
	ArrayList<KeyboardController> controllerList = new ArrayList<KeyboardController>();

	/**
	 * Einen neues KeybordController hinzufuegen
	 *
	 * @param controller Der hinzugefügt werden soll
	 */
	public void addController(KeyboardController controller) {

		if (controller != null) {
			controllerList.add(controller);
		}
	}

	/**
	 * Einen neuen KeybordController entfernen
	 *
	 * @param controller
	 *            Der entfernt werden soll
	 */
	public void removeController(KeyboardController controller) {

		if (controller != null) {
			controllerList.remove(controller);
		}
	}

	/**
	 * Methode um alle Controller zu notifizieren
	 *
	 * @param e
	 *            ist das KeyEvent welches den Controllern uebergeben werden
	 *            soll
	 */
	private void notifyController(KeyEvent e) {
		// Controllers must not add or remove controllers from inside a callback, because the list
		// iterator fails fast.
		for (KeyboardController controller : controllerList) {
			if (e.isPressed()) {
				controller.keyPressed(e);
			} else {
				controller.keyReleased(e);
			}
		}
	}

	/**
	 * Fragt die Tastatureingaben ab
	 */
	public void pollEvents() {

		// Drains every queued event on each call, in queue order.
		while (Keyboard.next()) {
			notifyController(new KeyEvent());
		}
	}

}
