/*
 * Feeds press and release pairs to a Menu and checks its visibility, which button is highlighted,
 * and its reset and terminate flags. The reset flag clears once it has been read. The tests show
 * the button order as 0 start, 1 reset, 2 credits, 3 help and 4 exit. A last test paints a
 * multi-line label into an image and measures where its text falls vertically.
 */
package de.ti2010.mars.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.ti2010.mars.input.KeyEvent;
import de.ti2010.mars.ui.UIComponent;

import de.ti2010.mars.ui.UIMultiLineLabel;
import de.ti2010.mars.ui.VerticalTextAlign;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Job 2: the menu driven by key events as the keyboard input hands them on.
 */
public class MenuTest {

	/**
	 * Key codes passed in KeyEvent; the tests show that RIGHT moves the selection down like DOWN,
	 * and LEFT moves it up like UP.
	 */
	private static final int ESCAPE = 1, RETURN = 28, UP = 200, DOWN = 208, LEFT = 203, RIGHT = 205;
	/**
	 * The selected button is recognised by this opaque red background.
	 */
	private static final Color ACTIVE = new Color(1f, 0f, 0f, 1f);

	private final Menu menu = new Menu();
	// the menu's children in the order it adds them: buttons, help, credits
	private final UIComponent buttons = menu.getComponent(0);
	private final UIComponent help = menu.getComponent(1);
	private final UIComponent credits = menu.getComponent(2);

	private void press(int... keys) {
		for (int key : keys) {
			menu.keyPressed(new KeyEvent(key, true));
			menu.keyReleased(new KeyEvent(key, false));
		}
	}

	/**
	 * Scans every button for the ACTIVE background, fails if more than one has it, and returns -1
	 * when none does.
	 */
	private int selected() {
		int selected = -1;
		for (int i = 0; i < buttons.getComponents().size(); i++) {
			if (buttons.getComponent(i).getBackground().equals(ACTIVE)) {
				assertEquals("only one button is selected", -1, selected);
				selected = i;
			}
		}
		return selected;
	}

	@Test
	public void selectionMovesAndWrapsBothWays() {
		assertTrue(menu.isVisible());
		assertEquals(0, selected());
		press(UP);
		// From 0, UP wraps to 4, and DOWN from 4 wraps back to 0, so the menu has buttons 0 to 4.
		assertEquals(4, selected());
		press(DOWN);
		assertEquals(0, selected());
		press(RIGHT, RIGHT);
		assertEquals(2, selected());
		press(LEFT);
		assertEquals(1, selected());
	}

	@Test
	public void startHidesTheMenuAndEscapeTogglesIt() {
		// Return on button 0 hides the menu.
		press(RETURN);
		assertFalse(menu.isVisible());
		press(ESCAPE);
		assertTrue(menu.isVisible());
		press(ESCAPE);
		assertFalse(menu.isVisible());
		// hidden, the menu ignores the arrows and Return
		press(DOWN, RETURN);
		press(ESCAPE);
		// The selection is still 0 after the reopen, so DOWN and Return were ignored while the
		// menu was hidden.
		assertEquals(0, selected());
		assertFalse(menu.isTerminate());
	}

	@Test
	public void resetHidesTheMenuAndIsReportedOnce() {
		assertFalse(menu.isReset());
		// DOWN selects button 1; Return on it hides the menu and raises the reset flag, which
		// reads true only once.
		press(DOWN, RETURN);
		assertFalse(menu.isVisible());
		assertTrue(menu.isReset());
		assertFalse(menu.isReset());
	}

	@Test
	public void creditsAndHelpOpenTheirPanelsUntilEscape() {
		// Two DOWNs from 0 reach 2, credits. After Escape, UP goes back to 1, so the next two
		// DOWNs reach 3, help.
		int index = 2;
		for (UIComponent panel : new UIComponent[] { credits, help }) {
			press(DOWN, DOWN);
			assertEquals(index, selected());
			press(RETURN);
			assertTrue(panel.isVisible());
			assertFalse(buttons.isVisible());
			// while a panel is open the arrows and Return do nothing
			press(DOWN, RETURN);
			assertEquals(index, selected());
			press(ESCAPE);
			assertFalse(panel.isVisible());
			assertTrue(buttons.isVisible());
			assertTrue(menu.isVisible());
			press(UP);
			index++;
		}
		assertFalse(menu.isTerminate());
	}

	@Test
	public void exitAsksToTerminate() {
		// UP wraps from 0 to 4, the exit button.
		press(UP);
		assertFalse(menu.isTerminate());
		press(RETURN);
		assertTrue(menu.isTerminate());
	}

	@Test
	public void multiLineLabelSplitsAndCentresItsLines() {
		UIMultiLineLabel label = new UIMultiLineLabel();
		// lines may be enabled before any text is set
		label.setMultipleLinesEnable(true);
		label.setText("HH\nHH");
		label.setSize(40, 100);
		label.setBackground(Color.BLACK);
		label.setForeground(Color.WHITE);
		label.setVerticalTextAlign(VerticalTextAlign.Middle);
		BufferedImage image = new BufferedImage(40, 100, BufferedImage.TYPE_INT_RGB);
		label.paint(image.getGraphics());
		// top and bottom become the first and last rows that hold any pixel that is not black.
		int top = -1, bottom = -1;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				if (image.getRGB(x, y) != Color.BLACK.getRGB()) {
					top = top < 0 ? y : top;
					bottom = y;
				}
			}
		}
		// two lines of capitals stand about as far from the top as from the bottom
		assertTrue(top + " " + bottom, bottom - top > 20 && Math.abs(top - (99 - bottom)) <= 3);
	}
}
