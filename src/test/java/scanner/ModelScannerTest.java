/*
 * Checks the tokens that ModelScanner produces from a model text. The whitespace tokens are
 * filtered out. Every other token must lie at the exact offset of its text, with the right kind.
 * An unclosed block comment must be reported at its opening.
 */
package scanner;

import java.io.File;
import java.util.Vector;

import junit.framework.TestCase;

/**
 * Scanning of a model text: the first step of the editor's Check; its tokens and
 * their places are what the editor highlights.
 */
public class ModelScannerTest extends TestCase {

	private static final File ModelFile = new File("shop.goja");

	public void testTokensKeepTheirPlaces() throws ScannerException {
		String text = "model M {\n  // note\n  class A { String s; } /* c */\n}";
		Vector<Token> tokens = new Vector<Token>();
		// Whitespace tokens are skipped, but comments stay, since they are tokens with places of
		// their own.
		for (Token current : new ModelScanner(text, ModelFile).scan()) {
			if (!current.isWhiteSpaceToken())
				tokens.add(current);
		}
		assertTrue(tokens.firstElement() instanceof StartToken);
		assertTrue(tokens.lastElement().isEndToken());
		// The end token sits one past the last character, at the text length.
		assertEquals(text.length(), tokens.lastElement().getPosition());
		String[] expected = { "model", "M", "{", "// note\n", "class", "A", "{", "String", "s", ";", "}",
				"/* c */", "}" };
		// Two more than the expected texts: the start token and the end token surround them.
		assertEquals(expected.length + 2, tokens.size());
		int from = 0;
		for (int i = 0; i < expected.length; i++) {
			Token current = tokens.get(i + 1);
			// Searching from the previous token's end makes repeated texts such as "{" and "}"
			// match their next occurrence. "// note\n" includes its newline, so a line comment
			// ends after the line break.
			int position = text.indexOf(expected[i], from);
			assertEquals(expected[i], position, current.getPosition());
			assertEquals(expected[i], position + expected[i].length(), current.getEndPosition());
			from = current.getEndPosition();
		}
		// Index 1 is "model", 5 is "class", 2 is "M", 4 is the line comment and 12 is the block
		// comment; index 0 is the start token.
		assertTrue(tokens.get(1).isSpecialKeyWordToken());
		assertTrue(tokens.get(5).isKeyWordToken());
		assertTrue(tokens.get(2).isIdentifierToken());
		assertTrue(tokens.get(4).isCommentToken());
		assertTrue(tokens.get(12).isCommentToken());
	}

	public void testUnclosedCommentIsReportedAtItsStart() {
		String text = "model M { class A { } /* open }";
		try {
			new ModelScanner(text, ModelFile).scan();
			fail();
		} catch (ScannerException e) {
			// The comment opens at 22, and the error is expected there, not at the end of the
			// text.
			assertEquals(text.indexOf("/*"), e.getPosition());
			assertEquals(ModelFile, e.getFile());
		}
	}

}
