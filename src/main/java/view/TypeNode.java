package view;

import model.SystemType;

/**
 * Reachable types: Exception, interface, class, server. Generally, all SyntaxNode belonging to a pure type declaration.
 */
abstract class TypeNode extends OutlineNode {

	public TypeNode(SystemType type, boolean currentFile) {
		super(type, currentFile);
	}

	/**
	 * The no-arg constructor leaves the node without a type as its user object.
	 */
	public TypeNode() {
		super();
	}
}
