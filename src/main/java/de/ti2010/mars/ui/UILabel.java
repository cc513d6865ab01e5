/*
 * Paints one line of text over a filled background, but only while visible. It sets the font,
 * measures the string, and asks the alignment enums for the x offset and the baseline y before
 * drawing.
 */
package de.ti2010.mars.ui;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class UILabel extends UITextComponent {

	public UILabel(){
		super();
	}
	
	public void paint(Graphics graphics){
		if (isVisible()) {
			Graphics2D gr = (Graphics2D)graphics;
			
			gr.setFont(this.font);
			
			FontMetrics fontMetrics = gr.getFontMetrics();
			
			Rectangle2D stringBounds = fontMetrics.getStringBounds(this.text, gr);
			int horiTextAlign = horizontalTextAlign.location(this.getWidth(), stringBounds.getWidth());
			// The result is a baseline, so Top returns the font ascent rather than zero.
			int vertTextAlign = verticalTextAlign.location(this.height, fontMetrics);
			
			gr.setColor(this.background);
			gr.fillRect(0, 0, this.width, this.height);
			
			gr.setColor(this.foreground);
			
			gr.drawString(this.text, horiTextAlign, vertTextAlign);
		}
	} // paint

} // UILabel
