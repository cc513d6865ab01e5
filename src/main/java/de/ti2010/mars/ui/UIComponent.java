package de.ti2010.mars.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

/**
 * general superclass of all ui components: bounds, colours, visibility and child components
 * 
 * x and y are relative to the parent component
 */
public abstract class UIComponent {
	protected int x = 0;
	protected int y = 0;
	protected int width = 0;
	protected int height = 0;
	
	// transparent background and white text unless set otherwise
	protected Color background = new Color(0f, 0f, 0f, 0f);
	protected Color foreground = Color.WHITE;
	
	protected boolean isVisible = true;
	
	protected List<UIComponent> components = new ArrayList<UIComponent>();
	
	public void setLocation(int x, int y){
		this.x = x;
		this.y = y;
	}
	
	public void setSize(int width, int height){
		this.width = width;
		this.height = height;
	}
	
	public int getX(){
		return x;
	}
	
	public int getY(){
		return y;
	}
	
	public int getWidth(){
		return width;
	}
	
	public int getHeight(){
		return height;
	}
	
	public Color getBackground(){
		return background;
	}
	
	public void setBackground(Color background){
		this.background = background;
	}
	
	public Color getForeground(){
		return foreground;
	}
	
	public void setForeground(Color foreground){
		this.foreground = foreground;
	}
	
	public boolean isVisible(){
		return isVisible;
	}
	
	public void setVisible(boolean isVisible){
		this.isVisible = isVisible;
	}
	
	public void add(UIComponent component){
		components.add(component);
	}
	
	public UIComponent getComponent(int index){
		return components.get(index);
	}
	
	public List<UIComponent> getComponents(){
		return components;
	}
	
	/**
	 * paints this component into the given graphics, whose origin is the component's location
	 */
	public abstract void paint(Graphics graphics);
}
