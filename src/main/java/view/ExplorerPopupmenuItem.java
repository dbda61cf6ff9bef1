package view;

import javax.swing.JMenuItem;

/**
 * A menu item for the model explorer.
 */
abstract class ExplorerPopupmenuItem extends JMenuItem {

	/**
	 * Null until ExplorerPopupMenu.addExplorerMenuItem sets it.
	 */
	private SourceEditor editor;
	
	protected void setEditor(SourceEditor editor) {
		this.editor = editor;
	}
	
	protected SourceEditor getEditor() {
		return editor;
	}
	
}
