package de.ti2010.mars.assets.io.pipe.operators;

import de.ti2010.mars.assets.core.Asset;
import de.ti2010.mars.assets.io.pipe.AbstractPipeOperator;
import de.ti2010.mars.assets.io.pipe.AssetPipe;

/**
 * <p>
 * Default implementation of an {@link AbstractPipeOperator}. This pipe operator
 * only prints a message and reports success.
 * </p>
 * @param <A>
 *            the type of the {@link Asset}.
 * @param <P>
 *            the type of the {@link AssetPipe}.
 */
class DefaultPipeOperator<A extends Asset, P extends AssetPipe> extends AbstractPipeOperator<A, P>{

	/**
	 * <p>
	 * Constructs a new {@link DefaultPipeOperator}.
	 * </p>
	 */
	public DefaultPipeOperator() {
		
	}
	
	/**
	 * <p>
	 * Constructs a new {@link DefaultPipeOperator}.
	 * </p>
	 * 
	 * @param next
	 *            the next {@link AbstractPipeOperator} in the graph of
	 *            {@link AbstractPipeOperator}s.
	 */
	public DefaultPipeOperator(AbstractPipeOperator<A, P> next) {

		super(next);
	}
	
	@Override
	protected boolean operate(A asset, P pipe) {

		// Touches neither asset nor pipe and always reports success.
		System.out.println("DefaultAssetPipeOperator");
		return true;
	}
}
