package de.ti2010.mars;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.ContextAttribs;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.PixelFormat;

/**
 * Test helper: one window with an OpenGL 3.2 core context, as the simulator opens it, shared by
 * all tests of the run.
 */
public class TestDisplay {

	public static final int WIDTH = 320;
	public static final int HEIGHT = 240;

	public static void create() throws LWJGLException {
		if (!Display.isCreated()) {
			Display.setDisplayMode(new DisplayMode(WIDTH, HEIGHT));
			Display.setTitle("M.A.R.S. test");
			Display.create(new PixelFormat(), new ContextAttribs(3, 2).withProfileCore(true));
		}
	}
}
