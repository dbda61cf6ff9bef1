/*
 * Builds an ExprManager from a parsed date pattern and checks input as it is typed. A full date is
 * accepted. An unfinished prefix is refused, and the part that must follow it is kept. A prefix
 * that can never become a date is refused with nothing to offer.
 */
package view;

import expressions.Parser;
import expressions.RegExprException;

import junit.framework.TestCase;

/**
 * The checks of InputTest's input panel on its date expression, as RegExprPanel asks them.
 */
public class ExprManagerTest extends TestCase {

	public void testDateIsRecognisedCompletedOrRefused() throws RegExprException {
		ExprManager manager = new ExprManager((new Parser()).parse(
				"([ (0[123456789]) ([12][0123456789]) (3[01]) ]" +
				".[ (0[123456789]) ([1][012]) ] .20 [0123456789] [0123456789] )"
			).getExpression(), true);
		assertTrue(manager.check("15.06.2024", "", true));
		assertFalse(manager.check("15", "", true));
		// After "15" the only possible continuation is the dot.
		assertEquals(".", manager.getDeterministicPart().toString());
		// After 3 only 0 or 1 may follow, so "35" cannot start a date; nothing is determined, and
		// there are no hints.
		assertFalse(manager.check("35", "", true));
		assertEquals("", manager.getDeterministicPart().toString());
		assertTrue(manager.getHints().isEmpty());
	}

}
