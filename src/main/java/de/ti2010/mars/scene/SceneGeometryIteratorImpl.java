package de.ti2010.mars.scene;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Collects every GeometryNode below the start node once, in the constructor. Nodes added to the
 * graph afterwards are not returned by this iterator.
 */
class SceneGeometryIteratorImpl implements SceneGeometryIterator {

	/**
	 * Alle gefundenen Geometry-Knoten
	 */
	private ArrayList<GeometryNode> saveGeometryNode = new ArrayList<GeometryNode>();
	
	private Iterator<GeometryNode> geometryNodeIterator;
	
	/**
	 * Standard Contructor
	 * @param node Gruppen-Knoten von dem aus die suche gestartet werden soll
	 */
	public SceneGeometryIteratorImpl (Node node) {
		
		//Suche nach Geometry-Knoten starten
		searchGeometryNode(node);
		
		//Iterator ueber die gefundenen Knoten
		geometryNodeIterator = saveGeometryNode.iterator();
		
	}
	
	/**
	 * Rekusiver Suchvorgang nach Geometry-Knoten
	 * @param node Gruppen-Knoten von dem aus die suche gestartet werden soll
	 */
	private void searchGeometryNode (Node node) {
		
		// A GroupNode is only descended into and never collected. A null start node matches
		// neither branch, so the iterator is empty.
		if (node instanceof GroupNode) {
			
			//Iteriere ueber Gruppenknoten solange dieser noch weitere Knoten besitzt
			Iterator<Node> iterator = ((GroupNode)node).nodes();
			
			//Diese weitere Knoten erneut durchsuchen
			while (iterator.hasNext()) {
				searchGeometryNode(iterator.next());
			}
			
			
		}
		else if (node instanceof GeometryNode) {
			saveGeometryNode.add((GeometryNode)node);
		}
	}

	/**
	 * Liefert den naechsten gefundenen Geometry-Node
	 * 
	 * @return Naechst Geometry-Node; bei null keine weiteren Knoten vorhanden
	 */
	public GeometryNode next() {
		if (geometryNodeIterator.hasNext()) {	
			return geometryNodeIterator.next();
		}
		// Once the collected list is exhausted, null is returned and no exception is thrown.
		return null;
	}

	/**
	 * Testet auf weitere Geometry-Knoten im Graphen
	 * 
	 * @return true|false
	 */
	public boolean hasNext() {
		return geometryNodeIterator.hasNext();
	}
	
	
}
