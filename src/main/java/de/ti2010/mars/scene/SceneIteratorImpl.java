package de.ti2010.mars.scene;

/**
 * Iterator ueber alle Knoten im Szenengraph; die Kindknoten eines
 * Gruppen-Knotens werden vor diesem selbst geliefert.
 * 
 */
class SceneIteratorImpl implements SceneIterator {

	/**
	 * Aktulles Node
	 */
	private Node node = null;
	
	/**
	 * Aktuller Index
	 */
	private int index = 0; 
	
	/**
	 * Iterator ueber den aktuellen Kindknoten
	 */
	private SceneIterator sub = null;
	
	/**
	 * Standard Contructor
	 * @param node Startknoten der Iteration
	 */
	public SceneIteratorImpl (Node node) {
		this.node = node;		
	}
	
	/**
	 * Liefert den naechsten gefundenen Knoten
	 * 
	 * @return Naechster Node; bei null keine weiteren Knoten vorhanden
	 */
	public Node next() {
		if (sub != null && sub.hasNext()) {
			return sub.next();
		}
		else if (node instanceof GroupNode) {
			GroupNode gnode = (GroupNode)node;
			if (!gnode.isEmpty()) {
				if (index < gnode.size()) {
					// Each child gets its own iterator, so its subtree is finished before index
					// moves to the next child.
					sub = new SceneIteratorImpl(gnode.get(index++));
					return sub.next();
				}
			}			
		}
		// This is reached once all children are drained, so a node is returned after its whole
		// subtree. Clearing it makes hasNext false, and later calls return null.
		Node nodeTmp = node;
		node = null;
		return nodeTmp;
	}
	
	/**
	 * Testet auf weitere Knoten im Graphen
	 * 
	 * @return true|false
	 */
	public boolean hasNext() {
		return node != null;
	}
}
