/*
 * Origin that exists; adds a public visitor hook covering just the Java and Goja cases.
 */
package cymeRel.origin;

public abstract class MethodHasOrigin extends MethodOrigin {
	public abstract Object accept(MethodHasOriginVisitor visitor);
}
