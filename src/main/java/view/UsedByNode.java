package view;

import model.SyntaxObject;

/**
 * Denotes that a class or interface is the type of an operation parameter or a
 * field. Stores the object for which the type holds.
 */
class UsedByNode extends OutlineNode {

	/**
	 * Constructor
	 * 
	 * @param object -
	 *            the object of which the stored user object is the type
	 */
	public UsedByNode(SyntaxObject object, boolean currentFile) {
		super(object, currentFile);
	}

	@Override
	public String toString() {
		// The text is fixed. The object using the type is kept only as the user object, and "(!) "
		// marks other files.
		return (this.currentFile ? "" : "(!) ") + "IS APPLIED HERE";
	}

	@Override
	void setIcon(IconRenderer renderer) {
		renderer.setIcon(Resources.getUsedIcon());
	}

	@Override
	void accept(OutLineNodeVisitor visitor) {
		// Dispatches to the visitor's used-by handler, not to the type-node handlers.
		visitor.handleUsedByNode(this);
	}
}
