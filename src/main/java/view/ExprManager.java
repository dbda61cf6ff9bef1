/*
 * Runs an automaton built from a regular expression over typed text, to tell whether the text is
 * accepted and to suggest how it may continue. check must run first: it resets and then fills the
 * recognition flag, the deterministic completion and the hint sets that the getters return, so the
 * results always reflect the latest call.
 */
package view;

import automaton.Automaton;
import automaton.Configuration;

import expressions.RegularExpression;

import java.util.Set;
import java.util.TreeSet;

import rGType.CharacterType;
import rGType.CharacterValue;
import rGType.Value;

public class ExprManager {

	private Automaton<Character, CharacterType> automaton = null;

	private boolean hasRecognized = false;

	private boolean doExtendHints = false;
	
	private Set<CharacterType> hintElements = null;

	private Set<Value<Character>> hintParts = null;

	private Value<Character> deterministicPart = new CharacterValue("");


	public ExprManager(RegularExpression<Character, CharacterType> expr) {
		this(expr, false);
	}


	public ExprManager(RegularExpression<Character, CharacterType> expr, boolean doExtendHints) {
		automaton = expr.getAutomaton();
		this.doExtendHints = doExtendHints;
	}


	/**
	 * Acceptance is judged on prefix plus suffix together. With an empty suffix the hints are the
	 * elements valid after the prefix, optionally extended; otherwise the suffix is run on its own
	 * and its state set narrows the elements valid after the prefix.
	 */
	public boolean check(String prefix, String suffix, boolean withDeterministicCompletion) {
		deterministicPart = new CharacterValue("");
		hintElements = new TreeSet<CharacterType>();
		hintParts = new TreeSet<Value<Character>>();
		Configuration<Character, CharacterType> config = new Configuration<Character, CharacterType>(automaton, new CharacterValue(prefix + suffix), false);
		config.run();
		hasRecognized = config.hasRecognized();
		Configuration<Character, CharacterType> prefixConfig = new Configuration<Character, CharacterType>(automaton, new CharacterValue(prefix), false);
		prefixConfig.run();
		if (suffix.length() == 0) {
			if (withDeterministicCompletion) {
				deterministicPart  = prefixConfig.proceedAsLongAsDeterministic();
			}
			hintElements = prefixConfig.getValidElements();
			if (doExtendHints) {
				extendHints(prefix);
			}
		}
		else {
			Configuration<Character, CharacterType> suffixConfig = new Configuration<Character, CharacterType>(automaton, new CharacterValue(suffix), true);
			suffixConfig.run();
			hintElements = prefixConfig.getValidElements(suffixConfig.getCurrentStateSet());
		}
		return hasRecognized;
	}


	/**
	 * For each hint, runs prefix, deterministic part and the hint's default value, then stores the
	 * hint's text followed by whatever follows deterministically; the deterministic part is empty
	 * unless completion was requested.
	 */
	private void extendHints(String prefix) {
		String value = prefix + deterministicPart.toString();
		for (CharacterType hint : hintElements) {
			Configuration<Character, CharacterType> hintConfig = new Configuration<Character, CharacterType>(automaton, new CharacterValue(value + hint.getDefaultValue()), false);
			hintConfig.run();
			Value<Character> hintRest = hintConfig.proceedAsLongAsDeterministic();
			hintParts.add(new CharacterValue(hint.toString() + hintRest));
		}
	}


	public Value<Character> getDeterministicPart() {
		return deterministicPart;
	}


	public boolean hasRecognized() {
		return hasRecognized;
	}


	/**
	 * Falls back to each hint element's default value when check produced no extended parts; the
	 * set then stays filled until the next check.
	 */
	public Set<Value<Character>> getHints() {
		if (hintParts.size() == 0) {
			for (CharacterType current : hintElements) {
				hintParts.add(new CharacterValue(current.getDefaultValue().toString()));
			}
		}
		return hintParts;
	}

}
