/*
 * Outline node for a field, labelled by its long name with a "(!) " prefix when currentFile is
 * false, drawn with the field icon and sent to the visitor's field handler.
 */
package view;

import model.Field;

class FieldNode extends InTypeNode {

	public FieldNode(Field field, boolean currentFile) {
		super(field, currentFile);
	}
	
	@Override
	public String toString() {
		Field field = (Field) getUserObject();
		return (currentFile ? "" : "(!) ") + field.getName().getLongName();
	}

	@Override
	void setIcon(IconRenderer renderer) {
		renderer.setIcon(Resources.getFieldIcon());
	}

	@Override
	void accept(OutLineNodeVisitor visitor) {
		visitor.handleFieldNode(this);
	}


	@Override
	public Field getInTypeObject() {
		return (Field) getUserObject();
	}

	
} // class FieldNode
