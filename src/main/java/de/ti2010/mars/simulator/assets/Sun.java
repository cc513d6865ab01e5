package de.ti2010.mars.simulator.assets;

import de.ti2010.mars.input.KeyEvent;
import de.ti2010.mars.input.KeyboardController;
import de.ti2010.mars.scene.GroupNode;
import de.ti2010.mars.scene.LightNode;
import de.ti2010.mars.scene.light.DirectionalLight;

import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

/**
 * 
 * Sun GroupNode
 * 
 */

public class Sun implements KeyboardController {

	//GroupNode, which contains the sun light
	private GroupNode sungruppe;
	
	//Node, which contains the directional light
	private LightNode sunLightNode;

	// Position Node
	private Vector3f position = new Vector3f(-750.0f, 1100f ,2800f);
	
	// ambient, diffuse, specular are 4 float Vectors of the RGBA values
	private Vector4f ambient = new Vector4f(0f, 0f, 0f, 1.0f);
	private Vector4f diffuse = new Vector4f(1f, 1f, 1f, 1.0f);
	private Vector4f specular = new Vector4f(1f, 1f, 1f, 1.0f);
	
	//a float Value which sets the Intensity of the Directionalight
	private float intensity = 1.0f;


	
	//builds the Directionallight and its GroupNode
	public GroupNode buildsun() {

		// A directional light, translated to (-750, 1100, 2800). Each call creates a new light and
		// group and replaces the stored ones.
		sunLightNode = new DirectionalLight();
		
		// Light things
		sunLightNode.setRelativeTranslation(position);
		sunLightNode.setAmbient(ambient);
		sunLightNode.setDiffuse(diffuse);
		sunLightNode.setSpecular(specular);
		sunLightNode.setIntensity(intensity);
		

		// The light sits inside its own named group, which is what callers attach to the scene.
		sungruppe = new GroupNode("Die_Sonne");
		sungruppe.add(sunLightNode);

		return sungruppe;
	}

	/**
	 * Both key handlers are empty, so key input never changes the sun.
	 */
	@Override
	public void keyPressed(KeyEvent event) {

	}

	@Override
	public void keyReleased(KeyEvent event) {

	}
}
