package de.ti2010.mars.ui;

import java.awt.Graphics;

/**
 * panel component
 */
public class UIPanel extends UIComponent {
	
	/** all children have to follow the dogma of UIComponent so we just call their paint methods
	 * repaints this panel and also all of its children if they are visible.
	 */
	@Override
	public void paint(Graphics parentGraphics){
		if (isVisible()){
			// paint the background
			parentGraphics.setColor(background);
			parentGraphics.fillRect(0, 0, this.width, this.height);
			
			// call paint on all children of this component
			for (UIComponent comp : components) {
				if (comp.isVisible()) {
					// create graphics according to child elements bounds
					// and their size
					Graphics g = parentGraphics.create(comp.getX(), comp.getY(), comp.getWidth(), comp.getHeight());
					comp.paint(g);
					g.dispose();
				}
			}
		}
	}
}
