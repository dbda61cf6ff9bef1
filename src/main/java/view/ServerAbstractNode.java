/*
 * Outline node for a server outside the hierarchy view that shows abstract icons: abstract-server
 * when null or transient, abstract-persistent otherwise.
 */
package view;

import model.Server;

/**
 * It's enough to reset the icontype.
 */
class ServerAbstractNode extends ServerNode {

	public ServerAbstractNode(Server server, boolean currentFile) {
		super(server, false, currentFile);
	}

	@Override
	void setIcon(IconRenderer renderer) {
		Server server = (Server) getUserObject();
		renderer.setIcon((server == null || server.isTransient()) ? Resources
				.getServerAbstractIcon() : Resources
				.getPersistentAbstractIcon());
	}
}
