/*
 * JUnit TestCase checks of membership on character regular expressions: single elements,
 * sequences, choices, and the iterated and optional flags. Each test builds an expression from
 * ElementExpression leaves over CharacterType, combines them through addComponent where needed,
 * and asserts which CharacterValue strings contains accepts. The cases pin down that matching
 * covers the whole string, so prefixes, extensions and the empty string are rejected unless a flag
 * allows them.
 */
package test;

import expressions.Choice;
import expressions.CompositeExpression;
import expressions.ElementExpression;
import expressions.RegularExpression;
import expressions.Sequence;

import junit.framework.Assert;
import junit.framework.TestCase;

import rGType.CharacterType;
import rGType.CharacterValue;

public class testExpressions extends TestCase {
	
	
	/**
	 * A lone element accepts exactly its one character. "AA" fails although it starts with A, and
	 * "" fails because the element is not optional.
	 */
	public void testElement() {
		RegularExpression<Character, CharacterType> regA = new ElementExpression<>(new CharacterType(Character.valueOf('A')));
		Assert.assertTrue(regA.contains(new CharacterValue("A")));
		Assert.assertFalse(regA.contains(new CharacterValue("B")));
		Assert.assertFalse(regA.contains(new CharacterValue("AA")));
		Assert.assertFalse(regA.contains(new CharacterValue("")));
	}
	
	/**
	 * Components are matched in the order they were added, so only "AB" passes. "A" alone is too
	 * short, and "ABC" has a leftover character.
	 */
	public void testSequence() {
		CompositeExpression<Character, CharacterType> seq = new Sequence<>(0);
		RegularExpression<Character, CharacterType> regA = new ElementExpression<>(new CharacterType(Character.valueOf('A')));
		RegularExpression<Character, CharacterType> regB = new ElementExpression<>(new CharacterType(Character.valueOf('B')));
		seq.addComponent(regA);
		seq.addComponent(regB);
		Assert.assertTrue(seq.contains(new CharacterValue("AB")));
		Assert.assertFalse(seq.contains(new CharacterValue("A")));
		Assert.assertFalse(seq.contains(new CharacterValue("B")));
		Assert.assertFalse(seq.contains(new CharacterValue("AA")));
		Assert.assertFalse(seq.contains(new CharacterValue("BB")));
		Assert.assertFalse(seq.contains(new CharacterValue("ABC")));
		Assert.assertFalse(seq.contains(new CharacterValue("")));
	}
	
	/**
	 * A choice accepts one string matched by any single component. Two characters such as "AB"
	 * would need iteration, so they are rejected here.
	 */
	public void testChoice() {
		CompositeExpression<Character, CharacterType> choice = new Choice<>(0);
		RegularExpression<Character, CharacterType> regA = new ElementExpression<>(new CharacterType(Character.valueOf('A')));
		RegularExpression<Character, CharacterType> regB = new ElementExpression<>(new CharacterType(Character.valueOf('B')));
		choice.addComponent(regA);
		choice.addComponent(regB);
		Assert.assertTrue(choice.contains(new CharacterValue("A")));
		Assert.assertTrue(choice.contains(new CharacterValue("B")));
		Assert.assertFalse(choice.contains(new CharacterValue("AA")));
		Assert.assertFalse(choice.contains(new CharacterValue("AB")));
		Assert.assertFalse(choice.contains(new CharacterValue("BB")));
		Assert.assertFalse(choice.contains(new CharacterValue("ABC")));
		Assert.assertFalse(choice.contains(new CharacterValue("")));
	}
	
	/**
	 * Setting both flags lets the element repeat zero or more times, so "" and "AA" pass, while
	 * "AAAB" fails on its last character.
	 */
	public void testIteratedAndOptional() {
		RegularExpression<Character, CharacterType> regA = new ElementExpression<>(new CharacterType(Character.valueOf('A')));
		regA.setIterated(true);
		regA.setOptional(true);
		Assert.assertTrue(regA.contains(new CharacterValue("A")));
		Assert.assertTrue(regA.contains(new CharacterValue("AA")));
		Assert.assertTrue(regA.contains(new CharacterValue("")));
		Assert.assertFalse(regA.contains(new CharacterValue("B")));
		Assert.assertFalse(regA.contains(new CharacterValue("AAAB")));
	}
	
	/**
	 * Iteration without the optional flag means one or more picks from the choice in any mix. The
	 * 32-character alternating string passes, "" fails for lack of the optional flag, and "ABC"
	 * fails on C.
	 */
	public void testChoiceIterated() {
		CompositeExpression<Character, CharacterType> choice = new Choice<>(0);
		choice.setIterated(true);
		RegularExpression<Character, CharacterType> regA = new ElementExpression<>(new CharacterType(Character.valueOf('A')));
		RegularExpression<Character, CharacterType> regB = new ElementExpression<>(new CharacterType(Character.valueOf('B')));
		choice.addComponent(regA);
		choice.addComponent(regB);
		Assert.assertTrue(choice.contains(new CharacterValue("A")));
		Assert.assertTrue(choice.contains(new CharacterValue("B")));
		Assert.assertTrue(choice.contains(new CharacterValue("AA")));
		Assert.assertTrue(choice.contains(new CharacterValue("AB")));
		Assert.assertTrue(choice.contains(new CharacterValue("BB")));
		Assert.assertTrue(choice.contains(new CharacterValue("ABABABABABABABABABABABABABABABAB")));
		Assert.assertFalse(choice.contains(new CharacterValue("")));
		Assert.assertFalse(choice.contains(new CharacterValue("ABC")));
	}

}
