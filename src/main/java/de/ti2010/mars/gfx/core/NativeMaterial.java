/*
 * Material that copies its ambient, diffuse and specular colours and its shininess into shader
 * uniforms.
 */
package de.ti2010.mars.gfx.core;

import de.ti2010.mars.assets.core.Material;
import de.ti2010.mars.gfx.shader.Uniform1f;
import de.ti2010.mars.gfx.shader.Uniform4f;

public interface NativeMaterial extends Material{
	public void applyAmbient(Uniform4f ambient);
	
	public void applyDiffuse(Uniform4f diffuse);
	
	public void applySpecular(Uniform4f specular);
	
	public void applyShininess(Uniform1f shininess);
}
