/*
 * Union-like type holding member types; adding keeps members pruned so a new type covered by a
 * member is skipped, equality ignores order, and ordering and lub work member by member.
 */
package belveTo;

import java.util.Iterator;

public class GojaSumType extends GojaComposedType{
	
	/**
	 * Returns a new empty sum on each call; an empty sum is at or below any type, since its
	 * ordering test has no member to fail.
	 */
	public static GojaSumType getInitialType() {
		return new GojaSumType();
	}

	public boolean equals(Object object) {
		if (!(object instanceof GojaSumType)) {
			return false;
		}
		GojaSumType other = (GojaSumType) object;
		// Set-like equality: each side must contain every member of the other, so order and
		// repeats do not matter; contains relies on the members' equals.
		return containsAllComponentsOf(this, other) && containsAllComponentsOf(other, this);
	}
	
	private static boolean containsAllComponentsOf(GojaSumType container, GojaSumType contained) {
		Iterator<GojaType> wanted = contained.iteratorOnComponents();
		while (wanted.hasNext()) {
			if (!container.components.contains(wanted.next())) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Nested sums are flattened member by member with only exact-duplicate removal, skipping the
	 * covering check; other types go through standardHandling.
	 */
	public void addComponent (GojaType type) {
		type.acceptGojaTypeVisitor(new GojaTypeVisitor() {
			public void handleGojaAnyType(GojaAnyType anyType) {
				standardHandling(anyType);
			}

			public void handleGojaProductType(GojaProductType productType) {
				standardHandling(productType);
			}

			public void handleGojaSumType(GojaSumType sumType) {
				Iterator<GojaType> components = sumType.iteratorOnComponents();
				while (components.hasNext()) {
					GojaSumType.this.addComponentWithoutDoubleEntries(components.next());
				}
			}

			public void handleGojaUserType(GojaUserType userType) {				
				standardHandling(userType);
			}
			
			// Adding B to {A} where A <= B removes A and leaves {B}; adding A to {B} where A <= B
			// leaves {B} unchanged.
			private void standardHandling(GojaType type) {
				Iterator<GojaType> components = GojaSumType.this.iteratorOnComponents();
				while (components.hasNext()) {
					GojaType current = components.next();
					// The covered test runs first, so a type ranked equal to a member is dropped
					// rather than replacing it.
					if(type.isLessOrEqualThan(current)) {
						return;
					} else if (current.isLessOrEqualThan(type)){
						components.remove(); // here is a gap: it should actually be checked if every object that was "less than me" as well is less than type!
					}
				}
				GojaSumType.super.addComponentWithoutDoubleEntries(type);
			}

			public void handleGojaFunctionType(GojaFunctionType functionType) {
				standardHandling(functionType);
			}
		});
	}
	
	public void acceptGojaTypeVisitor(GojaTypeVisitor visitor) {
		visitor.handleGojaSumType(this);
	}

	/**
	 * Every member must be at or below type; an empty sum therefore passes for any type.
	 */
	public boolean isLessOrEqualThan(GojaType type) {
		Iterator<GojaType> components = iteratorOnComponents();
		while (components.hasNext()) {
			GojaType current = components.next();
			if(!current.isLessOrEqualThan(type)) {
				return false;
			}	
		}
		return true;
	}
	
	public GojaType lub(GojaType type) {
		class TypeDecider implements GojaTypeVisitor {
			public GojaType result;			
			
			/**
			 * Starts from an empty sum, which is kept for function types and for products that are
			 * not singletons.
			 */
			public TypeDecider(GojaType otherType) {
				result = GojaSumType.getInitialType();
				otherType.acceptGojaTypeVisitor(this);
			}

			public void handleGojaAnyType(GojaAnyType anyType) {
				result = GojaSumType.this;
			}

			public void handleGojaFunctionType(GojaFunctionType functionType) {
				// do nothing
			}

			/**
			 * A singleton product is unwrapped and its component's lub with this sum is used.
			 */
			public void handleGojaProductType(GojaProductType productType) {				
				if(productType.isSingleton()) {
					result = productType.iteratorOnComponents().next().lub(GojaSumType.this);
				}
			}

			/**
			 * Pairs each member here with each member of the other sum and merges all pairwise
			 * lubs into a new sum, so {A,B} with {C} gives the merge of lub(A,C) and lub(B,C).
			 */
			public void handleGojaSumType(GojaSumType sumType) {				
				Iterator<GojaType> me = GojaSumType.this.iteratorOnComponents();
				GojaSumType result = GojaSumType.getInitialType();
				while (me.hasNext()) {					
					GojaType currentMe = me.next();
					Iterator<GojaType> you = sumType.iteratorOnComponents();
					while (you.hasNext()) {
						GojaType currentYou = you.next();
						result.addComponent(currentMe.lub(currentYou));
					}
				}
				this.result = result;
			}

			/**
			 * User types compute the lub themselves.
			 */
			public void handleGojaUserType(GojaUserType userType) {				
				result = userType.lub(GojaSumType.this);
			}
		}
		return new TypeDecider(type).result;
	}
}
