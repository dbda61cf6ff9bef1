/*
 * Tree node for an exception class in the outline, giving it a label, the exception icon and
 * dispatch to the visitor's exception handler.
 */
package view;

import model.ExceptionClass;

class ExceptionNode extends TypeNode {

	public ExceptionNode(ExceptionClass excption, boolean currentFile) {
		super(excption, currentFile);
	}

	public ExceptionNode() {
		super();
	}

	
	@Override
	public String toString() {
		// With no user object the node shows the heading "Exceptions"; otherwise the exception's
		// text, prefixed with "(!) " when currentFile is false.
		ExceptionClass excption = (ExceptionClass) getUserObject();
		return excption == null ? "Exceptions" : (currentFile ? "" : "(!) ")+ excption.toString();
	}

	@Override
	void setIcon(IconRenderer renderer) {
		renderer.setIcon(Resources.getExceptionIcon());
	}

	@Override
	void accept(OutLineNodeVisitor visitor) {
		visitor.handleExceptionNode(this);
	}
	

} // class ExceptionNode
