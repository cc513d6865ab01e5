/*
 * Holds a light's three RGBA colour terms and its intensity as plain mutable state, with nothing
 * set by default: the colours start null and the intensity 0.
 */
package de.ti2010.mars.scene;

import javax.vecmath.Vector4f;

/**
 * A node that gives light: ambient, diffuse and specular RGBA colours and an intensity.
 */
public class LightNode extends Node {

	private Vector4f ambient;
	private Vector4f diffuse;
	private Vector4f specular;
	private float intensity;

	public Vector4f getAmbient() {
		return ambient;
	}

	/**
	 * The given vector itself is stored, so changing it afterwards changes this light too.
	 */
	public void setAmbient(Vector4f ambient) {
		this.ambient = ambient;
	}

	public Vector4f getDiffuse() {
		return diffuse;
	}

	public void setDiffuse(Vector4f diffuse) {
		this.diffuse = diffuse;
	}

	public Vector4f getSpecular() {
		return specular;
	}

	public void setSpecular(Vector4f specular) {
		this.specular = specular;
	}

	public float getIntensity() {
		return intensity;
	}

	public void setIntensity(float intensity) {
		this.intensity = intensity;
	}

}
