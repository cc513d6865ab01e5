/*
 * Contract for objects whose native resources are released by calling free.
 */
package de.ti2010.mars.gfx.core;

public interface NativeObject {
	public void free();
}
