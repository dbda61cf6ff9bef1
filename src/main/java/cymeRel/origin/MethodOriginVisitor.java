/*
 * Package-private visitor adding the no-origin case to the two existing-origin handlers.
 */
package cymeRel.origin;

interface MethodOriginVisitor extends MethodHasOriginVisitor {
	Object handleNoOrigin();
}
