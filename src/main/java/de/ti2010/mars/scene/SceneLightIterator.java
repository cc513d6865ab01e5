package de.ti2010.mars.scene;

/**
 * Interface fuer das ermitteln aller LightNode im Szenengraph mithilfe des 
 * Iterator Pattern.
 * 
 */
public interface SceneLightIterator {
	
	/**
	 * Liefert den naechsten gefundenen Light-Node
	 * 
	 * @return Naechst Light-Node; bei null keine weiteren Knoten vorhanden
	 */
	public LightNode next();

	/**
	 * Testet auf weitere Light-Knoten im Graphen
	 * 
	 * @return true|false
	 */
	public boolean hasNext();

}
