package de.ti2010.mars.assets.io;

/**
 * TextureDescriptor describes a Texture. If the
 * texture is taken from a source the according
 * source field has to be set.
 */
public class TextureDescriptor extends AssetDescriptor {

}
