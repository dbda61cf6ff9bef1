/*
 * Outline node for a server that reads "Services" when it holds no server and marks servers from
 * other files with "(!) ".
 */
package view;

import model.Server;
import model.Type;

/**
 * It's enough to provide the types server and persistent, all else is taken
 * over from class.
 */
class ServerNode extends ClassNode {

	public ServerNode(Type server, boolean hierarchy, boolean currentFile) {
		super(server, hierarchy, currentFile);
	}

	public ServerNode() {
		super();
	}

	@Override
	public String toString() {
		Server server = (Server) getUserObject();
		return (server == null ? "Services" : ((this.currentFile ? "" : "(!) ") + server.toString()));
	}

	/**
	 * In hierarchy view the icon follows isAbstract; otherwise a null or transient server gets the
	 * server icon and any other server the persistent icon.
	 */
	@Override
	void setIcon(IconRenderer renderer) {
		Server server = (Server) getUserObject();
		if (this.hierarchy) {
			renderer
					.setIcon(server.isAbstract() ? Resources
							.getServerAbstractIcon() : Resources
							.getServerIcon());
		} else
			renderer.setIcon((server == null || server.isTransient()) ? Resources
					.getServerIcon()
					: Resources.getPersistentIcon());
	}
}
