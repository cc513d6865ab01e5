/*
 * Mesh holding a native resource, bound and attribute-enabled before drawing.
 */
package de.ti2010.mars.gfx.core;

import de.ti2010.mars.assets.core.Mesh;

public interface NativeMesh extends Mesh, NativeObject {
	public void bind();
	
	public void unbind();
			
	public void enable();
	
	public void disable();	
}
