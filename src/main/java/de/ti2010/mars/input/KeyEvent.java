package de.ti2010.mars.input;

import org.lwjgl.input.Keyboard;

/**
 * Diese Klasse ladet die Tasten aus der org.lwjgl.input library aus und 
 * speichert diese in spezifischen vars.
 * 
 *
 */
public class KeyEvent {

	private int key;
	private boolean isPressed;

	public KeyEvent(int key, boolean isPressed) {
		this.key = key;
		this.isPressed = isPressed;
	}

	/**
	 * Only valid after Keyboard.next() returned true, since it reads the current LWJGL event.
	 */
	public KeyEvent() {
		this.key = Keyboard.getEventKey();
		this.isPressed = Keyboard.getEventKeyState();
	}

	public int getKey() {
		return key;
	}

	/**
	 * Not stored: reads the character of whatever event is current at call time.
	 */
	public char getKeyChar() {
		return Keyboard.getEventCharacter();
	}

	public boolean isPressed() {
		return isPressed;
	}

}
