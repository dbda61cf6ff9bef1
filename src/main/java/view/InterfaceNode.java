/*
 * Outline tree node for an interface type; with no type it acts as the "Interfaces" group heading.
 * It picks its label and icon from the wrapped type and dispatches to the visitor's interface
 * handler.
 */
package view;

import model.Type;

class InterfaceNode extends TypeNode {
	public InterfaceNode(Type interfce, boolean currentFile) {
		super(interfce, currentFile);
	}

	/**
	 * Leaves the user object null, which toString and setIcon treat as the group heading with the
	 * plain icon.
	 */
	public InterfaceNode() { /* deliberately left empty */
	}

	/* @see TreeNode#toString() */
	public String toString() {
		Type interfce = (Type) getUserObject();
		return (interfce == null) ? "Interfaces" : (currentFile ? "" : NotHerePrefix)
				+ interfce.toString();
	}

	/* @see OutlineNode#setIcon(IconRenderer) */
	void setIcon(IconRenderer icon) {
		Type interfce = (Type) getUserObject();
		boolean isActive = interfce != null && interfce.isActive();
		icon.setIcon(isActive ? Resources.getActiveInterfaceIcon() : Resources.getInterfaceIcon());
	}

	/* @see OutlineNode#accept(OutLineNodeVisitor) */
	void accept(OutLineNodeVisitor visitor) {
		visitor.handleInterfaceNode(this);
	}
}
