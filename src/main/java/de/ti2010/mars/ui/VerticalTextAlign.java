package de.ti2010.mars.ui;

import java.awt.FontMetrics;

/**
 * location returns the baseline y for drawString, e.g. height 30, font height 16, ascent 12 gives
 * 19 for Middle.
 */
public enum VerticalTextAlign{
	// Align text to the upper border
	Top{
		int location(double containerHeight, FontMetrics fontMetrics){
			return fontMetrics.getAscent();
		}
	},
	// center the text vertically
	Middle{
		int location(double containerHeight, FontMetrics fontMetrics){
			return (int) Math.round((containerHeight - fontMetrics.getHeight())/2 + fontMetrics.getAscent());
		}
	},
	// Align text to the bottom border
	Bottom{ 
		int location(double containerHeight, FontMetrics fontMetrics){
			return (int) Math.round(containerHeight - fontMetrics.getHeight() + fontMetrics.getAscent());
		}
	};
	
	int location(double containerHeight, FontMetrics fontMetrics){
		return 0;
	}
	
}
