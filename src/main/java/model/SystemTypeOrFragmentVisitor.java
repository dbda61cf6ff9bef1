/*
 * Double-dispatch callbacks, one per kind; SystemType.accept calls handleSystemType with itself.
 */
package model;

public interface SystemTypeOrFragmentVisitor {
	void handleSystemType(SystemType systemType);

	void handleFragment(Fragment fragment);
}
