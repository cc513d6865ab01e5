package de.ti2010.mars.assets.io;

/**
 * MaterialDescriptor describes a Material. If the
 * initialisation data is taken from a source the
 * according source field has to be set.
 */
public class MaterialDescriptor extends AssetDescriptor {

}
