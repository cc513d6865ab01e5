/*
 * Base for wrappers that hold the next GL they forward to.
 */
package de.ti2010.mars.gfx.gl;

abstract class GLDecorator extends GL {

	protected GL origin;
	
	public GLDecorator(GL origin) {
		super();
		this.origin = origin;
	}

}
