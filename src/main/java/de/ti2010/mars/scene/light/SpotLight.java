package de.ti2010.mars.scene.light;

import de.ti2010.mars.scene.LightNode;

import javax.vecmath.Vector3f;

/**
 * All numeric fields start at 0 and spotDirection starts as null until the setters are called.
 */
public class SpotLight extends LightNode {

	private float spotCutoff;
	private float spotExponent;
	private Vector3f spotDirection;
	private float constant_Attenuation;
	private float linear_Attenuation;
	private float quadratic_Attenuation;

	public float getSpotCutoff() {
		return spotCutoff;
	}

	public void setSpotCutoff(float spotCutoff) {
		this.spotCutoff = spotCutoff;
	}

	public float getSpotExponent() {
		return spotExponent;
	}

	public void setSpotExponent(float spotExponent) {
		this.spotExponent = spotExponent;
	}

	/**
	 * Returns the stored vector itself, so changing it changes this light's direction.
	 */
	public Vector3f getSpotDirection() {
		return spotDirection;
	}

	/**
	 * Keeps the given reference rather than a copy.
	 */
	public void setSpotDirection(Vector3f spotDirection) {
		this.spotDirection = spotDirection;
	}

	public void setConstantAttenuation(float c) {
		this.constant_Attenuation = c;
	}

	public void setLinearAttenuation(float l) {
		this.linear_Attenuation = l;
	}

	public void setQuadraticAttenuation(float q) {
		this.quadratic_Attenuation = q;
	}

	public float getConstantAttenuation() {
		return constant_Attenuation;
	}

	public float getLinearAttenuation() {
		return linear_Attenuation;
	}

	public float getQuadraticAttenuation() {
		return quadratic_Attenuation;
	}

}
