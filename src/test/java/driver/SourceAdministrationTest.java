/*
 * Drives the editor's source document without a window. setUp saves Text as the model file,
 * creates the administration and removes its document listeners, then opens the file. The tests
 * edit through insertStringInCurrentText and removeInCurrrentText, save, highlight as a check
 * does, undo and redo, and set the font size. After each step they compare the shown text and the
 * element structure of the styled document.
 */
package driver;

import java.io.File;
import java.io.IOException;

import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import junit.framework.TestCase;

import cymeRel.FileManagement;

/**
 * The source behind the editor: the model file that is opened, saved before the
 * check, highlighted by the check, undone and redone (Ctrl+Z, Ctrl+Y) and shown
 * larger or smaller.
 */
public class SourceAdministrationTest extends TestCase {

	/**
	 * Five lines containing "model", "class", "Foo" and "bar"; the tests find their offsets with
	 * indexOf.
	 */
	private static final String Text = "model M {\n  class A {\n    Foo bar;\n  }\n}\n";

	private File directory;
	private SourceAdministration source;
	private DefaultStyledDocument document;

	/**
	 * The model file is written before the administration is created and the main file is set, so
	 * the document starts out holding Text and not marked as changed.
	 */
	protected void setUp() throws Exception {
		directory = File.createTempFile("shop", "");
		directory.delete();
		directory.mkdir();
		FileManagement.setModelDirectory(directory);
		assertTrue(FileManagement.saveFile(FileManagement.getTheModelFile(), Text, false));
		source = new SourceAdministration();
		document = source.getSourceDocument();
		// no editor window: its notifications are left out
		for (DocumentListener listener : document.getDocumentListeners())
			document.removeDocumentListener(listener);
		source.setTheMainFile(FileManagement.getTheModelFile());
	}

	/**
	 * finalize is called directly to release the administration. The one-level temporary directory
	 * is then emptied and removed.
	 */
	protected void tearDown() {
		source.finalize();
		for (File current : directory.listFiles())
			current.delete();
		directory.delete();
	}

	private String shown() throws BadLocationException {
		return document.getText(0, document.getLength());
	}

	/** Highlighting as the editor's check does it: not to be undone. */
	private void highlight() {
		// The undo listener is removed around the highlighting, so attribute changes do not become
		// undoable edits. resetHighlighting drops the previous run's attributes before bold is set
		// on "model", "class" and "bar".
		SimpleAttributeSet keyWord = new SimpleAttributeSet();
		StyleConstants.setBold(keyWord, true);
		source.removeUndoableEditListener();
		source.resetHighlighting();
		source.highlight(0, "model".length(), keyWord);
		source.highlight(Text.indexOf("class"), "class".length(), keyWord);
		source.highlight(Text.indexOf("bar"), "bar".length(), keyWord);
		source.addUndoableEditListener();
	}

	/** The leaves of each line must cover it without gap or overlap. */
	private void assertElementsFitTheText() {
		// Walks every leaf of every line. Each leaf must start where the previous one ended and be
		// non-empty, and each line must end where its last leaf ends. The final end is length + 1,
		// because a Swing document keeps an implicit newline after its content.
		Element root = document.getDefaultRootElement();
		int next = 0;
		for (int i = 0; i < root.getElementCount(); i++) {
			Element line = root.getElement(i);
			for (int j = 0; j < line.getElementCount(); j++) {
				Element leaf = line.getElement(j);
				assertEquals(next, leaf.getStartOffset());
				assertTrue(leaf.getEndOffset() > leaf.getStartOffset());
				next = leaf.getEndOffset();
			}
			assertEquals(next, line.getEndOffset());
		}
		assertEquals(document.getLength() + 1, next);
	}

	/**
	 * Replacing "Foo" with "String" marks the source as changed. save writes it and clears the
	 * flag, after which getMainSource and the file both equal the shown text.
	 */
	public void testCheckReadsTheSavedSource() throws BadLocationException, IOException {
		assertEquals(Text, shown());
		assertFalse(source.isChanged());
		int foo = Text.indexOf("Foo");
		source.removeInCurrrentText(foo, "Foo".length());
		source.insertStringInCurrentText(foo, "String");
		assertTrue(source.isChanged());
		assertTrue(source.save());
		assertFalse(source.isChanged());
		assertEquals(shown(), source.getMainSource());
		assertEquals(shown(), FileManagement.openFile(FileManagement.getTheModelFile()));
	}

	/**
	 * Before any check, undoing everything returns exactly to the opened Text. After the later
	 * highlight, undoing everything stops at the edited text of that check rather than going back
	 * to Text, and one redo brings back the comment. The element walk confirms that undo and redo
	 * across highlighting leave the leaves intact.
	 */
	public void testUndoAndRedoAroundChecks() throws BadLocationException {
		// not yet checked: undo stops at the opened file
		source.insertStringInCurrentText(0, "// x\n");
		while (source.getUndoManager().canUndo())
			source.getUndoManager().undo();
		assertEquals(Text, shown());
		highlight();
		int foo = Text.indexOf("Foo");
		source.removeInCurrrentText(foo, "Foo".length());
		source.insertStringInCurrentText(foo, "String");
		String edited = shown();
		highlight();
		// The insertion point is found in the edited text, directly after "bar;".
		source.insertStringInCurrentText(edited.indexOf("bar;") + "bar;".length(), " // x");
		while (source.getUndoManager().canUndo())
			source.getUndoManager().undo();
		assertElementsFitTheText();
		assertEquals(edited, shown());
		source.getUndoManager().redo();
		assertElementsFitTheText();
		assertTrue(shown().contains("bar; // x"));
	}

	/**
	 * Size 16 must reach the first leaf of every line, even though the highlighting split lines
	 * into several leaves.
	 */
	public void testFontSizeIsSetForAllLines() {
		highlight();
		SimpleAttributeSet size = new SimpleAttributeSet();
		StyleConstants.setFontSize(size, 16);
		source.setParagraphAttributes(size);
		Element root = document.getDefaultRootElement();
		// getElementIndex(length - 1) is the line that holds the last character, so the empty line
		// after the final newline is not checked.
		for (int i = 0; i <= root.getElementIndex(document.getLength() - 1); i++)
			assertEquals(16, StyleConstants.getFontSize(root.getElement(i).getElement(0).getAttributes()));
	}

}
