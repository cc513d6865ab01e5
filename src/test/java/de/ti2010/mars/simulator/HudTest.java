package de.ti2010.mars.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.ti2010.mars.ui.UILabel;

import org.junit.Test;

/**
 * Job 11: the HUD's values as the simulator hands them on, the play time display and the timer
 * that stands still while the menu is open.
 */
public class HudTest {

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
			assertEquals("speed " + speed[0], "" + (int) speed[1], text(hud, 2));
		}
		hud.setFps(58);
		hud.setDistance(250.04f);
		hud.setNumDrills(3);
		hud.setWaterVeins(2);
		hud.updateHUD();
		assertEquals("58", text(hud, 4));
		assertEquals("Driven m: ", text(hud, 5));
		assertEquals("250.0", text(hud, 6));
		assertEquals("3", text(hud, 8));
		assertEquals("2/15", text(hud, 10));
	}

	@Test
	public void playTimeShowsMinutesAndSeconds() {
		PlayTimeDisplay display = new PlayTimeDisplay();
		int[] times = { 0, 9, 125, 600, 6000 };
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
		Thread.sleep(1300);
		assertEquals(0, timer.getTime());
		timer.resume();
		assertEquals(0, timer.getTime());
		Thread.sleep(1100);
		assertEquals(1, timer.getTime());
	}
}
