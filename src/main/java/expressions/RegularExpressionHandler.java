/*
 * Wraps one expression text for callers. It parses and resolves variables lazily on first use,
 * keeps the resulting expression, and answers membership and default-value queries. Failures
 * become false, an empty Choice or an empty string.
 */
package expressions;

import automaton.Automaton;

import rGType.CharacterType;
import rGType.CharacterValue;
import rGType.Value;

public class RegularExpressionHandler {

	private String text;
	private RegularExpression<Character, CharacterType> expr;
	private Automaton<Character, CharacterType> automaton;

	public RegularExpressionHandler(String text) {
		this.text = text;
	}

	/**
	 * !!!ACHTUNG!!! wirft Exception
	 * 
	 * @throws RegExprException
	 */
	public void check() throws RegExprException {
		// Parsing runs only while no expression is stored. getExpression also resolves variable
		// names, so undefined or cyclic names fail here, and expr stays null for a retry.
		if (expr == null) {
			expr = new Parser().parse(text).getExpression();
		}
	}

	/**
	 * !!!ACHTUNG!!! wirft Exception
	 * 
	 * @throws RegExprException
	 */
	private Automaton<Character, CharacterType> getAutomaton()
			throws RegExprException {

		if (automaton == null) {
			check();
		}

		// The automaton is rebuilt from expr on every call.
		automaton = expr.getAutomaton();

		return automaton;
	}

	/**
	 * Any parse or naming error makes the value count as not matching.
	 */
	public boolean check(Value<Character> value) {
		try {
			return getAutomaton().recognizesValue(value, false);
		} catch (RegExprException e) {
		}
		return false;
	}

	// The setters of string-subtype fields check the new text
	public boolean check(String value) {
		return check(new CharacterValue(value));
	}

	@Override
	public String toString() {
		return text;
	}

	public RegularExpression<Character, CharacterType> getRegExpr() {
		try {
			check();
		} catch (RegExprException e) {
			// On failure, callers get an empty choice at position 0 instead of an exception.
			return new Choice<Character, CharacterType>(0);
		}
		return expr;
	}

	public String getDefault() {
		try {
			return getAutomaton().getDefaultValue();
		} catch (RegExprException e) {
		}
		return "";
	}
}
