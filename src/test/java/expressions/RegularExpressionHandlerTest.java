package expressions;

import junit.framework.TestCase;

/**
 * The check of a text against a string subtype's expression, as the generated setters ask it.
 */
public class RegularExpressionHandlerTest extends TestCase {

	public void testZipAcceptsDigitsOnly() {
		// The whole text must match: a trailing letter fails, and + needs at least one digit, so
		// the empty text fails.
		RegularExpressionHandler zip = new RegularExpressionHandler("[0123456789]+");
		assertTrue(zip.check("12345"));
		assertFalse(zip.check("12a"));
		assertFalse(zip.check(""));
	}

	public void testRepeatedVariableAsWholeExpression() {
		// @digit@ is defined before the ';' and used after it as the whole expression.
		RegularExpressionHandler digits = new RegularExpressionHandler("@digit@ = [0123456789]; @digit@+");
		assertTrue(digits.check("123"));
		assertFalse(digits.check(""));
	}

}
