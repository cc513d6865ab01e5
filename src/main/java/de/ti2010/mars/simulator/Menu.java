/*
 * A translucent overlay panel with a column of five labels that act as buttons, plus a help panel
 * and a credits panel that start hidden. Arrow keys move a highlight through the button panel's
 * children and wrap at both ends, and Return acts on the highlighted index. Escape toggles the
 * whole menu, or closes an open help or credits panel. The selection lives in activeElementIndex
 * and activeComponent, and only the component at that index has the active background. Results
 * reach the caller as polled flags: isReset() clears its flag when read, while isTerminate() keeps
 * returning true once Exit is chosen. Help and credits stay at the origin until setSize() centers
 * them.
 */
package de.ti2010.mars.simulator;

import de.ti2010.mars.input.KeyEvent;
import de.ti2010.mars.input.KeyboardController;
import de.ti2010.mars.ui.HorizontalTextAlign;
import de.ti2010.mars.ui.UIComponent;
import de.ti2010.mars.ui.UILabel;
import de.ti2010.mars.ui.UIMultiLineLabel;
import de.ti2010.mars.ui.UIPanel;
import de.ti2010.mars.ui.VerticalTextAlign;

import java.awt.Color;
import java.awt.Font;

import org.lwjgl.input.Keyboard;

/**
 * Class defines a game-menu extending a {@link UIPanel} and implementing a {@link KeyboardController}.
 */
public class Menu extends UIPanel implements KeyboardController
{
	/*
	 * Attributes
	 */
	private int activeElementIndex = 0;
	/**
	 * Holds the button labels, and the order of the add() calls fixes the indices that
	 * checkActiveButton switches on: 0 start, 1 reset, 2 credits, 3 help, 4 exit.
	 */
	private UIPanel uiButtons;
    private UIPanel uiCredits;
    private UIPanel uiHelp;
	/**
	 * Set only by the Exit button and not cleared anywhere in this class.
	 */
	private boolean isTerminate;
	/**
	 * One-shot reset request, set by the Reset button and consumed by isReset().
	 */
	private boolean reset;
	/**
	 * These initial colors are replaced in the constructor before any label receives them.
	 */
	private Color labelBackgroundActive = new Color(0, 0, 0, .25f);
	private Color labelBackgroundInactive = new Color(0, 0, 0, .25f);
	private Font labelFont = new Font("", Font.PLAIN, 12);
	/**
	 * After construction and after every selectNext or selectPrevious, this is the same object as
	 * uiButtons.getComponent(activeElementIndex).
	 */
	private UIComponent activeComponent;
	
	/**
	 * Constructor creates a new {@link UIPanel} which provides a simple menu.
	 */
	public Menu()
	{
		super();
		
		// Fully transparent; the button panel and the help and credits labels copy it through
		// getBackground(), so only the labels' own backgrounds show.
		setBackground(new Color(0f, 0f, 0f, 0f));
		setForeground(Color.WHITE);
		
		// Variables
		labelBackgroundInactive = new Color(.5f, .5f, .5f, .4f);
		// Opaque red marks the selected button, in contrast to the half-transparent grey of
		// unselected ones.
		labelBackgroundActive = new Color(1f, 0f, 0f, 1f);
		
		isTerminate = false;
		reset = false;
		
		// UIPanel for menu-buttons
		uiButtons = new UIPanel();
		// Buttons are 40 px high and start every 50 px from y=10, so the fifth spans y=210 to 250
		// and fits inside this 260 px tall panel.
		uiButtons.setLocation(0, 100);
		uiButtons.setSize(200, 260);
		uiButtons.setBackground(getBackground());
		uiButtons.setVisible(true);
		
		// Menu buttons start execution / continues it
		UILabel uiButtonStart = new UILabel();
		uiButtonStart.setLocation(10, 10);
		uiButtonStart.setText("START/CONTINUE");
		uiButtonStart.setSize(160, 40);
		uiButtonStart.setBackground(labelBackgroundInactive);
		uiButtonStart.setVerticalTextAlign(VerticalTextAlign.Middle);
		uiButtonStart.setHorizontalTextAlign(HorizontalTextAlign.Center);
		uiButtonStart.setForeground(getForeground());
		uiButtonStart.setFont(labelFont);
		uiButtons.add(uiButtonStart);
		
		// Menu button reset execution
	    UILabel uiButtonReset = new UILabel();
	    uiButtonReset.setLocation(10, 60);
		uiButtonReset.setSize(160, 40);
		uiButtonReset.setText("RESET");
	    uiButtonReset.setBackground(labelBackgroundInactive);
		uiButtonReset.setVerticalTextAlign(VerticalTextAlign.Middle);
		uiButtonReset.setHorizontalTextAlign(HorizontalTextAlign.Center);
	    uiButtonReset.setForeground(getForeground());
	    uiButtonReset.setFont(labelFont);
	    uiButtons.add(uiButtonReset);
		
	    // Menu button credits
	    UILabel uiButtonCredits = new UILabel();
	    uiButtonCredits.setLocation(10, 110);
	    uiButtonCredits.setSize(160, 40);
	    uiButtonCredits.setText("CREDITS");
	    uiButtonCredits.setBackground(labelBackgroundInactive);
	    uiButtonCredits.setVerticalTextAlign(VerticalTextAlign.Middle);
	    uiButtonCredits.setHorizontalTextAlign(HorizontalTextAlign.Center);
	    uiButtonCredits.setForeground(getForeground());
	    uiButtonCredits.setFont(labelFont);
	    uiButtons.add(uiButtonCredits);
	    
	    // Menu button help
	    UILabel uiButtonHelp = new UILabel();
	    uiButtonHelp.setLocation(10, 160);
	    uiButtonHelp.setSize(160, 40);
	    uiButtonHelp.setText("HELP");
	    uiButtonHelp.setBackground(labelBackgroundInactive);
	    uiButtonHelp.setVerticalTextAlign(VerticalTextAlign.Middle);
	    uiButtonHelp.setHorizontalTextAlign(HorizontalTextAlign.Center);
	    uiButtonHelp.setForeground(getForeground());
	    uiButtonHelp.setFont(labelFont);
	    uiButtons.add(uiButtonHelp);
	    
		// Menu button exit execution
	    UILabel uiButtonExit = new UILabel();
	    uiButtonExit.setLocation(10, 210);
		uiButtonExit.setSize(160, 40);
		uiButtonExit.setText("EXIT");
	    uiButtonExit.setBackground(labelBackgroundInactive);
		uiButtonExit.setVerticalTextAlign(VerticalTextAlign.Middle);
		uiButtonExit.setHorizontalTextAlign(HorizontalTextAlign.Center);
	    uiButtonExit.setForeground(getForeground());
	    uiButtonExit.setFont(labelFont);
	    uiButtons.add(uiButtonExit);

	    // Only this button panel is visible at first, so the menu opens on the button list.
	    add(uiButtons);

		// Help UIPanel
		uiHelp = new UIPanel();
		uiHelp.setSize(540, 420);
		uiHelp.setLocation(0, 0);
		uiHelp.setBackground(labelBackgroundInactive);
		// Return on the Help button shows this panel and Escape hides it again.
		uiHelp.setVisible(false);
		
		// Title of help
		UIMultiLineLabel uiHelpLabel = new UIMultiLineLabel();
		// This title label is 40 px high, and the two help columns below it start at y=40.
		uiHelpLabel.setText("Help\n ---------------------------------------------------------------------------------------------");
		uiHelpLabel.setMultipleLinesEnable(true);
		uiHelpLabel.setSize(540, 40);
		uiHelpLabel.setLocation(0, 0);
		uiHelp.add(uiHelpLabel);
		uiHelpLabel.setVerticalTextAlign(VerticalTextAlign.Top);
		uiHelpLabel.setHorizontalTextAlign(HorizontalTextAlign.Center);
		uiHelpLabel.setForeground(getForeground());
		uiHelpLabel.setBackground(getBackground());
		uiHelpLabel.setFont(labelFont);
		
		// Labels of help
		UIMultiLineLabel uiHelpLabelGeneral = new UIMultiLineLabel();
		uiHelpLabelGeneral.setText("GENERAL: " +
				                   "\nC: switch camera " +
				                   "\nF1: Normal Frame Mode " +
				                   "\nF2: Wire Frame Mode " +
				                   "\nF3: Point Frame Mode " +
				                   "\nSpace: grap/release mouse" +
				                   "\n" +
				                   "\nFREE-FLY-CAMERA: " +
				                   "\nW: move forward " +
				                   "\nS: move backward " +
				                   "\nA: strafe left " +
				                   "\nD: strafe right " +
				                   "\nR: reset camera position " +
				                   "\nMouse wheel: camera speed (up +|down -)");
		// The left column of the 540 px wide help panel, beside the rover column placed at x=290.
		uiHelpLabelGeneral.setLocation(10, 40);
		uiHelpLabelGeneral.setSize(290, 400);
		uiHelpLabelGeneral.setMultipleLinesEnable(true);
		uiHelpLabelGeneral.setVerticalTextAlign(VerticalTextAlign.Top);
		uiHelpLabelGeneral.setHorizontalTextAlign(HorizontalTextAlign.Left);
		uiHelpLabelGeneral.setForeground(getForeground());
		uiHelpLabelGeneral.setBackground(getBackground());
		uiHelpLabelGeneral.setFont(labelFont);
		uiHelp.add(uiHelpLabelGeneral);
		
		UIMultiLineLabel uiHelpLabelRobot = new UIMultiLineLabel();
		uiHelpLabelRobot.setText("ROVER - S.N.I.C.K.E.R.S.: " +
				                 "\nW: move forward " +
				                 "\nS: break " +
				                 "\nA: steer left " +
				                 "\nD: steer right " +
				                 "\nX: move backward " +
				                 "\n1: Front Camera " +
				                 "\n2: Top Camera " +
				                 "\n3: Back Camera " +
				                 "\n4: Toolkit Camera " +
				                 "\n" +
				                 "\nS.N.I.C.K.E.R.S. - Tool-Kit: " +
				                 "\nB: start drilling " +
				                 "\nF: light on/off " +
				                 "\nT: lift up whole grap " +
				                 "\nG: bring whole grap down " +
				                 "\nZ: move whole grap right " +
				                 "\nH: move whole grap left " +
				                 "\nU: rotate toolkit right " +
				                 "\nJ: rotate toolkit left " +
				                 "\nI: lift up the toolkit " +
				                 "\nK: bring down the toolkit " +
				                 "\n");
		// Starts at x=290 with width 250, so the right edge lands on 540, the help panel's width.
		uiHelpLabelRobot.setLocation(290, 40);
		uiHelpLabelRobot.setSize(250, 400);
		uiHelpLabelRobot.setMultipleLinesEnable(true);
		uiHelpLabelRobot.setVerticalTextAlign(VerticalTextAlign.Top);
		uiHelpLabelRobot.setHorizontalTextAlign(HorizontalTextAlign.Left);
		uiHelpLabelRobot.setForeground(getForeground());
		uiHelpLabelRobot.setBackground(getBackground());
		uiHelpLabelRobot.setFont(labelFont);
		uiHelp.add(uiHelpLabelRobot);
		
		add(uiHelp);
		
		// Credits UIPanel
		uiCredits = new UIPanel();
		uiCredits.setSize(420, 430);
		uiCredits.setLocation(0, 0);
		uiCredits.setBackground(labelBackgroundInactive);
		// This second call replaces the grey set just before, so the credits panel keeps the
		// menu's transparent background.
		uiCredits.setBackground(getBackground());
		
		// Return on the Credits button shows this panel and Escape hides it.
		uiCredits.setVisible(false);
		
		add(uiCredits);
		
		// Labels credits
		UIMultiLineLabel uiCreditsLabel = new UIMultiLineLabel();
		uiCreditsLabel.setText("Developers-Team\n ----------------------------------------------------------\n\n" +
		                       "Tom Sample \n(Project Manager, Programming)\n\n" +
		                       "Lena Muster\n(Product Owner, Programming)\n\n" +
		                       "Paul Beispiel\n(Scrum Master, Chief Architect, Programming)\n\n" +
		                       "Eva Probe\n (Programming)\n\n" +
		                       "Nico Testfall \n (Modeling and Design)\n\n" +
		                       "Rita Demo\n(Modeling and Design, Test Engineer, Programming)" +
		                       "\n\n" +
		                       "Karl Platzhalter" +
					           "\n(Programming, Hardware)\n\n" +
					           "Ida Vorlage" +
				               "\n(Programming)");
		uiCreditsLabel.setLocation(0, 0);
		// This runs after uiCredits.setSize, so the label covers the whole 420 by 430 panel.
		uiCreditsLabel.setSize(uiCredits.getWidth(), uiCredits.getHeight());
		uiCreditsLabel.setMultipleLinesEnable(true);
		uiCreditsLabel.setVerticalTextAlign(VerticalTextAlign.Top);
		uiCreditsLabel.setHorizontalTextAlign(HorizontalTextAlign.Center);
		uiCreditsLabel.setForeground(getForeground());
		uiCreditsLabel.setFont(labelFont);
		uiCredits.add(uiCreditsLabel);
		
		// First selected button
		activeComponent = uiButtons.getComponent(activeElementIndex);
		activeComponent.setBackground(labelBackgroundActive);
	}
	
	@Override
	public void setSize(int width, int height)
	{
		// The parent applies the size first, and then both sub-panels are centered in it and
		// raised a little. For example, at 800 by 600 the help panel goes to ((800-540)/2,
		// (600-420)/2-50) = (130, 40), and credits go to ((800-420)/2, (600-430)/2-100) = (190,
		// -15).
		super.setSize(width, height);
		
		uiHelp.setLocation((getWidth() - uiHelp.getWidth()) / 2, (getHeight() - uiHelp.getHeight()) / 2 - 50);
		uiCredits.setLocation((getWidth() - uiCredits.getWidth()) / 2, (getHeight() - uiCredits.getHeight()) / 2 - 100);
	}
	
	@Override
	public void keyPressed(KeyEvent event)
	{
		// Navigation works only while the menu is shown and neither sub-panel is open, so arrow
		// keys and Return do nothing behind help or credits.
		if(this.isVisible())
		{
			if(!this.uiHelp.isVisible() && !this.uiCredits.isVisible())
			{
				// Up and Left step back, and Down and Right step forward. Any other key matches no
				// case and is ignored.
				switch (event.getKey())
				{
					// Up
					case Keyboard.KEY_UP: this.selectPrevious(); break;
					
					// Down
					case Keyboard.KEY_DOWN: this.selectNext(); break;
					
					// Left
					case Keyboard.KEY_LEFT: this.selectPrevious(); break;
					
					// Right
					case Keyboard.KEY_RIGHT: this.selectNext(); break;
					
					// Return
					case Keyboard.KEY_RETURN: this.checkActiveButton(); break;
				}
			}
		}
		
		// Escape
		if(event.getKey() == Keyboard.KEY_ESCAPE)
		{
			// Escape is checked even while the menu is hidden, so with no sub-panel open the same
			// key both opens and closes the menu.
			if(!this.uiCredits.isVisible() && !this.uiHelp.isVisible())
			{
				this.setVisible(!this.isVisible());
				// Makes sure the button list is showing whenever the menu is toggled.
				this.uiButtons.setVisible(true);
			}
			else
			{
				// With a sub-panel open, Escape closes both sub-panels and brings the buttons
				// back, but the menu itself stays visible.
				this.uiCredits.setVisible(false);
				this.uiHelp.setVisible(false);
				this.buttonsVisible(true);
			}
		}
	}
	
	/**
	 * The menu reacts only to key presses.
	 */
	@Override
	public void keyReleased(KeyEvent event) {}
	
	/**
	 * Changes the current button selection to the next item in the button list.
	 */
	private void selectNext()
	{
		// Removes the highlight from the current button before the index moves.
		activeComponent = uiButtons.getComponent(activeElementIndex);
		activeComponent.setBackground(labelBackgroundInactive);
		
		activeElementIndex++;
		// Wraps forward. With five buttons, index 4 plus one gives 5, which is not below the size
		// 5, so the index returns to 0.
		if (activeElementIndex >= uiButtons.getComponents().size())
		{
			activeElementIndex = 0;
		}
		
		activeComponent = uiButtons.getComponent(activeElementIndex);
		activeComponent.setBackground(labelBackgroundActive);
	}
	
	/**
	 * Changes the current button selection to the previous item in the button list.
	 */
	private void selectPrevious()
	{
		activeComponent = uiButtons.getComponent(activeElementIndex);
		activeComponent.setBackground(labelBackgroundInactive);
		
		activeElementIndex--;
		// Wraps backward. From index 0 the decrement gives -1, so the index becomes size minus 1,
		// which is 4 for the five buttons.
		if (activeElementIndex < 0)
		{
			activeElementIndex = uiButtons.getComponents().size() - 1;
		}
		
		activeComponent = uiButtons.getComponent(activeElementIndex);
		activeComponent.setBackground(labelBackgroundActive);
	}
	
	/**
	 * This method executes the particular order for each menu-button.
	 * This means get the in {@link Menu#activeElementIndex} prior set activated button-ID.
	 */
	private void checkActiveButton()
	{
		// The selection always wraps within 0 to 4, so the default branch is never reached with
		// the five buttons added in the constructor.
		switch (activeElementIndex)
		{
			// Start execution (Start / Continue)
			case 0: this.setVisible(false); break;
				
			// Reset execution
		    case 1: 
		    	// Hides the menu and leaves a reset request that the caller picks up through
		    	// isReset().
		    	reset = true;
		    	this.setVisible(false); 
		    	break;
		    	
		    // Credits
		    case 2:
		    	// Shows credits and hides the buttons. keyPressed then ignores navigation until
		    	// Escape closes the panel.
		    	uiCredits.setVisible(true);
		    	this.buttonsVisible(false);
		    	break;
		    	
		    // Help
		    case 3:
		    	uiHelp.setVisible(true);
		    	this.buttonsVisible(false);
		    	break;
			
			// Exit execution
			case 4: isTerminate = true; break;
			
			default: break;
		}
	}
	
	/**
	 * Sets whether the buttons are visible or not.
	 * @param visible - (True): buttons are shown. (False): buttons are hidden.
	 */
	private void buttonsVisible(boolean visible)
	{
		// Affects only the button panel; callers show or hide the help and credits panels
		// themselves.
		this.uiButtons.setVisible(visible);
	}

	/**
	 * Returns whether the exit button was activated.
	 * @return - (True): End current execution is true. (False): Continue / Start is preset.
	 */
	public boolean isTerminate() 
	{ 
		// Stays true after Exit has been chosen, because nothing in this class sets it back.
		return isTerminate; 
	}
	
	/**
	 * Returns whether a reset was requested and clears the request.
	 * @return - (True): Reset active.(False): Reset isn't active.
	 */
	public boolean isReset() 
	{
		// Reads and then clears the flag, so a second call returns false until Reset is chosen
		// again.
		boolean currentReset = reset;
		reset = false;
		return currentReset; 
	}
}
