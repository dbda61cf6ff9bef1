package view;

import javax.swing.tree.DefaultMutableTreeNode;

import model.SyntaxObject;

/**
 * Abstract class representing nodes in the outline view's tree. Each node is
 * associated with a <code>SyntaxObject</code> (ie this is a mirror class for a
 * <code>SyntaxObject</code>
 * 
 * Visitor pattern
 * 
 * @specfield syntaxObject: SyntaxObject;
 */
abstract class OutlineNode extends DefaultMutableTreeNode {
	/**
	 * Prepended to the labels of nodes whose element lies outside the currently selected file.
	 */
	public static final String NotHerePrefix = "(!) ";

	/**
	 * Flag that indicates whether the model element this node belongs to is
	 * located in the currently selected file or not. If it's located it the
	 * currently selected file, accesses and manipulations are allowed, if not -
	 * and the object represents a Java or Goja file - only reading access is
	 * allowed.
	 */
	protected boolean currentFile;

	public OutlineNode(SyntaxObject object, boolean currentFile) {
		// The SyntaxObject becomes the tree user object; subclasses cast it back to their concrete
		// type.
		super(object);
		this.currentFile = currentFile;
	}

	/**
	 * Leaves the user object null and currentFile false; subclasses use this for grouping nodes
	 * such as "Interfaces".
	 */
	public OutlineNode() {
		/* deliberately left empty */
	}

	/**
	 * Set this node's icon in accordance with its contents regarding the given
	 * cell renderer.
	 * 
	 * @requires renderer != null;
	 * 
	 * @modifies renderer.icon;
	 */
	abstract void setIcon(IconRenderer renderer);

	/**
	 * Element that allows the outline tree to traverse its nodes without
	 * revealing the types of the outline tree's nodes.
	 * 
	 * @requires visitor != null;
	 * 
	 * @ensures visitor.handleOutlineNode(this) has been called.
	 */
	abstract void accept(OutLineNodeVisitor visitor);
}
