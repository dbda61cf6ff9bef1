/*
 * Singleton marking a Goja origin; both accept overloads route to handleGojaOrigin, so either
 * visitor kind treats it the same way.
 */
package cymeRel.origin;

public class OriginIsGoja extends MethodHasOrigin {
	private static final OriginIsGoja GOJA = new OriginIsGoja();
	
	public static OriginIsGoja getOriginIsGoja() {
		return GOJA;
	}
	
	private OriginIsGoja() {
	}
	
	Object accept(MethodOriginVisitor v) {
		return v.handleGojaOrigin();
	}
	
	public Object accept(MethodHasOriginVisitor v) {
		return v.handleGojaOrigin();
	}
}
