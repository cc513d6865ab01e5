/*
 * Each constant returns the x offset of content inside a container. Right uses the gap between the
 * widths, and Center halves that gap and rounds it, so widths 100 and 40 give 30.
 */
package de.ti2010.mars.ui;

public enum HorizontalTextAlign{
	
	Left{
		int location(double containerWidth, double contentWidth){
			return 0;
		}
	},
	Right{
		int location(double containerWidth, double contentWidth){
			return (int) Math.round(containerWidth - contentWidth);
		}
	},
	Center{
		int location(double containerWidth, double contentWidth){
			return (int) Math.round((containerWidth - contentWidth) / 2);
		}
	};
	
	int location(double containerWidth, double contentWidth){
		return 0;
	}
}
