package de.ti2010.mars.assets.io;

import de.ti2010.mars.io.Source;

/**
 * AssetDescriptor describes an Asset by its name and,
 * if the asset is taken from a source, that source.
 */
public class AssetDescriptor {

	private String name;
	private Source source;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Source getSource() {
		return source;
	}

	public void setSource(Source source) {
		this.source = source;
	}

}
