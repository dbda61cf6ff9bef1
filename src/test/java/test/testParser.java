/*
 * Exercises expressions.Parser by parsing short pattern strings into character RegularExpression
 * objects and checking, through contains, which CharacterValue inputs each one accepts. Every test
 * builds a new Parser and calls parse and then getExpression. Where a pattern is meant to be
 * valid, a RegExprException fails the test through assertTrue(false). In the patterns, parentheses
 * make a sequence, square brackets choose one element, a trailing ? makes an element optional and
 * * allows zero or more repeats. The last test expects malformed patterns to throw, and checks
 * that a backslash turns a bracket into a plain character.
 */
package test;

import expressions.RegularExpression;

import junit.framework.TestCase;

public class testParser extends TestCase {

	public void testOptional() {
		// test with optional

		RegularExpression<Character, rGType.CharacterType> reg_a = null;

		try {
			// "(C?C)" is a sequence whose first C is optional, so exactly "C" and "CC" should
			// match.
			reg_a = new expressions.Parser().parse("(C?C)").getExpression();
		} catch (expressions.RegExprException e) {
			// assertTrue(false) throws here, so the assertions below never run with reg_a still
			// null.
			assertTrue(false);
		}

		assertTrue(reg_a.contains(new rGType.CharacterValue("C")));
		// The empty input is rejected because the second C is mandatory.
		assertFalse(reg_a.contains(new rGType.CharacterValue("")));
		assertTrue(reg_a.contains(new rGType.CharacterValue("CC")));
		assertFalse(reg_a.contains(new rGType.CharacterValue("B")));
		// "ABCC" ends in "CC" yet is rejected, because contains must match the whole input and not
		// a part of it.
		assertFalse(reg_a.contains(new rGType.CharacterValue("ABCC")));

	}

	public void testOptionalAtSequenceEnd() {
		// test with optional

		RegularExpression<Character, rGType.CharacterType> reg_a = null;

		try {
			// The optional element now comes last, so a ? at the end of a sequence must be handled
			// too.
			reg_a = new expressions.Parser().parse("(CC?)").getExpression();
		} catch (expressions.RegExprException e) {
			assertTrue(false);
		}

		assertTrue(reg_a.contains(new rGType.CharacterValue("CC")));
		assertFalse(reg_a.contains(new rGType.CharacterValue("")));
		assertTrue(reg_a.contains(new rGType.CharacterValue("C")));
		assertFalse(reg_a.contains(new rGType.CharacterValue("B")));
		assertFalse(reg_a.contains(new rGType.CharacterValue("ABCC")));

	}
	
	public void testElement() {

		try {
			// A single bare character with no brackets is a whole pattern on its own.
			RegularExpression<Character, rGType.CharacterType> reg_a = new expressions.Parser()
					.parse("A").getExpression();
			assertTrue(reg_a.contains(new rGType.CharacterValue("A")));
			assertFalse(reg_a.contains(new rGType.CharacterValue("B")));
			// "AA" is rejected because a bare element matches exactly one character.
			assertFalse(reg_a.contains(new rGType.CharacterValue("AA")));
			assertFalse(reg_a.contains(new rGType.CharacterValue("")));

		} catch (expressions.RegExprException e) {
			assertTrue(false);
		}
	}

	public void testChoice() {

		try {

			// A choice consumes exactly one of its listed elements.
			RegularExpression<Character, rGType.CharacterType> choice = new expressions.Parser()
					.parse("[AB]").getExpression();
			assertTrue(choice.contains(new rGType.CharacterValue("A")));
			assertTrue(choice.contains(new rGType.CharacterValue("B")));
			assertFalse(choice.contains(new rGType.CharacterValue("AA")));
			// "AB" fails even though both letters are listed, because a choice matches only one
			// character.
			assertFalse(choice.contains(new rGType.CharacterValue("AB")));
			assertFalse(choice.contains(new rGType.CharacterValue("BB")));
			assertFalse(choice.contains(new rGType.CharacterValue("ABC")));
			assertFalse(choice.contains(new rGType.CharacterValue("")));

		} catch (expressions.RegExprException e) {
			assertTrue(false);
		}
	}

	public void testSequence() {

		RegularExpression<java.lang.Character, rGType.CharacterType> seq = null;

		try {
			// The parentheses join the elements in order, so only "AB" matches.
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

	public void testIteratedAndOptional() {
		RegularExpression<java.lang.Character, rGType.CharacterType> reg_a = null;

		try {
			reg_a = new expressions.Parser().parse("A*").getExpression();
		} catch (expressions.RegExprException e) {
			assertTrue(false);
		}

		assertTrue(reg_a.contains(new rGType.CharacterValue("A")));
		assertTrue(reg_a.contains(new rGType.CharacterValue("AA")));
		// * permits zero repeats, so the empty string is accepted.
		assertTrue(reg_a.contains(new rGType.CharacterValue("")));
		assertFalse(reg_a.contains(new rGType.CharacterValue("B")));
		assertFalse(reg_a.contains(new rGType.CharacterValue("AAAB")));
	}

	public void testChoiceIteratedAndOptional() {

		RegularExpression<java.lang.Character, rGType.CharacterType> choice = null;

		try {
			// The star applies to the whole choice, so each repeat can pick again; the
			// 32-character alternating string below relies on this.
			choice = new expressions.Parser().parse("[AB]*").getExpression();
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
			// The sequence is opened but never closed.
			new expressions.Parser().parse("(ABC");
			assertTrue(false);
		} catch (expressions.RegExprException e) {
			// OK
		}

		try {
			// Text after a complete group is an error, so parse must use up the whole input.
			new expressions.Parser().parse("(ABC)DE");
			assertTrue(false);
		} catch (expressions.RegExprException e) {
			// OK
		}

		try {
			// An empty pattern throws rather than producing an empty expression.
			new expressions.Parser().parse("");
			assertTrue(false);
		} catch (expressions.RegExprException e) {
			// OK
		}

		try {
			// A nested choice that is empty is not allowed.
			new expressions.Parser().parse("(AB[[]])");
			assertTrue(false);
		} catch (expressions.RegExprException e) {
			// OK
		}

		try {
			// A closing bracket that does not match the opening parenthesis is rejected.
			new expressions.Parser().parse("(AB])");
			assertTrue(false);
		} catch (expressions.RegExprException e) {
			// OK        	
		}

		try {
			// A closing parenthesis cannot end a choice that was opened with a bracket.
			new expressions.Parser().parse("[AB)]");
			assertTrue(false);
		} catch (expressions.RegExprException e) {
			// OK        	
		}

		try {
			
			// The Java literal "\\]" is a backslash followed by ], so the bracket becomes a plain
			// character and the sequence matches "AB]".
			RegularExpression<java.lang.Character, rGType.CharacterType> reg = 
				new expressions.Parser().parse("(AB\\])").getExpression();
			
			assertTrue(reg.contains(new rGType.CharacterValue("AB]")));
		} catch (expressions.RegExprException e) {
			// we are expecting here no failure
			assertTrue(false);        	
		}
		try {
			RegularExpression<java.lang.Character, rGType.CharacterType> reg = 
				new expressions.Parser().parse("[AB\\)]*").getExpression();
			
			assertTrue(reg.contains(new rGType.CharacterValue(")")));
			assertTrue(reg.contains(new rGType.CharacterValue("AB))))")));
			assertTrue(reg.contains(new rGType.CharacterValue("AAAAAAAA")));
		} catch (expressions.RegExprException e) {
			// we are expecting here no failure
			assertTrue(false);        	
		}
		
	}
}
