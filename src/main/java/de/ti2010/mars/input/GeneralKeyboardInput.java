package de.ti2010.mars.input;

import de.ti2010.mars.gfx.renderer.SceneRenderer;

import org.lwjgl.input.Keyboard;

/**
 * DIe meisten Tasten werden in dieser Klasse behandelt
 *
 */
public class GeneralKeyboardInput implements KeyboardController {
	/**
	 * Set by a key press and cleared by getChangeCamera, so each press is reported once.
	 */
	private boolean changeCamera = false;
	private boolean space = false;
	/**
	 * Unlike the flags, the mode persists until another mode key is pressed.
	 */
	private SceneRenderer.Mode renderMode = SceneRenderer.Mode.Fill;


	/**
	 * Only presses act here; releases change nothing.
	 */
	public void keyPressed(KeyEvent e) {
		if (e.getKey() == Keyboard.KEY_C) {
			changeCamera = true;
		}
		if (e.getKey() == Keyboard.KEY_SPACE) {
			space = true;
		}
		if (e.getKey() == Keyboard.KEY_F1) {
			renderMode = SceneRenderer.Mode.Fill;
		}
		if (e.getKey() == Keyboard.KEY_F2) {
			renderMode = SceneRenderer.Mode.Line;
		}
		if (e.getKey() == Keyboard.KEY_F3) {
			renderMode = SceneRenderer.Mode.Point;
		}

	}

	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Sagt ob die Kamera gwechselt wird
	 *
	 * @return
	 */
	public boolean getChangeCamera() {
		// Read and clear, so a second call before the next press returns false.
		boolean tmpChangeCamera = changeCamera;
		changeCamera = false;

		return tmpChangeCamera;
	}

	/**
	 * Sagt, ob die Taste space gedrueckt ist
	 *
	 * @return
	 */
	public boolean getSpace() {
		boolean tmpSpace = space;
		space = false;

		return tmpSpace;
	}

	/**
	 * Gibt den zuletzt gewaehlten Render-Modus zurueck
	 *
	 * @return
	 */
	public SceneRenderer.Mode getChangeRenderMode() {
		return renderMode;
	}

}
