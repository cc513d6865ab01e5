/*
 * Exercises the HUD and the play-time display through their setters and reads back the labels'
 * text by component index. It runs a Timer across real sleeps to check pause and resume. It also
 * paints a native UI frame on a test display while collecting exceptions thrown on other threads.
 * The frame test then checks which texture unit and texture are bound after bind.
 */
package de.ti2010.mars.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import de.ti2010.mars.TestDisplay;
import de.ti2010.mars.gfx.core.impl.NativeUIFrameImpl;
import de.ti2010.mars.ui.UILabel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

import org.junit.Test;

/**
 * Job 11: the HUD's values as the simulator hands them on, the play time display, the timer
 * that stands still while the menu is open, and the UI frame they are painted into.
 */
public class HudTest {

	/**
	 * Casts the child at the given index to UILabel; the indices follow the order in which the HUD
	 * lays out its captions and values.
	 */
	private static String text(HeadUpDisplay hud, int label) {
		return ((UILabel) hud.getComponent(label)).getText();
	}

	@Test
	public void hudShowsSpeedFpsDistanceDrillsAndVeins() {
		HeadUpDisplay hud = new HeadUpDisplay();
		assertFalse(hud.isVisible());
		hud.loadHUD();
		hud.setMaxNumberOfWaterVeins(15);
		// value labels sit after their captions: speed 2, fps 4, distance 6, drills 8, veins 10
		double[][] speeds = { { 1.39, 0 }, { -1.39, 0 }, { 1.4, 1 }, { -2.6, 3 }, { 12.49, 12 } };
		for (double[] speed : speeds) {
			hud.setRoverSpeed(speed[0]);
			hud.updateHUD();
			// The expected text comes from casting the second column to int, so "0", "1", "3" and
			// "12".
			assertEquals("speed " + speed[0], "" + (int) speed[1], text(hud, 2));
		}
		hud.setFps(58);
		hud.setDistance(250.04f);
		hud.setNumDrills(3);
		hud.setWaterVeins(2);
		hud.updateHUD();
		assertEquals("58", text(hud, 4));
		assertEquals("Driven m: ", text(hud, 5));
		// 250.04 is shown with one decimal, as "250.0".
		assertEquals("250.0", text(hud, 6));
		assertEquals("3", text(hud, 8));
		// The veins label shows found over maximum, with the maximum of 15 set after loading.
		assertEquals("2/15", text(hud, 10));
	}

	@Test
	public void playTimeShowsMinutesAndSeconds() {
		PlayTimeDisplay display = new PlayTimeDisplay();
		int[] times = { 0, 9, 125, 600, 6000 };
		// Traced: 125 s is 2 min 5 s, shown as "02:05". Minutes are padded to two digits but not
		// cut, so 6000 s gives "100:00".
		String[] shown = { "00:00", "00:09", "02:05", "10:00", "100:00" };
		for (int i = 0; i < times.length; i++) {
			display.setPlayTime(times[i]);
			assertEquals(shown[i], ((UILabel) display.getComponent(0)).getText());
		}
	}

	@Test
	public void timerCountsOnlyWhileNotPaused() throws Exception {
		Timer timer = new Timer();
		timer.start();
		timer.pause();
		// 1.3 s spent paused leaves the time at 0, and resume adds nothing. The 1.1 s that follows
		// reads as 1, so getTime reports whole seconds.
		Thread.sleep(1300);
		assertEquals(0, timer.getTime());
		timer.resume();
		assertEquals(0, timer.getTime());
		Thread.sleep(1100);
		assertEquals(1, timer.getTime());
	}

	@Test
	public void uiFramePaintsPastAComponentAtItsEdgeAndShowsOnUnitZero() throws Exception {
		TestDisplay.create();
		List<Throwable> failures = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// The default handler is replaced so that exceptions from other threads, such as the
		// frame's render thread, land in failures. The finally block restores the old handler.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
		NativeUIFrameImpl frame = new NativeUIFrameImpl();
		frame.initialize(0, 0, 64, 32);
		try {
			UILabel edge = new UILabel();
			// At x = 64 on a frame 64 wide, the label lies wholly past the right edge, and
			// painting it must not throw.
			edge.setLocation(64, 0);
			edge.setSize(10, 10);
			frame.add(edge);
			// the render thread waits for a repaint before each pass
			Thread.sleep(200);
			frame.repaint();
			Thread.sleep(300);
			assertTrue(failures.toString(), failures.isEmpty());

			// Unit 1 is made active first, so the check below shows that bind itself switches back
			// to unit 0 and binds a nonzero texture.
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
			GL13.glActiveTexture(GL13.GL_TEXTURE1);
			frame.bind();
			assertEquals(GL13.GL_TEXTURE0, GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE));
			assertNotEquals(0, GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D));
			frame.unbind();
		} finally {
			frame.free();
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}
}
