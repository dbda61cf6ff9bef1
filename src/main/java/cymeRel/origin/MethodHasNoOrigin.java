/*
 * Singleton origin meaning a method has none; the private constructor keeps NOORIGIN the only
 * instance, and visitors get handleNoOrigin.
 */
package cymeRel.origin;

public class MethodHasNoOrigin extends MethodOrigin {
	private static final MethodHasNoOrigin NOORIGIN = new MethodHasNoOrigin();
	
	public static MethodHasNoOrigin getNoOrigin() {
		return NOORIGIN;
	}
	
	private MethodHasNoOrigin() {
	}
	
	Object accept(MethodOriginVisitor v) {
		return v.handleNoOrigin();
	}
}
