/*
 * A 60 by 30 panel with one centered label that shows a count of seconds as zero-padded
 * minutes:seconds. The label reads "?" until setPlayTime is called for the first time.
 */
package de.ti2010.mars.simulator;

import de.ti2010.mars.ui.HorizontalTextAlign;
import de.ti2010.mars.ui.UILabel;
import de.ti2010.mars.ui.UIPanel;
import de.ti2010.mars.ui.VerticalTextAlign;

public class PlayTimeDisplay extends UIPanel
{
	// Attributes
	private UILabel uiLabelPlayTime;
	/**
	 * Holds the raw number of seconds as given, and getPlayTime returns it without formatting.
	 */
	private int playTime;
	
	public PlayTimeDisplay()
	{
		playTime = 0;
		
		this.setLocation(0, 0);
		this.setBackground(this.getBackground());
		this.setSize(60, 30);
		
		// UILabel PlayTime
		uiLabelPlayTime = new UILabel();
		uiLabelPlayTime.setLocation(0, 0);
		uiLabelPlayTime.setSize(60, 30);
		uiLabelPlayTime.setVerticalTextAlign(VerticalTextAlign.Middle);
		uiLabelPlayTime.setHorizontalTextAlign(HorizontalTextAlign.Center);
		uiLabelPlayTime.setText("?");
		
		this.add(uiLabelPlayTime);
	}
	
	public int getPlayTime() 
	{
		return playTime;
	}

	public void setPlayTime(int playTime) 
	{
		this.playTime = playTime;
		
		// Integer division splits the total. For example, 125 gives minutes 2 and seconds 5, which
		// shows as "02:05". Minutes only get padding below 10, so 6000 shows as "100:00".
		int minutes = this.playTime / 60;
		int seconds = this.playTime - minutes * 60;
		
		String strMinutes = "" + minutes;
		String strSeconds = "" + seconds;
		
		if (seconds < 10)
		{
			strSeconds = "0" + seconds;
		}
		
		if (minutes < 10)
		{
			strMinutes = "0" + minutes;
		}
		
		uiLabelPlayTime.setText(strMinutes + ":" + strSeconds);
	}
}
