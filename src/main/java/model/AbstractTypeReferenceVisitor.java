/*
 * Visitor over class, interface and hierarchy references; it extends ResultTypeReferenceVisitor,
 * so one visitor also handles result type references.
 */
package model;

import selbeRex.ResultTypeReferenceVisitor;

public interface AbstractTypeReferenceVisitor extends ResultTypeReferenceVisitor {
	public void handleClassReference(ClassReference reference);
	public void handleInterfaceReference(InterfaceReference reference);
	public void handleHierarchyReference(HierarchyReference reference);
}
