/*
 * Abstract base for expressions that have no subexpressions; it only passes the start position
 * upward.
 */
package expressions;

import rGType.Type;

public abstract class AtomarRegularExpression<E, T extends Type<E>> extends
		RegularExpression<E, T> {

	public AtomarRegularExpression(int startPosition) {
		super(startPosition);
	}
}
