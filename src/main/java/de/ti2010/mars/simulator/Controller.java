/*
 * Combines mouse and keyboard input handling with a per-frame update and a way to make the
 * controller's camera active.
 */
package de.ti2010.mars.simulator;

import de.ti2010.mars.input.KeyboardController;
import de.ti2010.mars.input.MouseController;

public interface Controller extends MouseController, KeyboardController {

	public void update();

	public void setCameraActive();

}
