/*
 * UI frame drawn natively: placed by a rectangle, repainted, bound and enabled.
 */
package de.ti2010.mars.gfx.core;

public interface NativeUIFrame extends NativeObject {
	public void initialize(int x, int y, int width, int height);
	public void repaint();
	public void bind();
	public void unbind();
	public void enable();
	public void disable();
	public void select(int unit);
}
