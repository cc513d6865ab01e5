/*
 * Groups assets under one name so they can be loaded together: load hands the whole composite to
 * the AssetLoader, which iterates it and loads each member. Members are kept in a map keyed by
 * their name, so adding a second asset with the same name replaces the first.
 */
package de.ti2010.mars.assets.core;

import de.ti2010.mars.assets.io.AssetDescriptor;
import de.ti2010.mars.assets.io.AssetLoader;
import de.ti2010.mars.io.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Composite implements Asset<AssetDescriptor>, Iterable<Asset> {

	private Map<String, Asset> assets;
	private String name;

	public Composite() {
		this("composite");
	}

	public Composite(String name) {
		this.name = name;
		this.assets = new HashMap<String, Asset>();
	}

	public void add(Asset asset) {
		assets.put(asset.getName(), asset);
	}

	public void remove(Asset asset) {
		assets.remove(asset.getName());
	}

	/**
	 * Copies the values into a new list on each call; the order follows the HashMap and can change
	 * as members are added or removed.
	 */
	public Asset get(int index) {
		return new ArrayList<Asset>(assets.values()).get(index);
	}

	public Asset get(String name) {
		return assets.get(name);
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Source getSource() {
		throw new AssetException("Illegal call of getSource() due to a composite does not have a source!");
	}

	public void setSource(Source source) {
		throw new AssetException("Illegal call of setSource() due to a composite does not have a source!");
	}

	@Override
	public void load(AssetLoader loader) {
		loader.loadComposite(this);
	}

	@Override
	public Iterator<Asset> iterator() {
		return assets.values().iterator();
	}

	@Override
	public AssetDescriptor getDescriptor() {
		return null;
	}

}
