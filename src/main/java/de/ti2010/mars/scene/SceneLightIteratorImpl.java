package de.ti2010.mars.scene;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Gathers all LightNodes depth-first, in child order, when constructed. Later changes to the graph
 * are not seen.
 */
class SceneLightIteratorImpl implements SceneLightIterator {
	
	private ArrayList<LightNode> saveLightNode = new ArrayList<LightNode>();
	
	private Iterator<LightNode> lightNodeIterator;
	
	/**
	 * Standard Contructor
	 * @param node Gruppen-Knoten von dem aus die suche gestartet werden soll
	 */
	public SceneLightIteratorImpl (Node node) {
		searchLightNode(node);
		
		//Iterator ueber die gefundenen Knoten
		lightNodeIterator = saveLightNode.iterator();
		
	}
	
	/**
	 * Rekusiver Suchvorgang nach Light-Knoten
	 * @param node Gruppen-Knoten von dem aus die suche gestartet werden soll
	 */
	private void searchLightNode (Node node) {
		
		// A GroupNode is only descended into and never collected. A null start node yields an
		// empty iterator.
		if (node instanceof GroupNode) {
			
			//Iteriere ueber Gruppenknoten solange dieser noch weitere Knoten besitzt
			Iterator<Node> iterator = ((GroupNode)node).nodes();
			
			//Diese weitere Knoten erneut durchsuchen
			while (iterator.hasNext()) {
				searchLightNode(iterator.next());
			}
			
		}
		else if (node instanceof LightNode) {
			saveLightNode.add((LightNode)node);
		}
	}

	/**
	 * Liefert den naechsten gefundenen Light-Node
	 * 
	 * @return Naechst Light-Node; bei null keine weiteren Knoten vorhanden
	 */
	public LightNode next() {
		if (lightNodeIterator.hasNext()) {			
			return lightNodeIterator.next();
		}
		// null marks the end; no exception is thrown.
		return null;
	}

	/**
	 * Testet auf weitere Light-Knoten im Graphen
	 * 
	 * @return true|false
	 */
	public boolean hasNext() {
		return lightNodeIterator.hasNext();
	}
}
