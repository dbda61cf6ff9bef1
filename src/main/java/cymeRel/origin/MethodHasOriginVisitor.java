/*
 * Callbacks for the two existing-origin kinds, each returning an untyped result.
 */
package cymeRel.origin;

public interface MethodHasOriginVisitor {
	Object handleJavaOrigin();
	Object handleGojaOrigin();
}
