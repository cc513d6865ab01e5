package de.ti2010.mars.ui;

import java.awt.Font;

/**
 * general superclass for components containing text and also being able to display it
 */
public abstract class UITextComponent extends UIComponent{
	/**
	 * Empty until setText is called; subclasses read it directly when painting.
	 */
	protected String text = "";
	protected HorizontalTextAlign horizontalTextAlign = HorizontalTextAlign.Left;
	protected VerticalTextAlign verticalTextAlign = VerticalTextAlign.Top;
	
	/**
	 * A null name gives the default logical font, bold, 12 point.
	 */
	protected Font font = new Font(null, Font.BOLD, 12);
	
	public String getText(){
		return text;
	}
	/**
	 * Subclasses override this to derive extra state from the text.
	 */
	public void setText(String text){
		this.text = text;
	}
	
	public HorizontalTextAlign getHorizontalTextAlign(){
		return this.horizontalTextAlign;
	}
	
	public void setHorizontalTextAlign(HorizontalTextAlign horizontalTextAlign){
		this.horizontalTextAlign = horizontalTextAlign;
	}
	
	public VerticalTextAlign getVerticalTextAlign(){
		return this.verticalTextAlign;
	}
	public void setVerticalTextAlign(VerticalTextAlign verticalTextAlign){
		this.verticalTextAlign = verticalTextAlign;
	}
	
	public Font getFont(){
		return this.font;
	}
	
	public void setFont(Font font){
		this.font = font;
	}

}
