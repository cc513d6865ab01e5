/*
 * Drives the keyboard input by hand and feeds its result to the renderer as the main loop does,
 * then reads the polygon mode and face culling back from GL. A second test checks that the space
 * flag is reported once per press and toggles the mouse on and off.
 */
package de.ti2010.mars.gfx.renderer.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.ti2010.mars.TestDisplay;
import de.ti2010.mars.gfx.renderer.RenderConfiguration;
import de.ti2010.mars.gfx.renderer.SceneRenderer;
import de.ti2010.mars.input.GeneralKeyboardInput;
import de.ti2010.mars.input.KeyEvent;
import de.ti2010.mars.input.MouseInput;

import java.nio.IntBuffer;

import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Job 7: F1 to F3 reach the renderer's polygon mode as the main loop hands them on; Space toggles
 * the mouse.
 */
public class RenderModeTest {

	private final GeneralKeyboardInput keys = new GeneralKeyboardInput();

	/**
	 * Press and release form one keystroke; the render mode and space flag are read only
	 * afterwards.
	 */
	private void press(int key) {
		keys.keyPressed(new KeyEvent(key, true));
		keys.keyReleased(new KeyEvent(key, false));
	}

	private static int polygonMode() {
		IntBuffer mode = BufferUtils.createIntBuffer(16);
		GL11.glGetInteger(GL11.GL_POLYGON_MODE, mode);
		// Only the first value, the mode, is read.
		return mode.get(0);
	}

	@Test
	public void functionKeysSwitchThePolygonMode() throws Exception {
		TestDisplay.create();
		SceneRenderer renderer = RendererFactory.getInstance().createSceneRenderer(new RenderConfiguration());
		renderer.initialize(new RenderConfiguration());
		// Each pair is a key code and the polygon mode it must produce; the fill case comes last,
		// so the context is left filled.
		int[][] cases = { { 60, GL11.GL_LINE }, { 61, GL11.GL_POINT }, { 59, GL11.GL_FILL } };
		for (int[] c : cases) {
			press(c[0]);
			renderer.setMode(keys.getChangeRenderMode());
			assertEquals(c[1], polygonMode());
			// culling only for filled faces
			assertEquals(c[1] == GL11.GL_FILL, GL11.glIsEnabled(GL11.GL_CULL_FACE));
		}
	}

	@Test
	public void spaceTogglesTheMouse() {
		MouseInput mouse = new MouseInput();
		assertFalse(keys.getSpace());
		// The first press must disable the mouse, the second enable it again.
		for (boolean disabled : new boolean[] { true, false }) {
			press(57);
			if (keys.getSpace()) {
				// Toggled only when the space flag is seen, as the main loop would do.
				mouse.toggleDisableMouse();
			}
			assertEquals(disabled, mouse.getDisableMouse());
			assertFalse("reported once per press", keys.getSpace());
		}
	}
}
