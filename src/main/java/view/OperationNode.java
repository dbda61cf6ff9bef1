/*
 * Outline tree node wrapping an Operation. Its label gets a prefix when the operation lies outside
 * the current file, it draws the operation icon, and it dispatches to the visitor's operation
 * handler.
 */
package view;

import model.operation.Operation;

/**
 * @specfield operation: Operation;
 */
class OperationNode extends InTypeNode {
	public OperationNode(Operation operation, boolean currentFile) {
		super(operation, currentFile);
	}
	
	/* @see TreeNode#toString() */
	public String toString() {
		Operation operation = (Operation) getUserObject();
		return (currentFile ? "" : NotHerePrefix) + operation.toString();
	}
	
	/* @see OutlineNode#setIcon(IconRenderer) */
	void setIcon(IconRenderer icon) {
		icon.setIcon(Resources.getOperationIcon());
	}
		
	/* @see OutlineNode#accept(OutLineNodeVisitor visitor) */
	void accept(OutLineNodeVisitor visitor) {
		visitor.handleOperationNode(this);
	}
	
	/**
	 * @ensures result.element == this.operation;
	 */
	public Operation getOperation() {
		return (Operation) getUserObject();
	}

	/* 
	 * @see view.InTypeNode#getInTypeObject()
	 */
	public Operation getInTypeObject() {
		// Narrows InTypeNode's abstract getter to Operation; it returns the same object as
		// getOperation.
		return (Operation)getUserObject();
	}
}
