package de.ti2010.mars.gfx.renderer;

import de.ti2010.mars.gfx.core.NativeUIFrame;

/**
 * This interface controls and handles the UIRenderer. User can use all functionalities which are defined in it's
 * superclasses and a special render method for rendering an user interface system.
 * 
 */
public interface UIRenderer extends Renderer {
	
	/**
	 * This method renders the complete GUI in every loop step.
	 * @param frame
	 *            the UI frame to render
	 */
	void render(NativeUIFrame frame);
}
