package view;

import model.InTypeObject;
import model.SystemType;

/**
 * @specfield inTypeObject: InTypeObject;
 */
abstract class InTypeNode extends OutlineNode {
	/**
	 * The object becomes the tree node's user object, which subclasses cast back in
	 * getInTypeObject.
	 */
	protected InTypeNode(InTypeObject inTypeObject, boolean currentFile) {
		super(inTypeObject, currentFile);
	}

	/*
	 * @requires this.inTypeObject.containingType != null;
	 * 
	 * @ensures result.element == this.inTypeObject.containingType;
	 */
	public SystemType getSurroundingType() {
		return getInTypeObject().getContainingType();
	}

	/*
	 * @ensures result.element == this.inTypeObject;
	 */
	public abstract InTypeObject getInTypeObject();
}
