package view;

import driver.SourceAdministration;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

import model.Checker;
import model.CheckerException;
import model.InTypeObject;
import model.Model;

import modelChanges.ModelChanged;

import parser.Parser;
import parser.ParserException;
import parser.ParserTokenStream;

import selbeRex.GeneratorException;

import scanner.ModelScanner;
import scanner.ScannerException;
import scanner.TokenStream;

/**
 * Superclass of FieldDetailView and OperationDetailView. Implements many of their commonalities.
 */
public abstract class DetailView extends JFrame implements AssistantMaster {

	/**
	 * Status text shown in green when both the edited text and the whole model check without
	 * error.
	 */
	private static final String OKText = "Syntax o.k.";

	private static final String DetailViewAnalyserName = "InTypeObject Analyser";

	/*
	 * Default height of the source-text field of a detail view.
	 */
	protected static final int InTypeObjectViewHeight = 130;

	private DefaultStyledDocument sourceDocument;

	private JLabel statusLabel = null;

	private JButton generateButton = null;

	private JToolBar mainToolBar = null;

	private JLabel distance2Label = null;

	private JPanel inTypeObjectPanel = null;

	private JScrollPane inTypeObjectTextScrollPane = null;

	/**
	 * The operation or field as it was when this window was opened.
	 */
	protected final InTypeObject oldInTypeObject;

	/**
	 * Result of the last edit text that parsed without error. The analyser thread writes it and
	 * the event thread reads it, hence volatile.
	 */
	protected volatile InTypeObject currentNewInTypeObject;

	protected Model oldModel;

	/**
	 * Model from the last successful context check. It can lag behind currentNewInTypeObject when
	 * only the context check failed.
	 */
	protected volatile Model currentNewModel;
	
	protected SourceEditor editor;
	
	/**
	 * The file underlying this window.
	 */
	protected File file;


	/**
	 * True exactly after changes have been made to the {@link #inTypeObjectTextArea}.
	 */
	private boolean changed;

	
	/**
	 * The next window deactivation clears this flag instead of closing the view.
	 */
	boolean resizeInProgress;

	private DetailAnalyser detailAnalyser;

	private Thread analyser;
	

	/**
	 * Background parser for the edited text. changes counts the edits the document reports, and
	 * currentChange is the count last taken for parsing. Both are guarded by this object's
	 * monitor.
	 */
	private class DetailAnalyser implements Runnable {

		private static final long EagerTypingWait = 600;

		private int changes = 0;

		private int currentChange = 0;

		@Override
		public void run() {
			while (!Thread.interrupted()) {
				String newEditText;
				synchronized (this) {
					// Nothing notifies this monitor, so a new edit is seen only when a 600 ms wait
					// times out. Parsing therefore starts up to 600 ms after an edit.
					while (currentChange == changes) {
						// wait until the typing pauses, then parse
						try {
							wait(EagerTypingWait);
						}
						catch (InterruptedException e) {
							// An interrupt during the wait ends the thread. One arriving between
							// waits is caught by the loop condition.
							return;
						}
					}
					// new source text
					currentChange = changes;
					// The text is copied while the monitor is held, so it belongs to the edit
					// count just stored in currentChange.
					try {
						newEditText = getSourceDocument().getText(0, getSourceDocument().getLength());
					}
					catch (BadLocationException e) {
						throw new Error();
					}
				}
				try {
					// If this throws, currentNewInTypeObject keeps its previous value. If only
					// checkForContext throws, the new object is kept but currentNewModel is not
					// updated.
					currentNewInTypeObject = checkForInTypeObject(newEditText);
					// Rebuilds the whole model text around the edit, e.g. "a" + "  x;" + "b" for
					// the model text "a  x;b". It is stored before checkForContext, which reads
					// the main source from the same administration.
					String newText = inFrontOf + newEditText + behind;
					SourceAdministration.getTheSourceAdministration().setCopyForCurrent(newText);
					currentNewModel = checkForContext();
					synchronized (this) {
						// Success is shown only if no edit arrived during parsing; otherwise the
						// next pass parses the newer text. Errors are shown even for outdated
						// text.
						if (currentChange == changes) {
							syntaxOK();
						}
					}
				}
				catch (GeneratorException e) {
					setException(e);
				}
			} // while
		} // run

		/**
		 * Called from the document listener. It only counts; the analyser notices the edit at its
		 * next timeout.
		 */
		public synchronized void sourceChanged() {
			setChanged(true);
			changes++;
		}

	} // class DetailAnalyser


	/*
	 * Part of the model that stands in front of (resp. behind) the oldInTypeObject.
	 */
	private final String inFrontOf, behind;

	/**
	 * Carries the source text of the edited field or operation.
	 */
	protected String editText;


	/**
	 * Creates the window and the detail analyser.
	 * 
	 * @param model The model this DetailView is child of at present.
	 * @param modelText Model in its present state, i.e. source for file.
	 * @param inTypeObject The concrete field or operation beneath this detail editor.
	 */
	public DetailView(Model model, String modelText, InTypeObject inTypeObject, File file, SourceEditor editor) {
		// The start is pulled back over preceding white space, so inFrontOf + editText + behind
		// equals modelText. For "a  x;b" with the object at 3 to 5 this gives inFrontOf "a",
		// editText "  x;" and behind "b".
		this.oldInTypeObject = inTypeObject;
		inFrontOf = modelText.substring(0, getStartPosition(inTypeObject, modelText));
		behind = modelText.substring(inTypeObject.getEndPosition(), modelText.length());
		editText = getEditText(modelText);
		detailAnalyser = new DetailAnalyser();
		// The thread runs at once but parses nothing until the first counted edit. That edit only
		// comes after the document listener is attached, and by then oldModel, file and editor are
		// set.
		analyser = new Thread(detailAnalyser, DetailViewAnalyserName);
		// Lowest priority, so parsing yields to the user interface while typing.
		analyser.setPriority(Thread.MIN_PRIORITY);
		analyser.start();
		this.oldModel = model;
		this.file = file;
		this.editor = editor;
	}


	@Override
	public void substitute(String selected) {
		getAssistantUser().substitute(selected);
	}

	
	@Override
	public void prepareAssistantClose() {
		setAssistantOpen(false);
	}


	@Override
	public void prepareAssistantOpen() {
		setAssistantOpen(true);
	}
	
	boolean assistantOpen = false;
	
	private void setAssistantOpen(boolean b) {
		assistantOpen = b;
	}

	private AssistantUser  assistantUser = null;

	private WindowAdapter windowAdapter;

	AssistantUser getAssistantUser() {
		// Created on first use and kept afterwards. It works against the model the view was opened
		// with.
		if (assistantUser == null)
			assistantUser = new AssistantUser(this, oldModel);
		return assistantUser;
	}


	/**
	 * Initializes this DetailView with some default values. It does not fill the empty panel,
	 * this is performed by {@link #initializeContents()}.
	 */
	protected void initialize() {
		// Without decorations the view has no close button; it closes when it loses focus (see
		// windowDeactivated).
		setUndecorated(true);
		this.setSize(new Dimension(659, 327));
		this.setContentPane(getMainPanel());
		setChanged(false);
		windowAdapter = new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				// Stops the analyser and discards the source copies it stored through
				// setCopyForCurrent.
				analyser.interrupt();
				isChanged();
				SourceAdministration.getTheSourceAdministration().resetCopies();
			}

			@Override
			public void windowDeactivated(WindowEvent e) {
				// A deactivation closes the view unless it comes from a resize (the flag is
				// cleared here, once) or the assistant is open.
				if (!resizeInProgress) {
					if (!assistantOpen) {
						dispose();
						editor.repaint();
					}
				}
				else
					resizeInProgress = false;
			}
		};
		this.addWindowListener(windowAdapter);
	}

	/**
	 * Ends the thread updating the tool bar whether the content of the
	 * {@link #inTypeObjectTextArea} is semantically o.k.
	 */
	@Override
	public void finalize() {
		analyser.interrupt();
	}


	/**
	 * Creates the semantic model for the main source.
	 * 
	 * @return The checked model.
	 */
	private Model checkForContext() throws ScannerException, ParserException, CheckerException {
		String source = SourceAdministration.getTheSourceAdministration().getMainSource();
		// This is a static setting, so it affects every Model, not just this view's.
		Model.setShortNames(false);
		ModelScanner scanner = new ModelScanner(source, file);
		TokenStream stream = scanner.scan();
		Parser parser = new Parser(new ParserTokenStream(stream), file);
		Model model = parser.parse(new Model());
		check(model);
		return model;
	}


	/**
	 * Checks the model.
	 * @param model The model to be checked.
	 * @throws CheckerException
	 */
	private void check(Model model) throws CheckerException {
		Checker checker = new Checker(model);
		checker.identifyAndCheck(true, editor.isPriorBasetypes());
	}


	/**
	 * 
	 * @return True iff the editor is in a state that is different from the last saved state.
	 */
	private boolean isChanged() {
		return changed;
	}


	/**
	 * This method may also be called from subclasses to reset the flag after saving the model.
	 * 
	 * @param b whether the editor is in a state that is different from the last saved state.
	 */
	protected void setChanged(boolean b) {
		changed = b;
	}

	/**
	 * Asks for saving the changes in this editor via a dialogue.
	 */
	protected void trySave() {
		// Only Yes calls save. No, or closing the dialog, leaves the changes unsaved without
		// notice. A failed save is reported in the editor's status bar.
		int value = JOptionPane.showConfirmDialog(this, "Save changes?", "Detail view", JOptionPane.YES_NO_OPTION);
		switch (value) {
			case JOptionPane.YES_OPTION:
				if (!save()) {
					editor.setStatusBar("Detail view has not been saved completely!");
					return;
				}
				break;
			default:
				break;
		}
	}


	/**
	 * Should handle the save invocation.
	 * 
	 * @return True in case all changes could be saved.
	 */
	abstract boolean save();


	/**
	 * 
	 * @return Height in pixel of the source-text field of this view.
	 */
	@Override
	public abstract int getHeight();


	/**
	 * Action performed whenever the {@link #inTypeObjectTextArea} changed.
	 */
	private void source_changed() {
		changed = true;
		detailAnalyser.sourceChanged();
	}


	/**
	 * Action performed whenever the source of this editor could not be analysed. Shows the
	 * error and deactivates the generate button.
	 */
	private void setException(final GeneratorException e) {
		// Called from the analyser thread, so the Swing components are updated on the event
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				getStatusLabel().setForeground(Color.RED);
				getStatusLabel().setText(e.getMessage());
				getGenerateButton().setEnabled(false);
			}
		});
	}


	/**
	 * Action performed whenever a correct source edit of the operation under this editor could be
	 * computed. Activates the generate button.
	 */
	private void syntaxOK() {
		// Like setException, this runs the update on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				getStatusLabel().setForeground(Color.GREEN);
				getStatusLabel().setText(OKText);
				getGenerateButton().setEnabled(true);
			}
		});
	}


	/**
	 * 
	 * @return This class' status label, which indicates whether the edits could be computed
	 * correctly.
	 */
	private JLabel getStatusLabel() {
		if (statusLabel == null) {
			statusLabel = new JLabel();
			statusLabel.setFont(new Font("Dialog", Font.BOLD, 14));
			statusLabel.setText(OKText);
		}
		return statusLabel;
	}


	/**
	 * 
	 * @return This class' button to generate the changed operation. It is activated as long
	 * as no GeneratorException is raised.
	 */
	private JButton getGenerateButton() {
		if (generateButton == null) {
			generateButton = new JButton();
			generateButton.setText("Generate");
			// Stays disabled until the analyser reports a successful check.
			generateButton.setEnabled(false);
			generateButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					generate_action();
				}

			});
		}
		return generateButton;
	}


	/**
	 * Action performed when the generate button was pressed. Generates the new field or
	 * operation and closes this window.
	 */
	private void generate_action() {
		StringBuffer newText;
		try {
			newText = new StringBuffer(getSourceDocument().getText(0, getSourceDocument().getLength()));
		}
		catch (BadLocationException e) {
			throw new Error();
		}
		// Strips the leading white space that getEditText included, so "\n  x;" becomes "x;".
		while (newText.length() > 0 && Character.isWhitespace(newText.charAt(0))) {
			newText.deleteCharAt(0);
		}
		editText = newText.toString();
		// Uses the model from the latest successful check; the button is enabled only after one.
		currentNewModel.setEditStatus(new ModelChanged(oldModel));
		generateInTypeObject();
		this.dispose();
	}


	/**
	 * Generates the new field or operation. This method is always called when the changes
	 * ({@link #editText}) should be applied.
	 */
	protected abstract void generateInTypeObject();


	/**
	 * 
	 * @return The concrete field resp. operation as it was when this view was opened.
	 */
	protected abstract InTypeObject getOldInTypeObject();

	protected abstract InTypeObject getNewInTypeObject();

	protected abstract JPanel getMainPanel();



	/**
	 * 
	 * @return This detail view's tool bar.
	 */
	private JToolBar getMainToolBar() {
		if (mainToolBar == null) {
			distance2Label = new JLabel();
			distance2Label.setText("  ");

			mainToolBar = new JToolBar();
			mainToolBar.add(getStatusLabel());
			mainToolBar.add(distance2Label);
			mainToolBar.add(getGenerateButton());
		}
		return mainToolBar;
	}


	/**
	 * 
	 * @return The source text area together with the tool bar of this detail view. It can
	 * replace the contents pane of the whole detail view by calling
	 * {@link #setContentPane(java.awt.Container)}.
	 */
	protected JPanel getInTypeObjectPanel() {
		if (inTypeObjectPanel == null) {
			inTypeObjectPanel = new JPanel();
			inTypeObjectPanel.setLayout(new BorderLayout());
			inTypeObjectPanel.add(getInTypeObjectTextScrollPane(), BorderLayout.CENTER);
			inTypeObjectPanel.add(getMainToolBar(), BorderLayout.SOUTH);
		}
		return inTypeObjectPanel;
	}


	/**
	 * 
	 * @return The scroll pane for the source text area of this detail view.
	 */
	private JScrollPane getInTypeObjectTextScrollPane() {
		if (inTypeObjectTextScrollPane == null) {
			inTypeObjectTextScrollPane = new JScrollPane();

			inTypeObjectTextScrollPane.setViewportView(getInTypeObjectTextArea());
		}
		return inTypeObjectTextScrollPane;
	}

	private JTextPane inTypeObjectTextArea = null;

	
	/**
	 * 
	 * @return The source text area of this detail view, initially filled with the
	 * {@link #editText}.
	 */
	private JTextPane getInTypeObjectTextArea() {
		if (inTypeObjectTextArea == null) {
			inTypeObjectTextArea = new JTextPane();
			inTypeObjectTextArea.addKeyListener(new KeyListener() {
				@Override
				public void keyPressed(KeyEvent e) {
				}
				@Override
				public void keyReleased(KeyEvent e) {
					if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_SPACE) {
						getAssistantUser().complete_action();
					}
				}
				@Override
				public void keyTyped(KeyEvent e) {
				}
			});
			inTypeObjectTextArea.requestFocusInWindow();
			inTypeObjectTextArea.setDocument(getSourceDocument());
			inTypeObjectTextArea.setBackground(ImplementationPanel.DetailTextAreaBackgroundColor);
			SourceEditor.setTabs(inTypeObjectTextArea);
			// When subclasses call initialize before initializeContents, as FieldDetailView does,
			// this initial fill neither marks the view changed nor starts a parse.
			inTypeObjectTextArea.setText(editText);
		}
		return inTypeObjectTextArea;
	}
	

	@Override
	public JTextPane getSourceView() {
		return getInTypeObjectTextArea();
	}


	/**
	 * 
	 * @param modelText The text of a source file.
	 * @return The substring of this source file that is to be parsed in this detail editor,
	 * i. e. the old concrete operation or field together with the white space preceding it.
	 */
	protected String getEditText(String modelText) {
		return modelText.substring(getStartPosition(oldInTypeObject, modelText), oldInTypeObject.getEndPosition());
	}


	/**
	 * Includes all spaces that precede the start position of the operation.
	 * 
	 * @param inTypeObject The field or operation
	 * @return The position at which the edited operation begins.
	 */
	private int getStartPosition(InTypeObject inTypeObject, String text) {
		int result = inTypeObject.getStartPosition();
		// Stops at index 0 or at the first non-white character, e.g. start 3 in "a  x;b" becomes
		// 1.
		while (result > 0 && Character.isWhitespace(text.charAt(result-1)))
			result--;
		return result;
	}


	/**
	 * Checks the source of this detailed view editor for containing a field or operation.
	 * 
	 * @param newEditText The source of a field or operation.
	 * @return The parsed field or operation.
	 */
	private InTypeObject checkForInTypeObject(String newEditText) throws ScannerException, ParserException {
		ModelScanner scanner = new ModelScanner(newEditText, file);
		TokenStream stream = scanner.scan();
		Parser parser = new Parser(new ParserTokenStream(stream), file);
		return checkForConcreteInTypeObject(parser);
	}


	@Override
	public String getSourceTextFromStartUpTo(int position) {
		try {
			// A position beyond the text length raises BadLocationException, which is rethrown as
			// an Error.
			return getInTypeObjectTextArea().getText(0, position);
		}
		catch (BadLocationException e) {
			throw new Error(e);
		}
	}

	
	@Override
	public void removeInCurrentText(int position, int length) {
		String oldText = getInTypeObjectTextArea().getText();
		// Replacing the whole text fires remove and insert events, so the analyser sees an edit.
		// position and position + length must lie within the text.
		getInTypeObjectTextArea().setText(oldText.substring(0, position) + oldText.substring(position + length , oldText.length()));
		getInTypeObjectTextArea().setCaretPosition(position);
	}

	
	@Override
	public void insertStringInCurrentText(int position, String text) {
		String oldText = getInTypeObjectTextArea().getText();
		// The caret goes behind the inserted text: inserting "X" at 1 into "ab" gives "aXb" with
		// the caret at 2.
		getInTypeObjectTextArea().setText(oldText.substring(0, position) + text + oldText.substring(position , oldText.length()));
		getInTypeObjectTextArea().setCaretPosition(position + text.length());
	}


	/**
	 * Parses the concrete field or operation of the {@link #inTypeObjectTextArea}.
	 * 
	 * @param parser The parser on the source text.
	 * @return The parsed field or operation.
	 * @throws ParserException
	 */
	protected abstract InTypeObject checkForConcreteInTypeObject(Parser parser) throws ParserException;


	public DefaultStyledDocument getSourceDocument() {
		// Shared by the text area, the analyser and generate_action, and created on first use.
		if (sourceDocument == null) {
			sourceDocument = new DefaultStyledDocument();
		}
		return sourceDocument;
	}


	protected void initializeContents() {
		getSourceDocument().addDocumentListener(new DocumentListener() {

			// Attribute changes alone leave the text unchanged, so they are not counted as edits.
			@Override
			public void changedUpdate(DocumentEvent e) {
			}
			@Override
			public void insertUpdate(DocumentEvent e) {
				source_changed();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				source_changed();
			}

		});
	}


}
