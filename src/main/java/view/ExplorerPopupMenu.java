/*
 * Popup menu that keeps one editor and hands it to each item added through addExplorerMenuItem.
 */
package view;

import javax.swing.JPopupMenu;

public class ExplorerPopupMenu extends JPopupMenu {

	
	private SourceEditor editor;

	public ExplorerPopupMenu(SourceEditor editor) {
		this.editor = editor;
	}
	
	public void addExplorerMenuItem(ExplorerPopupmenuItem menuItem) {
		add(menuItem);
		menuItem.setEditor(editor);
	}

}
