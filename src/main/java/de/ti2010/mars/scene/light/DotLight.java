/*
 * Declares a light type that adds no state or behaviour of its own to LightNode.
 */
package de.ti2010.mars.scene.light;

import de.ti2010.mars.scene.LightNode;

public class DotLight extends LightNode {

}
