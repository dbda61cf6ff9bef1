/*
 * Contract for types: visitor dispatch, a partial-order test and a least upper bound.
 */
package belveTo;

public interface GojaType {
	
	void acceptGojaTypeVisitor(GojaTypeVisitor gojaTypeVisitor);
	
	boolean isLessOrEqualThan(GojaType type);
	
	GojaType lub(GojaType type);
	
}
