package de.ti2010.mars.assets.io.pipe;

import de.ti2010.mars.assets.core.Asset;

/**
 * An operator working on a pipe. Operators can be
 * chained together via next() and previous().
 *
 * @param <A>
 * @param <P>
 */
public abstract class AbstractPipeOperator<A extends Asset, P extends AssetPipe> {

	private AbstractPipeOperator<A, P> next = null;
	private AbstractPipeOperator<A, P> previous = null;

	public AbstractPipeOperator() {
		this(null);
	}

	/**
	 * Links the given operator as next; with null the chain simply ends here.
	 */
	public AbstractPipeOperator(AbstractPipeOperator<A, P> operator) {
		next (operator);
	}

	/**
	 * Calls the operate-Method and then passes the asset and
	 * the pipe to the next operator in the chain of operators.
	 * @param asset
	 * @param pipe
	 */
	public void apply (A asset, P pipe) {
		// The boolean result of operate is ignored, so the next operator always runs.
		operate(asset, pipe);
		if (hasNext()) {
			next.apply(asset, pipe);
		}
	}

	/**
	 * The operate-Method is called in the chain and does the actual work
	 * on the pipe.
	 * @param asset
	 * @param pipe
	 * @return
	 */
	protected abstract boolean operate(A asset, P pipe);

	/**
	 * Returns the argument so links can be chained, e.g. a.next(b).next(c); null is ignored and
	 * leaves next unchanged.
	 */
	public AbstractPipeOperator<A, P> next(AbstractPipeOperator<A, P> next) {
		if (next != null) {
			this.next = next;
			this.next.previous = this;
		}

		return next;
	}

	public AbstractPipeOperator<A, P> previous (AbstractPipeOperator<A, P> previous) {
		// previous must not be null, or the back-link assignment throws a NullPointerException.
		this.previous = previous;
		this.previous.next = this;
		return previous;
	}

	public boolean hasNext() {
		return this.next != null;
	}

	public boolean hasPrevious() {
		return this.previous != null;
	}


}
