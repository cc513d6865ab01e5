/*
 * Holds the spot-specific settings of a light on top of LightNode: cutoff, exponent, direction,
 * and constant, linear and quadratic attenuation factors. Each value is stored and returned
 * exactly as given, with no range checks or derived state. Until a setter runs, the floats are 0
 * and the direction is null.
 */
package de.ti2010.mars.scene.light;

import de.ti2010.mars.scene.LightNode;

import javax.vecmath.Vector3f;

public class SpotLight extends LightNode {

	private float spotCutoff;
	private float spotExponent;
	/**
	 * The setter stores the caller's vector reference and the getter hands back that same object,
	 * so later changes to the vector are seen by this light.
	 */
	private Vector3f spotDirection;
	private float constantAttenuation;
	private float linearAttenuation;
	private float quadraticAttenuation;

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

	public Vector3f getSpotDirection() {
		return spotDirection;
	}

	public void setSpotDirection(Vector3f spotDirection) {
		this.spotDirection = spotDirection;
	}

	public void setConstantAttenuation(float constantAttenuation) {
		this.constantAttenuation = constantAttenuation;
	}

	public void setLinearAttenuation(float linearAttenuation) {
		this.linearAttenuation = linearAttenuation;
	}

	public void setQuadraticAttenuation(float quadraticAttenuation) {
		this.quadraticAttenuation = quadraticAttenuation;
	}

	public float getConstantAttenuation() {
		return constantAttenuation;
	}

	public float getLinearAttenuation() {
		return linearAttenuation;
	}

	public float getQuadraticAttenuation() {
		return quadraticAttenuation;
	}

}
