/*
 * Function type pairing an argument type with a result type; two function types are equal only
 * when both parts are equal.
 */
package belveTo;

public class GojaFunctionType implements GojaType {
	
	private GojaType fromType;
	
	private GojaType toType;
	
	public GojaFunctionType(GojaType fromType, GojaType toType) {
		this.fromType = fromType;
		this.toType = toType;
	}
	
	public boolean equals(Object object) {
		if(object instanceof GojaFunctionType) {
			GojaFunctionType objectAsFunctionType = (GojaFunctionType) object;
			if(objectAsFunctionType.fromType.equals(fromType) && objectAsFunctionType.toType.equals(toType)) {
				return true;
			}
			return false;
		}
		return false;
	}
	
	public void acceptGojaTypeVisitor(GojaTypeVisitor visitor) {
		visitor.handleGojaFunctionType(this);
	}
	
	/**
	 * Contravariant in the argument and covariant in the result: this is below type when type's
	 * argument is below this argument and this result is below type's result, so Any->X is below
	 * Any->Y exactly when X is below Y.
	 */
	public boolean isLessOrEqualThan(GojaType type) {
		if(type instanceof GojaFunctionType) {
			GojaFunctionType typeAsFunctionType = (GojaFunctionType) type;
			if (typeAsFunctionType.fromType.isLessOrEqualThan(fromType) && toType.isLessOrEqualThan(typeAsFunctionType.toType)) {
				return true;
			}
			return false;
		}
		return false;
	}
	
	public GojaType getFromType() {
		return fromType;
	}
	
	public GojaType getToType() {
		return toType;
	}
	
	public GojaType lub(GojaType type) {
		return null;
	}
}
