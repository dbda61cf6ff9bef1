/*
 * Checks how the model parser reports mistakes, parses a lone operation or field, and reports what
 * is expected where a text stops. Each case scans the text with ModelScanner and gives the tokens
 * to a new Parser through a ParserTokenStream, so no parser state carries over between cases. For
 * a whole model, a mistake must come back as a ParserException holding the file and the character
 * offset of the place. The assistant cases stop the text at a caret, and only the class of the
 * exception is checked.
 */
package parser;

import java.io.File;

import junit.framework.TestCase;

import model.Model;
import model.operation.Operation;
import scanner.ModelScanner;
import scanner.ScannerException;
import scanner.Token;
import scanner.TokenStream;

/**
 * Parsing as the editor's Check, its detail views and its assistant (Ctrl+Space) use it.
 */
public class ParserTest extends TestCase {

	/**
	 * Given to both scanner and parser so that each reported exception can be checked to carry
	 * this same file back.
	 */
	private static final File ModelFile = new File("shop.goja");

	private static Parser parser(String text) throws ScannerException {
		return new Parser(new ParserTokenStream(new ModelScanner(text, ModelFile).scan()), ModelFile);
	}

	/**
	 * The expected offset is the first occurrence of place in the text, so place must be picked to
	 * match first at the faulty spot; a null place means the end of the text.
	 */
	private void assertReported(String text, String place, String message) throws ScannerException {
		try {
			parser(text).parse(new Model());
			fail("not reported: " + message);
		} catch (ParserException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith(message));
			assertEquals(message, ModelFile, e.getFile());
			// For "model M { class A { String s; }" with a null place, the missing closing brace
			// is expected at the text length, 31.
			assertEquals(message, place == null ? text.length() : text.indexOf(place), e.getPosition());
		}
	}

	public void testMistakesAreReportedWhereTheyStand() throws ScannerException {
		// The first "} }" starts right after "s ", where the semicolon is missing.
		assertReported("model M { class A { String s } }", "} }", "Go-on symbol expected!");
		assertReported("model M { class A { String s; }", null, "Type start symbol expected!");
		// The first "class A { } }" is the second definition, so the clash is reported where the
		// duplicate stands, not at the first class.
		assertReported("model M { class A { } class A { } }", "class A { } }", "Ambiguous type definition A");
		// "String x)" first matches the second parameter, the duplicate.
		assertReported("model M { class A { void op(String x, String x); } }", "String x)",
				"Double definition of parameter");
		assertReported("model M { class A { void f() throws Integer; } }", "Integer;", "User type expected!");
		assertReported("model M { class A { void f() throws E } }", "} }", "Go-on symbol expected!");
		assertReported("model M { interface I extends J void f(); }", "void", "Block start symbol expected!");
	}

	/** A detail view parses the edited operation or field alone. */
	public void testDetailViewParsesTheEditedOperationOrField() throws ParserException, ScannerException {
		Operation operation = parser("    void rename(String newName);").parseOperationOnly();
		assertEquals("rename", operation.getName().getLongName());
		assertEquals("name", parser("    String name;").parseAttributeOnly().getName().getLongName());
		try {
			// Without the semicolon the operation runs to the end of the text.
			parser("    void rename(String newName)").parseOperationOnly();
			fail();
		} catch (GoOnOrThrowsSymbolExpectedException e) {
			// The text is 31 characters long, so the error is expected at 31.
			assertEquals("    void rename(String newName)".length(), e.getPosition());
		}
	}

	/**
	 * The assistant scans the text up to the caret, drops the identifier just begun
	 * and lets the parser tell what is expected there.
	 */
	private ParserException expectedAtCaret(String textUpToCaret) throws ScannerException {
		// The assistant's text has no file, so null is passed to both scanner and parser.
		TokenStream tokens = new ModelScanner(textUpToCaret, null).scan();
		// Takes the token that covers the last character before the caret.
		Token last = tokens.getTokenAt(textUpToCaret.length() - 1);
		int caret = textUpToCaret.length();
		// For "model M { class A { Str" the caret moves from 23 back to 20, where "Str" starts.
		// The token is then dropped so that the parser sees the text end before it.
		if (last.isIdentifierToken()) {
			caret -= last.getContents().length();
			tokens.removeLastSignificantToken();
		}
		try {
			// Running out of tokens must raise an exception; a model that parses completely fails
			// the test.
			new Parser(new ParserTokenStream(tokens), null).parse(new Model());
			fail("nothing expected at the end of " + textUpToCaret);
			// Never reached because fail throws; it only satisfies the compiler.
			return null;
		} catch (ParserException e) {
			// A position before the caret would mean an earlier mistake, not the expectation at
			// the caret.
			assertTrue(e.getPosition() >= caret);
			return e;
		}
	}

	public void testAssistantLearnsWhatIsExpectedAtTheCaret() throws ScannerException {
		assertTrue(expectedAtCaret("model M { class A { void op(Ar") instanceof UserTypeExpectedException);
		assertTrue(expectedAtCaret("model M { class A { Str") instanceof ResultTypeExpectedException);
		// The text ends in a blank, so no identifier is dropped and the caret stays at the text
		// length.
		assertTrue(expectedAtCaret("model M { class A implements ") instanceof InterfaceReferenceExpectedException);
		assertTrue(expectedAtCaret("model M { class A { void op() throws ") instanceof UserExceptionExpectedException);
		// "mo" is an identifier and is dropped, which leaves an empty text before the model
		// keyword.
		assertTrue(expectedAtCaret("mo") instanceof ModelSymbolExpectedException);
	}

}
