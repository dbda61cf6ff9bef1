/*
 * Checks how operation types combine. A composition chains its components, so its type runs from
 * the first operation's source to the last one's target, and it fails when a step's target does
 * not fit the next step's source. A product operation pairs the sources and the targets into
 * product types. User types are ordered against sum, any and lub types.
 */
package belveTo;

import junit.framework.TestCase;

public class GojaOperationTest extends TestCase {

	private final GojaUserType person = new GojaUserType("Person");
	private final GojaUserType address = new GojaUserType("Address");
	private final GojaUserType city = new GojaUserType("City");

	/**
	 * Builds a named user operation with the function type from → to, so each test states only a
	 * name and its two ends.
	 */
	private GojaUserOperation operation(String name, GojaType from, GojaType to) {
		return new GojaUserOperation(name, new GojaFunctionType(from, to));
	}

	public void testCompositionTypeRunsFromFirstToLast() throws TypeException {
		GojaOperationComposition composition = new GojaOperationComposition();
		composition.addComponent(operation("getAddress", person, address));
		composition.addComponent(operation("getCity", address, city));
		assertEquals(new GojaFunctionType(person, city), composition.getType());
	}

	/**
	 * Two person-to-address steps: the second expects Person but would receive Address, so getType
	 * has to throw TypeException instead of returning a type.
	 */
	public void testCompositionOfUnfittingTypesThrows() {
		GojaOperationComposition composition = new GojaOperationComposition();
		composition.addComponent(operation("getAddress", person, address));
		composition.addComponent(operation("getAddress", person, address));
		try {
			composition.getType();
			fail();
		} catch (TypeException e) {
			// expected
		}
	}

	/**
	 * The expected ends come from getFinalType and are filled in component order, so the product's
	 * type must be (Person, Address) → (Address, City).
	 */
	public void testProductOperationPairsTheComponentTypes() throws TypeException {
		GojaProductOperation product = new GojaProductOperation();
		product.addComponent(operation("getAddress", person, address));
		product.addComponent(operation("getCity", address, city));
		GojaProductType from = GojaProductType.getFinalType();
		from.addComponent(person);
		from.addComponent(address);
		GojaProductType to = GojaProductType.getFinalType();
		to.addComponent(address);
		to.addComponent(city);
		assertEquals(new GojaFunctionType(from, to), product.getType());
	}

	/**
	 * Sum of address and city: city lies below it and person does not. Every user type lies below
	 * the any type, and lub with any keeps the user type itself. The lub of the unrelated person
	 * and city lies below both of them.
	 */
	public void testUserTypeOrderingAndLub() {
		GojaSumType sum = GojaSumType.getInitialType();
		sum.addComponent(address);
		sum.addComponent(city);
		assertTrue(city.isLessOrEqualThan(sum));
		assertFalse(person.isLessOrEqualThan(sum));
		assertTrue(person.isLessOrEqualThan(new GojaAnyType()));
		assertEquals(city, city.lub(new GojaAnyType()));
		assertTrue(person.lub(city).isLessOrEqualThan(person));
		assertTrue(person.lub(city).isLessOrEqualThan(city));
		assertTrue(city.lub(sum).isLessOrEqualThan(city));
		assertFalse(city.lub(sum).isLessOrEqualThan(person));
		// Components are added in the opposite order, yet the two sums are equal, so sum equality
		// ignores insertion order.
		GojaSumType same = GojaSumType.getInitialType();
		same.addComponent(city);
		same.addComponent(address);
		assertEquals(sum, same);
		assertFalse(sum.equals(person.lub(city)));
	}
}
