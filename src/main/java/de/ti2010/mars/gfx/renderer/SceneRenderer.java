package de.ti2010.mars.gfx.renderer;

import de.ti2010.mars.scene.Scene;

/**
 * This interface controls and handles the SceneRenderer. User can use all functionalities which are defined in it's
 * superclasses and a special render method for rendering a scene.
 * 
 */
public interface SceneRenderer extends Renderer {

	/**
	 * The enumeration for the different modes in which the scene renderer can be.
	 * 
	 */
	enum Mode {

		/**
		 * This mode renders a model in which the polygons are filled out.
		 * 
		 */
		Fill,

		/**
		 * This mode renders a model only with the outlines of all polygons witch have a line.
		 * 
		 */
		Line,

		/**
		 * This mode renders a model only with points on the polygons.
		 * 
		 */
		Point;
	}

	/**
	 * With this method the user can render all meshes of the scene graph against the view matrix of the active
	 * camera.
	 * 
	 * @param scene
	 *            a scene based on the scene graph
	 */
	void render(Scene scene);

	/**
	 * With this method the user set the mode of the scene renderer.
	 * 
	 * @param mode
	 *            the mode of the scene renderer
	 */
	void setMode(Mode mode);

	/**
	 * With this method the user get the mode of the scene renderer.
	 */
	SceneRenderer.Mode getMode();
}
