package de.ti2010.mars.scene;

/**
 * Interface fuer das ermitteln aller Knoten im Szenengraph mithilfe des 
 * Iterator Pattern
 * 
 */
public interface SceneIterator {

	/**
	 * Liefert den naechsten gefundenen Knoten
	 * 
	 * @return Naechster Node; bei null keine weiteren Knoten vorhanden
	 */
	public Node next();

	/**
	 * Testet auf weitere Knoten im Graphen
	 * 
	 * @return true|false
	 */
	public boolean hasNext();
}
