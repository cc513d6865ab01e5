package de.ti2010.mars.input;

/**
 * Sagt ob eine Taste gedruckt oder zurueckgelassen wurde
 * @see KeyEvent
 *
 */
public interface KeyboardController {
	/**
	 * KeyboardInput calls this when the event's pressed flag is true, and keyReleased otherwise.
	 */
	public void keyPressed(KeyEvent e);

	public void keyReleased(KeyEvent e);
}
