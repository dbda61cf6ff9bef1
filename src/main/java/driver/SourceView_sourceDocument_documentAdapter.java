/*
 * Forwards the document's insert and remove events to SourceAdministration; attribute-only changes
 * such as highlighting are ignored, so they never mark the source changed.
 */
package driver;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class SourceView_sourceDocument_documentAdapter implements DocumentListener {

	SourceAdministration adaptee;

	SourceView_sourceDocument_documentAdapter(SourceAdministration adaptee) {
		this.adaptee = adaptee;
	}

	public void changedUpdate(DocumentEvent e) {
	}

	public void insertUpdate(DocumentEvent e) {
		adaptee.sourceDocument_insertUpdate(e);
	}

	public void removeUpdate(DocumentEvent e) {
		adaptee.sourceDocument_removeUpdate(e);
	}
}
