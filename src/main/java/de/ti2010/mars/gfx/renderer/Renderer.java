package de.ti2010.mars.gfx.renderer;

/**
 * This interface define the main functionalities from the render systems. You can use these full functionalities and
 * all it's subclasses, regardless if it is an scene graph render or an user interface system. Implementations, which
 * use this interface have to develop these functionalities by itself and have to define what it's needs for
 * pre-initialization and what we do.
 * 
 */
public interface Renderer {
	/**
	 * With this method the user defines, what we need for pre-initialization and what we do.
	 * 
	 * @param configuration
	 *            the render configuration
	 */
	void initialize(RenderConfiguration configuration);
}
