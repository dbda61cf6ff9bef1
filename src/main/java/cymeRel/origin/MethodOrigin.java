/*
 * Root of the origin kinds; its package-private accept lets only this package visit all three
 * cases.
 */
package cymeRel.origin;

public abstract class MethodOrigin {
	abstract Object accept(MethodOriginVisitor v);
}
