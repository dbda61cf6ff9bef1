/*
 * Scrollable read-only text pane showing one type's text for an operation, with tab stops every
 * four space widths. Any later insert or removal marks the panel changed and reports it to the
 * owning OperationDetailView. Subclasses choose the background colour, and setEditable switches
 * editing on or off.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

import model.SystemType;

public abstract class OperationDetailViewPanel extends JPanel {

	private static final int NumberOfTabStops = 20;

	private static final int TabstopWidthInCharacter = 4;

	private JTextPane contentsTextPane = null; 

	private JScrollPane contentsScrollPane = null;

	private StyledDocument document;

	protected String contents;
	
	protected OperationDetailView operationView;

	private SystemType type;

	protected boolean changed;

	/**
	 * This is the constructor
	 * @param type 
	 * @param operationView 
	 */
	public OperationDetailViewPanel(final SystemType type, String contents, OperationDetailView operationView) {
		super();
		this.type = type;
		this.operationView = operationView;
		this.contents = contents;
		initialize();
		// Starts unchanged; passing false only sets the flag and never notifies the view.
		setChanged(false);
	}

	/**
	 * @param b
	 */
	protected void setChanged(boolean b) {
		changed = b;
		// Only true is forwarded, so the view is never told that a panel went back to unchanged.
		if (b)
			operationView.setChanged(b);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	protected void initialize() {
		this.setLayout(new BorderLayout());
		this.add(getContentsScrollPane(), java.awt.BorderLayout.CENTER);
	}

	/**
	 * This method initializes contentsTextPane
	 * 
	 * @return JTextPane
	 */
	protected JTextPane getContentsTextPane() {
		if (contentsTextPane == null) {
			contentsTextPane = new JTextPane();
			contentsTextPane.setFont(SourceEditor.monoFont);
			contentsTextPane.setEditable(false);
			contentsTextPane.setBackground(getBackGroundColor());
			final Font font = new Font("Monospaced", Font.PLAIN, SourceEditor.StandardFontSize);
			contentsTextPane.setFont(font);
			document = (StyledDocument) contentsTextPane
					.getDocument();
			// Sets the tabstop in the TextPane
			TabStop[] tabs = new TabStop[NumberOfTabStops];
			final FontMetrics fontMetrics = contentsTextPane
					.getFontMetrics(font);
			// Width of a space times four. For example, a 7-pixel space puts stops at 28, 56 and
			// so on, up to 560 for the twentieth stop.
			final float tabstopWidth = fontMetrics
					.getWidths()[' '] * TabstopWidthInCharacter;
			for (int i = 0; i < NumberOfTabStops; i++)
				tabs[i] = new TabStop((i + 1) * tabstopWidth);
			TabSet tabset = new TabSet(tabs);
			SimpleAttributeSet tabAttributeSet = new SimpleAttributeSet();
			StyleConstants.setTabSet(tabAttributeSet, tabset);
			// Applies the tab set over the current document length, replacing the existing
			// paragraph attributes.
			document.setParagraphAttributes(0, document
					.getLength(), tabAttributeSet, true);
			try {
				document.insertString(0, contents, null);
			} catch (BadLocationException e) {
				e.printStackTrace();
				// A bad location when inserting at offset 0 is treated as fatal.
				throw new Error();
			}
			// The listener is added after the initial text is inserted, so only later edits mark
			// the panel changed; attribute-only changes are ignored.
			document
					.addDocumentListener(new DocumentListener() {

						public void changedUpdate(DocumentEvent e) {
							/*
							 * empty
							 */
						}

						public void insertUpdate(DocumentEvent e) {
							setChanged(true);
						}

						public void removeUpdate(DocumentEvent e) {
							setChanged(true);
						}

					});
		}
		return contentsTextPane;
	}

	protected abstract Color getBackGroundColor();

	/**
	 * This method initializes contentsScrollPane
	 * 
	 * @return JScrollPane
	 */
	private JScrollPane getContentsScrollPane() {
		if (contentsScrollPane == null) {
			contentsScrollPane = new JScrollPane();
			contentsScrollPane.setViewportView(getContentsTextPane());
		}
		return contentsScrollPane;
	}
	
	public void setEditable(boolean b) {
		getContentsTextPane().setEditable(b);
	}
	
	protected boolean isEditable() {
		return getContentsTextPane().isEditable();
	}
}
