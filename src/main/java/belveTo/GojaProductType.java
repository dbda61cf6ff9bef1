/*
 * Ordered product of component types, with flattening on add, a position-wise order and equality,
 * and a least upper bound, each choosing its case through a visitor on the other type.
 */
package belveTo;

import java.util.Iterator;

public class GojaProductType extends GojaComposedType {
	
	/**
	 * Returns a new empty product on each call, so each caller gets its own instance to fill.
	 */
	public static GojaProductType getFinalType() {
		return new GojaProductType();
	}
	
	/**
	 * Nested products are flattened: adding (A,B) to (C) gives (C,A,B); any other type is appended
	 * as one component, duplicates kept.
	 */
	public void addComponent(GojaType type) {
		type.acceptGojaTypeVisitor(new GojaTypeVisitor() {
			public void handleGojaAnyType(GojaAnyType anyType) {
				standardHandling(anyType);
			}
			
			public void handleGojaProductType(GojaProductType productType) {
				GojaProductType.super.addComponentsWithDoubleEntries(productType.components);
			}
			
			public void handleGojaSumType(GojaSumType sumType) {
				standardHandling(sumType);
			}
			
			public void handleGojaUserType(GojaUserType userType) {
				standardHandling(userType);
			}
			
			private void standardHandling(GojaType type) {
				GojaProductType.super.addComponentWithDoubleEntries(type);
			}

			public void handleGojaFunctionType(GojaFunctionType functionType) {
				standardHandling(functionType);
			}
		});
	}
	
	public void acceptGojaTypeVisitor(GojaTypeVisitor visitor) {
		visitor.handleGojaProductType(this);
	}
	
	/**
	 * Decides this <= type by the kind of type: the any-type accepts anything, products compare
	 * position by position at equal length, a sum accepts if some member does, a user type only
	 * against a singleton's sole component, and a function type never.
	 */
	public boolean isLessOrEqualThan(GojaType type) {
		// The constructor runs the visit, so result is set before it is read.
		class TypeDecider implements GojaTypeVisitor {
			public boolean result;
			public TypeDecider(GojaType otherType) {
				otherType.acceptGojaTypeVisitor(this);
			}
			
			public void handleGojaAnyType(GojaAnyType any) {
				result = true;
			}
			
			public void handleGojaProductType(GojaProductType product) {
				result = compare(product, new GojaProductTypeComparator() {
					boolean compare(GojaType thisArgument, GojaType otherArgument) {
						return thisArgument.isLessOrEqualThan(otherArgument);
					}
				});
			}
			
			public void handleGojaSumType(GojaSumType sum) {
				Iterator<GojaType> components = sum.iteratorOnComponents();
				while (components.hasNext()) {
					GojaType current = components.next();
					if(GojaProductType.this.isLessOrEqualThan(current)) {
						result = true;
						return;
					}
				}
				result = false;
			}
			public void handleGojaUserType(GojaUserType type) {
				if(GojaProductType.this.isSingleton()) {
					result = GojaProductType.this.iteratorOnComponents().next().isLessOrEqualThan(type);
				} else {
					result = false;
				}
			}

			public void handleGojaFunctionType(GojaFunctionType functionType) {
				result = false;
			}
		}
		return new TypeDecider(type).result;
	}
	
	public boolean equals(Object object) {
		if(object instanceof GojaProductType) {
			GojaProductType objectAsGojaProductType = (GojaProductType) object;
			return compare(objectAsGojaProductType, new GojaProductTypeComparator() {
				boolean compare(GojaType thisArgument, GojaType otherArgument) {
					return thisArgument.equals(otherArgument);
				}
			});
		}
		return false;
	}
	
	/**
	 * Walks both lists in step and stops at the first failing pair or at a length mismatch, so
	 * (A,B) against (A) is false and two empty products are true.
	 */
	public boolean compare(GojaProductType type, GojaProductTypeComparator comparator) {
		Iterator<GojaType> myComponents = iteratorOnComponents();
		Iterator<GojaType> yourComponents = type.iteratorOnComponents();
		while (myComponents.hasNext()) {
			if(yourComponents.hasNext()) {
				GojaType currentMe = myComponents.next();
				GojaType currentYou = yourComponents.next();
				if(!comparator.compare(currentMe, currentYou)) {
					return false;
				}
			} else {
				return false;
			}
		}
		if(yourComponents.hasNext()) {
			return false;
		} else {
			return true;			
		}
	}
	
	/**
	 * Starts from an empty sum, which stays the answer for function and sum arguments, for
	 * products of different length, and for a user type when this product is not a singleton.
	 */
	public GojaType lub(GojaType type) {
		class TypeDecider implements GojaTypeVisitor {

			public GojaType result;
			
			public TypeDecider(GojaType otherType) {
				result = GojaSumType.getInitialType();
				otherType.acceptGojaTypeVisitor(this);			
			}
			
			public void handleGojaAnyType(GojaAnyType anyType) {				
				result = GojaProductType.this;
			}

			public void handleGojaFunctionType(GojaFunctionType functionType) {
				// do nothing
			}

			/**
			 * Same-length products take the lub position by position, so (A,B) with (C,D) gives
			 * (lub(A,C), lub(B,D)), flattened if a lub is itself a product.
			 */
			public void handleGojaProductType(GojaProductType productType) {
				if (productType.components.size() != GojaProductType.this.components.size()) {
					return;
				}
				Iterator<GojaType> me = GojaProductType.this.iteratorOnComponents();
				Iterator<GojaType> you = productType.iteratorOnComponents();
				GojaProductType result = GojaProductType.getFinalType();
				while (me.hasNext()) {
					GojaType currentMe = me.next();
					GojaType currentYou = you.next();
					result.addComponent(currentMe.lub(currentYou));
				}
				this.result = result;
			}

			public void handleGojaSumType(GojaSumType sumType) {
				// do nothing
			}

			/**
			 * A singleton product defers to the user type's lub with its one component.
			 */
			public void handleGojaUserType(GojaUserType userType) {
				if(GojaProductType.this.isSingleton()) {
					result = userType.lub(GojaProductType.this.iteratorOnComponents().next());
				} 
			}
			
		}
		return new TypeDecider(type).result;
	}
}
