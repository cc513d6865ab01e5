/*
 * Prints each keyboard and mouse event it receives to standard output, one line per event, by
 * serving as both a mouse and a keyboard controller. It keeps no state, so one instance can be
 * registered with both dispatchers at once.
 */
package de.ti2010.mars.input;

/**
 * Loggt Tastatur und Maus Inputs
 * 
 *
 */
public class InputLogger implements MouseController, KeyboardController {

	public void handle(MouseEvent event) {
		// Ausgabe
		System.out.print("Maus -");
		System.out.print(" X:" + event.getX());
		System.out.print(" Y:" + event.getY());
		System.out.print(" dX:" + event.getDeltaX());
		System.out.print(" dY:" + event.getDeltaY());
		System.out.print(" Button " + event.getButton());
		System.out.print(" " + event.isPressed());
		System.out.print(" dWheel:" + event.getDWheel());

		System.out.println();

	}

	public void keyPressed(KeyEvent e) {
		System.out.print("Keyboard -");
		// getKeyChar reads the character of the keyboard event being processed right now, so this
		// only works while the dispatcher is handling that event.
		System.out.print(" Taste " + e.getKeyChar());
		System.out.print(" (" + e.getKey());
		System.out.print(") " + e.isPressed());

		System.out.println();
	}

	/**
	 * Output matches keyPressed, and the trailing flag tells the two apart; the keyboard
	 * dispatcher calls this for events whose pressed flag is false.
	 */
	public void keyReleased(KeyEvent e) {
		System.out.print("Keyboard -");
		System.out.print(" Taste " + e.getKeyChar());
		System.out.print(" (" + e.getKey());
		System.out.print(") " + e.isPressed());

		System.out.println();
	}

}
