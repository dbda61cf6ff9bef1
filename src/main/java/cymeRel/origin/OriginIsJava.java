/*
 * Singleton marking a Java origin; both accept overloads route to handleJavaOrigin, so either
 * visitor kind treats it the same way.
 */
package cymeRel.origin;

public class OriginIsJava extends MethodHasOrigin {
	private static final OriginIsJava JAVA = new OriginIsJava();
	
	public static OriginIsJava getOriginIsJava() {
		return JAVA;
	}
	
	private OriginIsJava() {
	}
	
	Object accept(MethodOriginVisitor v) {
		return v.handleJavaOrigin();
	}
	
	public Object accept(MethodHasOriginVisitor v) {
		return v.handleJavaOrigin();
	}
}
