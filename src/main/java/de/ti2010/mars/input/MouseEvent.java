package de.ti2010.mars.input;

import org.lwjgl.input.Mouse;

/**
 * MouseEvent nimmt ein Event mit folgenden Inhalt auf:
 * 
 * X-Pos, Y-Pos, X-Delta, Y-Delta, gedrueckt, Button-Code, Mausrad
 * 
 * <code>x</code> ist die x mouseposition in pixel von 0 bis screenwidth<br>
 * <code>y</code> ist die y mouseposition in pixel von 0 bis screenheight<br>
 * <code>deltaX</code> ist die relative Bewegung in x Richtung<br>
 * <code>deltaY</code> ist die relative Bewegung in y Richtung<br>
 * <code>isPressed</code> enhaelt true oder false ob ein button gedrueckt ist<br>
 * <code>button</code> ist der button der gedrueckt wurde, 0 -> links 1 ->
 * rechts 2 -> mitte<br>
 * <code>dWheel</code> ist die Bewegung des Mausrads
 * 
 *
 */
public class MouseEvent {
	/**
	 * Fields are set once in a constructor and there are no setters, so an event never changes
	 * after creation.
	 */
	private int x;
	private int y;
	private int deltaX;
	private int deltaY;
	private boolean isPressed;
	private int button;
	private int dWheel;

	/**
	 * Takes values as given, with no range checks.
	 */
	public MouseEvent(int x, int y, int deltaX, int deltaY, boolean isPressed,
			int button, int dWheel) {
		this.x = x;
		this.y = y;
		this.deltaX = deltaX;
		this.deltaY = deltaY;
		this.isPressed = isPressed;
		this.button = button;
		this.dWheel = dWheel;
	}

	/**
	 * Only valid after Mouse.next() returned true. Position and deltas come from the current mouse
	 * state, while pressed, button and wheel come from the current event, so for buffered events
	 * the two can differ.
	 */
	public MouseEvent() {
		this.x = Mouse.getX();
		this.y = Mouse.getY();
		this.deltaX = Mouse.getDX();
		this.deltaY = Mouse.getDY();
		this.isPressed = Mouse.getEventButtonState();
		this.button = Mouse.getEventButton();
		this.dWheel = Mouse.getEventDWheel();
	}

	/**
	 * Gibt die absolute Position in x zurueck
	 *
	 * @return
	 */
	public int getX() {
		return x;
	}

	/**
	 * Gibt die absolute Position in y zurueck
	 *
	 * @return
	 */
	public int getY() {
		return y;
	}

	/**
	 * Gibt zurueck welche Taste gedrueckt wurde
	 *
	 * @return Maustaste
	 */
	public int getButton() {
		return button;
	}

	/**
	 * Sagt ob eine Taste gedrueckt ist
	 *
	 * @return
	 */
	public boolean isPressed() {
		return isPressed;
	}

	/**
	 * Gibt die Mausbewegung seit letztem Bewegungs-Event in x zurueck
	 *
	 * @return
	 */
	public int getDeltaX() {
		return deltaX;
	}

	/**
	 * Gibt die Mausbewegung seit letztem Bewegungs-Event in y zurueck
	 *
	 * @return
	 */
	public int getDeltaY() {
		return deltaY;
	}

	/**
	 * Gibt die Brwegung des mausrads zurueck
	 * @return
	 */
	public int getDWheel() {
		return dWheel;
	}

}
