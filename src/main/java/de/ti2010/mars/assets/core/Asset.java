/*
 * Contract for named assets with a typed descriptor, loaded by passing an AssetLoader to load.
 */
package de.ti2010.mars.assets.core;

import de.ti2010.mars.assets.io.AssetDescriptor;
import de.ti2010.mars.assets.io.AssetLoader;

public interface Asset <D extends AssetDescriptor> {
	String getName();

	D getDescriptor();

	void load(AssetLoader loader);
}
