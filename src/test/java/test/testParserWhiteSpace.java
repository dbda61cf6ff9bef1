package test;

import expressions.RegularExpression;

import junit.framework.TestCase;

/**
 * These cases repeat the parser tests with blanks added. Unescaped blanks are skipped, and a
 * backslash before a blank makes it a literal space.
 */
public class testParserWhiteSpace extends TestCase {

	public void testExprWithBlank() {
		// test with white spaces

		try {
			RegularExpression<Character, rGType.CharacterType> reg_a = new expressions.Parser()
					.parse("\\ ").getExpression();

			assertTrue(reg_a.contains(new rGType.CharacterValue(" ")));
			assertFalse(reg_a.contains(new rGType.CharacterValue("B")));
			// Two spaces fail because the escaped blank is a single element, not a repeat.
			assertFalse(reg_a.contains(new rGType.CharacterValue("  ")));
			assertFalse(reg_a.contains(new rGType.CharacterValue("")));

		} catch (expressions.RegExprException e) {
			// should not happen
			assertTrue(false);
		}

	}

	public void testExprWithMultipleBlanks() {
		// test with white spaces

		try {
			RegularExpression<Character, rGType.CharacterType> reg_a = new expressions.Parser()
					.parse("   (   \\    A  \\     )  ").getExpression();

			assertTrue(reg_a.contains(new rGType.CharacterValue(" A ")));
			assertFalse(reg_a.contains(new rGType.CharacterValue(" ")));
			assertFalse(reg_a.contains(new rGType.CharacterValue("  ")));
			assertFalse(reg_a.contains(new rGType.CharacterValue("   ")));
			assertFalse(reg_a.contains(new rGType.CharacterValue("")));

		} catch (expressions.RegExprException e) {
			assertTrue(false);
		}
	}

	public void testExprFormatted() {

		try {
			RegularExpression<Character, rGType.CharacterType> reg_a = new expressions.Parser()
					.parse(" A").getExpression();

			assertTrue(reg_a.contains(new rGType.CharacterValue("A")));
			assertFalse(reg_a.contains(new rGType.CharacterValue(" ")));
			// The leading blank in the pattern is not part of the expression, so a value that
			// starts with a space fails.
			assertFalse(reg_a.contains(new rGType.CharacterValue(" A")));
			assertFalse(reg_a.contains(new rGType.CharacterValue("  ")));
			assertFalse(reg_a.contains(new rGType.CharacterValue("AA")));
			assertFalse(reg_a.contains(new rGType.CharacterValue("")));

		} catch (expressions.RegExprException e) {
			e.printStackTrace();
			assertTrue(false);
		}
	}

	public void testExprFormattedAtEnd() {

		try {
			RegularExpression<Character, rGType.CharacterType> reg_a = new expressions.Parser()
					.parse("A ").getExpression();

			assertTrue(reg_a.contains(new rGType.CharacterValue("A")));
			assertFalse(reg_a.contains(new rGType.CharacterValue(" ")));
			// The trailing blank in the pattern is skipped in the same way, so "A " is rejected.
			assertFalse(reg_a.contains(new rGType.CharacterValue("A ")));
			assertFalse(reg_a.contains(new rGType.CharacterValue("  ")));
			assertFalse(reg_a.contains(new rGType.CharacterValue("AA")));
			assertFalse(reg_a.contains(new rGType.CharacterValue("")));

		} catch (expressions.RegExprException e) {
			assertTrue(false);
		}
	}

	public void testChoiceFormatted() {

		try {

			RegularExpression<Character, rGType.CharacterType> choice = new expressions.Parser()
					.parse("[ AB ]").getExpression();
			assertTrue(choice.contains(new rGType.CharacterValue("A")));
			assertTrue(choice.contains(new rGType.CharacterValue("B")));
			assertFalse(choice.contains(new rGType.CharacterValue(" ")));
			assertFalse(choice.contains(new rGType.CharacterValue("  ")));
			assertFalse(choice.contains(new rGType.CharacterValue(" A")));
			assertFalse(choice.contains(new rGType.CharacterValue(" B")));
			assertFalse(choice.contains(new rGType.CharacterValue(" AB")));
			assertFalse(choice.contains(new rGType.CharacterValue("A ")));
			assertFalse(choice.contains(new rGType.CharacterValue("B ")));
			assertFalse(choice.contains(new rGType.CharacterValue("AB ")));
			assertFalse(choice.contains(new rGType.CharacterValue("")));

		} catch (expressions.RegExprException e) {
			// should not happen
			assertTrue(false);
		}
	}

	/**
	 * This test has no blanks; it sets the baseline that the padded variants below must agree
	 * with.
	 */
	public void testSequence() {

		RegularExpression<java.lang.Character, rGType.CharacterType> seq = null;

		try {
			seq = new expressions.Parser().parse("(AB)").getExpression();
		} catch (expressions.RegExprException e) {
			assertTrue(false);
		}

		assertTrue(seq.contains(new rGType.CharacterValue("AB")));
		assertFalse(seq.contains(new rGType.CharacterValue("A")));
		assertFalse(seq.contains(new rGType.CharacterValue("B")));
		assertFalse(seq.contains(new rGType.CharacterValue("AA")));
		assertFalse(seq.contains(new rGType.CharacterValue("BB")));
		assertFalse(seq.contains(new rGType.CharacterValue("ABC")));
		assertFalse(seq.contains(new rGType.CharacterValue("")));

	}

	public void testSequenceCharsInSequence() {
		// test with escaped parentheses

		RegularExpression<java.lang.Character, rGType.CharacterType> seq = null;

		try {
			// Escaped parentheses are literals, so this sequence matches exactly the two
			// characters "()".
			seq = new expressions.Parser().parse("(\\(\\))").getExpression();
		} catch (expressions.RegExprException e) {
			assertTrue(false);
		}

		assertTrue(seq.contains(new rGType.CharacterValue("()")));
		assertFalse(seq.contains(new rGType.CharacterValue("(")));
		assertFalse(seq.contains(new rGType.CharacterValue(")")));
		assertFalse(seq.contains(new rGType.CharacterValue("((")));
		assertFalse(seq.contains(new rGType.CharacterValue("))")));
		assertFalse(seq.contains(new rGType.CharacterValue("())")));
		assertFalse(seq.contains(new rGType.CharacterValue("")));

	}

	public void testSequenceInSequence() {
		RegularExpression<java.lang.Character, rGType.CharacterType> seq = null;

		try {
			// Unescaped, the inner parentheses are an empty nested sequence, so only the empty
			// value matches and the text "()" does not.
			seq = new expressions.Parser().parse("(())").getExpression();
		} catch (expressions.RegExprException e) {
			assertTrue(false);
		}

		assertTrue(seq.contains(new rGType.CharacterValue("")));
		assertFalse(seq.contains(new rGType.CharacterValue("()")));
		assertFalse(seq.contains(new rGType.CharacterValue("(")));
		assertFalse(seq.contains(new rGType.CharacterValue(")")));
		assertFalse(seq.contains(new rGType.CharacterValue("((")));
		assertFalse(seq.contains(new rGType.CharacterValue("))")));
		assertFalse(seq.contains(new rGType.CharacterValue("())")));

	}

	public void testIteration() {
		RegularExpression<java.lang.Character, rGType.CharacterType> reg_a = null;

		try {
			// Blanks may sit between an element and its star without breaking the iteration.
			reg_a = new expressions.Parser().parse("   A   *  ")
					.getExpression();
		} catch (expressions.RegExprException e) {
			assertTrue(false);
		}

		assertTrue(reg_a.contains(new rGType.CharacterValue("A")));
		assertTrue(reg_a.contains(new rGType.CharacterValue("AA")));
		assertTrue(reg_a.contains(new rGType.CharacterValue("")));
		assertFalse(reg_a.contains(new rGType.CharacterValue("B")));
		assertFalse(reg_a.contains(new rGType.CharacterValue("AAAB")));
	}

	public void testChoiceIteration() {

		RegularExpression<java.lang.Character, rGType.CharacterType> choice = null;

		try {
			// The blanks are dropped around the brackets, between the members, and before the
			// star, so this parses the same as "[AB]*".
			choice = new expressions.Parser()
					.parse("  [ A  B  ]  *  ").getExpression();
		} catch (expressions.RegExprException e) {
			assertTrue(false);
		}

		assertTrue(choice.contains(new rGType.CharacterValue("A")));
		assertTrue(choice.contains(new rGType.CharacterValue("B")));
		assertTrue(choice.contains(new rGType.CharacterValue("AA")));
		assertTrue(choice.contains(new rGType.CharacterValue("AB")));
		assertTrue(choice.contains(new rGType.CharacterValue("BB")));
		assertTrue(choice.contains(new rGType.CharacterValue(
				"ABABABABABABABABABABABABABABABAB")));
		assertTrue(choice.contains(new rGType.CharacterValue("")));
		assertFalse(choice.contains(new rGType.CharacterValue("ABC")));

	}

	public void testParserExceptions() {

		try {
			new expressions.Parser().parse("(ABC");
			assertTrue(false);
		} catch (expressions.RegExprException e) {
			// OK
		}

		try {
			// Blanks after the sequence do not hide the extra elements D and E; the pattern is
			// still rejected.
			new expressions.Parser().parse("(ABC)   D  E  ");
			assertTrue(false);
		} catch (expressions.RegExprException e) {
			// OK
		}

		try {
			// A pattern made only of blanks counts as empty and must fail.
			new expressions.Parser().parse("                          ");
			assertTrue(false);
		} catch (expressions.RegExprException e) {
			// OK
		}

		try {
			new expressions.Parser().parse("(AB[[]])");
			assertTrue(false);
		} catch (expressions.RegExprException e) {
			// OK
		}

		try {
			new expressions.Parser().parse("(AB])");
			assertTrue(false);
		} catch (expressions.RegExprException e) {
			// OK
		}

		try {
			new expressions.Parser().parse("[AB)]");
			assertTrue(false);
		} catch (expressions.RegExprException e) {
			// OK
		}

		try {
			
			RegularExpression<java.lang.Character, rGType.CharacterType> reg = 
				new expressions.Parser().parse("(AB\\])").getExpression();
			
			assertTrue(reg.contains(new rGType.CharacterValue("AB]")));
		} catch (expressions.RegExprException e) {
			// we are expecting here no failure
			assertTrue(false);        	
		}
		try {
			RegularExpression<java.lang.Character, rGType.CharacterType> reg = 
				new expressions.Parser().parse("   [  A  B   \\)]  *   ").getExpression();
			
			assertTrue(reg.contains(new rGType.CharacterValue(")")));
			assertTrue(reg.contains(new rGType.CharacterValue("AB))))")));
			assertTrue(reg.contains(new rGType.CharacterValue("AAAAAAAA")));
		} catch (expressions.RegExprException e) {
			// we are expecting here no failure
			assertTrue(false);        	
		}

	}

}
