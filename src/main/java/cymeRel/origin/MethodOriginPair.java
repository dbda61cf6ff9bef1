/*
 * Pairs a method name with its origin; the no-origin constructor leaves the name null.
 */
package cymeRel.origin;

public class MethodOriginPair {
	
	private String method;
	
	private MethodOrigin origin;
	
	public MethodOriginPair(String method, MethodHasOrigin origin) {
		this.method = method;
		this.origin = origin;
	}
	
	public MethodOriginPair(MethodHasNoOrigin origin) {
		this.origin = origin;
	}
	
	/**
	 * True for Java or Goja origins and false for the no-origin singleton, decided through the
	 * package-private visitor.
	 */
	public boolean hasMethod() {
		return ((Boolean) origin.accept(new MethodOriginVisitor() {
			public Object handleGojaOrigin() {
				return new Boolean(true);
			}
			public Object handleJavaOrigin() {
				return new Boolean(true);
			}
			public Object handleNoOrigin() {
				return new Boolean(false);
			}
		})).booleanValue();	
	}
	
	public String getMethod() {
		return method;
	}
	
	public MethodOrigin getOrigin() {
		return origin;
	}
}
