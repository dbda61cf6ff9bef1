/*
 * Strategy for judging one pair of aligned product components; subclasses supply equality or
 * ordering.
 */
package belveTo;

abstract class GojaProductTypeComparator{
	abstract boolean compare(GojaType thisArgument, GojaType otherArgument);
}
