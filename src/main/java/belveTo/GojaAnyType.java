/*
 * A base type that is at or below only another any-type, and whose least upper bound with any type
 * is that type unchanged.
 */
package belveTo;

public class GojaAnyType implements GojaBaseType {
	
	public void acceptGojaTypeVisitor(GojaTypeVisitor visitor) {
		visitor.handleGojaAnyType(this);
	}
	
	public boolean isLessOrEqualThan(GojaType type) {
		return type instanceof GojaAnyType;
	}
	
	public GojaType lub(GojaType type) {
		return type;
	}
	
	public boolean equals(Object object) {
		return  object instanceof GojaAnyType;
	}
}
