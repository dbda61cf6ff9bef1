/*
 * Field node that differs from FieldNode only by showing the field-set icon.
 */
package view;

import model.Field;

class FieldSetNode extends FieldNode {

	public FieldSetNode(Field field, boolean currentFile) {
		super(field, currentFile);
	}

	@Override
	void setIcon(IconRenderer renderer) {
		renderer.setIcon(Resources.getFieldSetIcon());
	}

}
