/*
 * Material asset initialized with ambient, diffuse and specular vectors and a shininess value.
 */
package de.ti2010.mars.assets.core;

import de.ti2010.mars.assets.io.MaterialDescriptor;

import javax.vecmath.Vector4f;

public interface Material extends Asset<MaterialDescriptor> {

	void initialize(Vector4f ambient, Vector4f diffuse, Vector4f specular, float shininess);

	MaterialDescriptor getDescriptor();

}
