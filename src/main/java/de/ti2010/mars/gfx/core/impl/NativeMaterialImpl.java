/*
 * Holds a material's ambient, diffuse and specular colours and its shininess, and writes them into
 * shader uniforms when asked. initialize stores the given vectors by reference, so later changes
 * to those vectors show up in the next apply call. The colour fields start null, so the apply
 * methods need initialize to have run first. Loading hands this object to the asset loader, which
 * fills it in.
 */
package de.ti2010.mars.gfx.core.impl;

import de.ti2010.mars.assets.io.AssetLoader;
import de.ti2010.mars.assets.io.MaterialDescriptor;
import de.ti2010.mars.gfx.core.NativeMaterial;
import de.ti2010.mars.gfx.shader.Uniform1f;
import de.ti2010.mars.gfx.shader.Uniform4f;

import javax.vecmath.Vector4f;

public class NativeMaterialImpl implements NativeMaterial {

	private Vector4f amb;
	private Vector4f diff;
	private Vector4f spec;
	private float shin;
	private MaterialDescriptor descriptor;
	
	public NativeMaterialImpl() {
		descriptor = new MaterialDescriptor();
	}
	
	@Override
	public void initialize(Vector4f amb, Vector4f diff, Vector4f spec,
			float shin) {
		this.amb  = amb;
		this.diff = diff;
		this.spec = spec;
		this.shin = shin;
	}

	@Override
	public MaterialDescriptor getDescriptor() {
		return descriptor;
	}

	@Override
	public String getName() {
		return descriptor.getName();
	}

	@Override
	public void load(AssetLoader loader) {
		loader.loadMaterial(this);
	}

	@Override
	public void applyAmbient(Uniform4f uniform4f) {
		// Copies the components one by one into the uniform's existing vector instead of replacing
		// that vector.
		uniform4f.get().set(amb.x, amb.y, amb.z, amb.w);
	}

	@Override
	public void applyDiffuse(Uniform4f uniform4f) {
		uniform4f.get().set(diff.x, diff.y, diff.z, diff.w);
	}

	@Override
	public void applySpecular(Uniform4f uniform4f) {
		uniform4f.get().set(spec.x, spec.y, spec.z, spec.w);
	}

	@Override
	public void applyShininess(Uniform1f uniform1f) {
		uniform1f.set(shin);
	}
}
