package de.ti2010.mars.ui;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Implementation of labels that are capable of several lines
 * 
 * important note: we assume that there won't be any control 
 * characters in the text that might ruin our label
 */
public class UIMultiLineLabel extends UITextComponent {
	/**
	 * Written by setText; until then the one empty line of the empty text.
	 */
	private String lines[] = { "" };
	private boolean isMultipleLinesEnable = false; // true means, we allow multiple lines
	private String lbRegex = null;
	
	public UIMultiLineLabel(){
		super();
		
	}
	
	/**
	 * In case of enabled multiple lines, we split the text at the
	 * line breaks
	 */
	@Override
	public void setText(String text){
		// copy the content first
		this.text = text;
		
		// The default regex is stored once and then kept, so the getter returns it afterwards.
		if (isMultipleLinesEnable){
			// if no special regex defined, use the standard one
			if (lbRegex == null)
				lbRegex = "\n|\r";
			
			// split the text according to the regular expression
			lines = text.split(lbRegex);
		}
		else {
			lines = new String[1];
			lines[0] = text;
		}
	}
	
	/**
	 *  a regular expression which we can use to split the label text
	 *  into multiple lines
	 *  
	 *  default: looks for \n (new line) and \r (carriage return) characters
	 */
	public String getLineBreakRegularExpression(){
		return lbRegex;
	}
	/**
	 * Takes effect on the next setText; the current lines stay as split before.
	 */
	public void setLineBreakRegularExpression(String lbRegex){
		this.lbRegex = lbRegex;
	}
	
	/**
	 * will allow or disallow breaking of the text into multiple lines
	 *  
	 * @param isMultipleLinesEnable true to enable, false to disable it
	 */
	public void setMultipleLinesEnable(boolean isMultipleLinesEnable){
		// XOR is true only when the flag really flips; only then is the stored text split or
		// merged again.
		boolean hasChanged = isMultipleLinesEnable ^ this.isMultipleLinesEnable;
		this.isMultipleLinesEnable = isMultipleLinesEnable;
		
		if (hasChanged)
			this.setText(this.text); // split up or merge again
		
	}
	public boolean isMultipleLinesEnable(){
		return isMultipleLinesEnable;
	}
	
	/**
	 * the multiple lines are send with respect to the defined vertical
	 * and horizontal alignment
	 */
	@Override
	public void paint(Graphics graphics){
		
		if (isVisible()){
		
			Graphics2D gr = (Graphics2D)graphics;
			
			gr.setFont(this.font);
			
			int horiPosition;
			
			FontMetrics fontMetrics = gr.getFontMetrics();
			
			// paint the background
			gr.setColor(this.background);
			gr.fillRect(0, 0, this.width, this.height);
	        
			// determine the start of the text to print
			int startPosY = 0;
			// First baseline to last descent: n-1 line steps plus descent, e.g. 3 lines, height
			// 15, leading 2, descent 4 gives 38.
			int textHeight = (lines.length - 1)*(fontMetrics.getHeight() + fontMetrics.getLeading()) + fontMetrics.getDescent();
			switch(this.verticalTextAlign){
			case Top:
				// The first baseline sits one full line height below the top.
				startPosY = fontMetrics.getHeight(); // + some border (?)
				break;
			case Middle:
				// The first baseline sits one ascent below the top of the centred block.
				startPosY = Math.round((this.height - textHeight + fontMetrics.getAscent()) / 2);
				break;
			case Bottom:
				// Puts the last line's descent on the bottom edge.
				startPosY = this.height - textHeight;
				break;
			}
			
			// set the print color
			gr.setColor(this.foreground);
			
			// write the content
			for (int i = 0; i < lines.length; i++){
				String line = lines[i];
				Rectangle2D stringBounds = fontMetrics.getStringBounds(line, gr);
				
				// maybe we should move this to the beginning?
				horiPosition = horizontalTextAlign.location(this.width, stringBounds.getWidth());
				
				// Each line steps down by height plus leading, the same step used for textHeight.
				gr.drawString(line, horiPosition, startPosY + i*(fontMetrics.getHeight() + fontMetrics.getLeading()));
			}
			
			
		}
	}
}
