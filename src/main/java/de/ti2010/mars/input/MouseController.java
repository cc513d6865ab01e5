package de.ti2010.mars.input;

/**
 * Schnittstelle fuer die Mausinputs. Nimmt ein MouseEvent entgegen
 * @see MouseEvent
 */

public interface MouseController {

	/**
	 * Called once per queued mouse event, whether it is movement, a button or the wheel.
	 */
	public void handle(MouseEvent event);
}
