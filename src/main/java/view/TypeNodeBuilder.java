package view;

import model.ExceptionClass;
import model.Interface;
import model.Server;
import model.TypeVisitor;

/**
 * Returns the visualizing type node for the given type.
 */
class TypeNodeBuilder implements TypeVisitor {

	/** The result */
	private TypeNode node;

	/**
	 * This flag is handed to every node built, so nodes from other files get the "(!)" marker.
	 */
	private boolean currentFile;

	/**
	 * Constructor
	 * 
	 * @param currentFile
	 */
	TypeNodeBuilder(boolean currentFile) {
		this.currentFile = currentFile;
	}

	/**
	 * Returns the stored result.
	 */
	public TypeNode getNode() {
		// This stays null until one of the handle methods has been called.
		return this.node;
	}

	@Override
	public void handleClass(model.Class c) {
		// The cast relies on isServer meaning c is a Server. Class nodes here are always built
		// with hierarchy true.
		this.node = (c.isServer() ? new ServerNode((Server) c, true, this.currentFile)
				: new ClassNode(c, true, this.currentFile));
	}

	@Override
	public void handleException(ExceptionClass e) {
		this.node = new ExceptionNode(e, this.currentFile);
	}

	@Override
	public void handleInterface(Interface i) {
		this.node = new InterfaceNode(i, this.currentFile);
	}
}
