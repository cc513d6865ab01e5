/*
 * Holds default settings for a spot light and copies them into a new SpotLight when buildlight is
 * called. Both setters forward to that SpotLight, so buildlight must run before either of them,
 * because the light node is only assigned there.
 */
package de.ti2010.mars.simulator.assets;

import de.ti2010.mars.scene.LightNode;
import de.ti2010.mars.scene.light.SpotLight;

import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

/**
 * Simulator Flashlight (spot light)
 */
public class Flashlight {

	// LightNode things
	private SpotLight spotLightNode;
	private Vector3f position = new Vector3f(0f, 0f, 1f);
	private Vector4f ambient = new Vector4f(0f, 0f, 0f, 1.0f);
	private Vector4f diffuse = new Vector4f(1f, 1f, 1f, 1.0f);
	private Vector4f specular = new Vector4f(1f, 1f, 1f, 1.0f);
	/**
	 * Starts at zero, so the light is built with no intensity until setIntensity raises it.
	 */
	private float intensity = 0.0f;
	/**
	 * Stored in radians: 35 degrees becomes about 0.611.
	 */
	private float spotCutoff = (float) Math.toRadians(35.00);
	private float spotExponent = 10f;
	private Vector3f spotDirection = new Vector3f(0, 0.3f, 0);
	private float constantAttenuation = 1.0f;
	private float linearAttenuation = 0.0f;
	private float quadraticAttenuation = 0.0f;

	
	//method to set the spot direction of the Flashlight
	public void setLightPosDir(Vector3f vec3f)
	{
		// The vector is handed to the spot light as its direction, not its position.
		spotLightNode.setSpotDirection(vec3f);
	}
	
	//method to set the intensitiy of the Flashlight
	public void setIntensity(float i)
	{
		spotLightNode.setIntensity(i);
	}
	
	public LightNode buildlight() {

		// Each call makes a new light and replaces the one the setters act on.
		spotLightNode = new SpotLight();

		// SpotNode things
		spotLightNode.setRelativeTranslation(position);
		spotLightNode.setAmbient(ambient);
		spotLightNode.setDiffuse(diffuse);
		spotLightNode.setSpecular(specular);
		spotLightNode.setIntensity(intensity);

		// Attenuation things
		spotLightNode.setConstantAttenuation(constantAttenuation);
		spotLightNode.setLinearAttenuation(linearAttenuation);
		spotLightNode.setQuadraticAttenuation(quadraticAttenuation);

		//Spotcutoff Exponent
		spotLightNode.setSpotCutoff(spotCutoff);
		spotLightNode.setSpotExponent(spotExponent);
		spotLightNode.setSpotDirection(spotDirection);
		return spotLightNode;
	}
}
