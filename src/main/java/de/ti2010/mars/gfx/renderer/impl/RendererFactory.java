package de.ti2010.mars.gfx.renderer.impl;

import de.ti2010.mars.gfx.renderer.RenderConfiguration;
import de.ti2010.mars.gfx.renderer.SceneRenderer;
import de.ti2010.mars.gfx.renderer.UIRenderer;

/**
 * This factory generates all necessary renderer for rendering scene graphs or an user interface system.
 * 
 */
public class RendererFactory {

	private static RendererFactory factory = null;

	private RendererFactory() {
		super();
	}

	/**
	 * The instance is created on the first call, and later calls return that same instance.
	 */
	public static RendererFactory getInstance() {
		if (null == factory) {
			factory = new RendererFactory();
		}
		return factory;
	}

	/**
	 * With this method the user creates the scene renderer.
	 * 
	 * @return A scene renderer
	 */
	public SceneRenderer createSceneRenderer(RenderConfiguration configuration) {
		// The renderer comes back uninitialized. Call initialize(configuration) before render or
		// setMode, because they need the GL handle set there.
		return new SceneRendererImpl();
	}

	/**
	 * With this method the user creates the uiRenderer.
	 * 
	 * @return an uiRenderer
	 */
	public UIRenderer createUIRenderer(RenderConfiguration configuration) {
		return new UIRendererImpl();
	}
}
