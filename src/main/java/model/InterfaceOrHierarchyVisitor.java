/*
 * Callbacks that tell an interface apart from a Hierarchy when dispatching over either.
 */
package model;

public interface InterfaceOrHierarchyVisitor {
	
	void handleInterface(Type type);
	
	void handleHierarchy(Hierarchy h);
	
}
