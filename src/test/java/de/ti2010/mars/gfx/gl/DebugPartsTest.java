/*
 * Checks two debug aids. The first test hooks a capturing appender on the GL logger, builds a GL
 * with the logging and error-check flags, and compares the captured lines; it restores a direct GL
 * and the logger afterwards so later tests see no decorators. The second renders a scene holding
 * only a coordinate system and scans the read-back framebuffer for pure red, green and blue
 * pixels.
 */
package de.ti2010.mars.gfx.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.ti2010.mars.TestDisplay;
import de.ti2010.mars.gfx.renderer.RenderConfiguration;
import de.ti2010.mars.gfx.renderer.SceneRenderer;
import de.ti2010.mars.gfx.renderer.impl.RendererFactory;
import de.ti2010.mars.scene.Camera;
import de.ti2010.mars.scene.GroupNode;
import de.ti2010.mars.scene.Scene;
import de.ti2010.mars.scene.camera.CameraManager;
import de.ti2010.mars.simulator.assets.CoordinateSystem;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Vector3f;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Job 14: the GL decorators log calls and errors; vertex-coloured geometry is drawn with the
 * coloured program.
 */
public class DebugPartsTest {

	@Test
	public void loggerAndErrorCheckDecoratorsLogCallsAndErrors() throws Exception {
		TestDisplay.create();
		final List<String> lines = new ArrayList<String>();
		Logger logger = Logger.getLogger(GL.class);
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				// Each captured line is the level, a space and the rendered message, the form the
				// assertions match.
				lines.add(event.getLevel() + " " + event.getRenderedMessage());
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		};
		logger.addAppender(appender);
		// DEBUG lets the per-call lines through; without it only the error line would arrive.
		logger.setLevel(Level.DEBUG);
		try {
			// The flags are bits and combine with OR.
			GL gl = GL.instantiate(GL.GL_LOGGER_ENABLE_FLAG | GL.GL_ERROR_CHECK_ENABLE_FLAG);
			gl.glEnable(GL.GL_DEPTH_TEST);
			// 0x7fff is 32767, which the assertions expect GL to reject as an invalid enum, so the
			// error check logs it.
			gl.glEnable(0x7fff);
			assertTrue(lines.toString(), lines.contains("DEBUG glEnable(" + GL.GL_DEPTH_TEST + ")"));
			assertTrue(lines.toString(), lines.contains("ERROR glEnable(32767) : Invalid enum"));
			// Exactly three lines so far, of which the two asserted above are checked by content.
			assertEquals(lines.toString(), 3, lines.size());

			// the direct-only flag leaves both decorators out
			GL.instantiate(GL.GL_DIRECT_ONLY_FLAG | GL.GL_LOGGER_ENABLE_FLAG).glEnable(GL.GL_DEPTH_TEST);
			// An unchanged count shows that the direct-only flag also overrides the logger flag
			// given with it.
			assertEquals(lines.toString(), 3, lines.size());
		} finally {
			// Reset in finally so a failed assertion still leaves later tests with the undecorated
			// GL.
			GL.instantiate(GL.GL_DIRECT_ONLY_FLAG);
			logger.removeAppender(appender);
			// A null level makes the logger inherit its parent's level again.
			logger.setLevel(null);
		}
	}

	@Test
	public void coordinateSystemIsDrawnInItsVertexColours() throws Exception {
		TestDisplay.create();
		SceneRenderer renderer = RendererFactory.getInstance().createSceneRenderer(new RenderConfiguration());
		renderer.initialize(new RenderConfiguration());
		Scene scene = new Scene();
		GroupNode root = new GroupNode();
		root.add(new CoordinateSystem());
		scene.setRoot(root);
		Camera camera = new CameraManager().createCamera();
		// in front of the origin, looking along -z
		camera.setPosition(new Vector3f(3, 2, 10));
		scene.setCamera(camera);

		renderer.render(scene);

		// Four bytes per RGBA pixel: 320 by 240 by 4 is 307200 bytes.
		ByteBuffer pixels = BufferUtils.createByteBuffer(TestDisplay.WIDTH * TestDisplay.HEIGHT * 4);
		GL11.glReadPixels(0, 0, TestDisplay.WIDTH, TestDisplay.HEIGHT, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
		boolean[] seen = new boolean[3];
		for (int i = 0; i < pixels.capacity(); i += 4) {
			// For c = 0 the pixel needs red above 200 and green and blue below 50; for c = 1 the
			// indices (c + 1) % 3 and (c + 2) % 3 are 2 and 0, so green must be high and blue and
			// red low.
			for (int c = 0; c < 3; c++) {
				// a pure red, green or blue pixel: one of the three axes
				seen[c] |= (pixels.get(i + c) & 0xff) > 200 && (pixels.get(i + (c + 1) % 3) & 0xff) < 50
						&& (pixels.get(i + (c + 2) % 3) & 0xff) < 50;
			}
		}
		assertTrue("red x axis", seen[0]);
		assertTrue("green y axis", seen[1]);
		assertTrue("blue z axis", seen[2]);
	}
}
