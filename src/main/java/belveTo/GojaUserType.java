/*
 * Represents a user-defined type known only by its name, and decides ordering and least upper
 * bounds against other Goja types. Both isLessOrEqualThan and lub use a local GojaTypeVisitor
 * whose constructor makes the other type accept it, so the answer is already in result when
 * construction returns. Products with one component and sums recurse back into this object's own
 * methods on their components. Two user types are equal when their names are equal, and hashCode
 * follows the name to match.
 */
package belveTo;

import java.util.Iterator;

/** A type that the user defines, known by its name. */
public class GojaUserType implements GojaBaseType {

	private String name;

	public GojaUserType(String name) {
		this.name = name;
	}

	public void acceptGojaTypeVisitor(GojaTypeVisitor visitor) {
		visitor.handleGojaUserType(this);
	}

	public boolean isLessOrEqualThan(GojaType type) {
		class TypeDecider implements GojaTypeVisitor {
			public boolean result;
			public TypeDecider(GojaType otherType) {
				otherType.acceptGojaTypeVisitor(this);
			}

			public void handleGojaAnyType(GojaAnyType anyType) {
				result = true;
			}

			public void handleGojaFunctionType(GojaFunctionType functionType) {
				result = false;
			}

			public void handleGojaProductType(GojaProductType productType) {
				// A product with exactly one component is treated as that component, so A is below
				// the product of A alone; a product of any other size gives false.
				result = productType.isSingleton()
						&& GojaUserType.this.isLessOrEqualThan(productType.iteratorOnComponents().next());
			}

			public void handleGojaSumType(GojaSumType sumType) {
				// This type lies below a sum as soon as it lies below one component; an empty sum
				// gives false.
				Iterator<GojaType> components = sumType.iteratorOnComponents();
				while (components.hasNext()) {
					if(GojaUserType.this.isLessOrEqualThan(components.next())) {
						result = true;
						return;
					}
				}
				result = false;
			}

			public void handleGojaUserType(GojaUserType userType) {
				result = GojaUserType.this.equals(userType);
			}
		}
		return new TypeDecider(type).result;
	}

	public GojaType lub(GojaType type) {
		class TypeDecider implements GojaTypeVisitor {
			public GojaType result;

			public TypeDecider(GojaType otherType) {
				// The initial sum type is the default result, kept for function types, products
				// that are not singletons and user types of another name.
				result = GojaSumType.getInitialType();
				otherType.acceptGojaTypeVisitor(this);
			}

			public void handleGojaAnyType(GojaAnyType anyType) {
				result = GojaUserType.this;
			}

			public void handleGojaFunctionType(GojaFunctionType functionType) {
				// do nothing
			}

			public void handleGojaProductType(GojaProductType productType) {
				if(productType.isSingleton()) {
					result = GojaUserType.this.lub(productType.iteratorOnComponents().next());
				}
			}

			public void handleGojaSumType(GojaSumType sumType) {
				// Each component is combined with this type and added to a new sum; with this
				// being A and the sum holding A and B, the new sum holds lub(A, A), which is A,
				// and lub(A, B).
				GojaSumType result = GojaSumType.getInitialType();
				Iterator<GojaType> you = sumType.iteratorOnComponents();
				while (you.hasNext()) {
					result.addComponent(GojaUserType.this.lub(you.next()));
				}
				this.result = result;
			}

			public void handleGojaUserType(GojaUserType userType) {
				if(GojaUserType.this.equals(userType)) {
					result = GojaUserType.this;
				}
			}
		}
		return new TypeDecider(type).result;
	}

	public boolean equals(Object object) {
		return object instanceof GojaUserType && ((GojaUserType) object).name.equals(name);
	}

	public int hashCode() {
		return name.hashCode();
	}
}
