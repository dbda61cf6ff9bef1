/*
 * Turns expression text into a RegularExpressionManager by recursive descent. The Scanner produces
 * tokens, ParserTokenStream drops whitespace tokens, and currentToken holds the single look-ahead
 * token that every parse method inspects and advances with skip. The input is a series of variable
 * definitions of the form @name@=expr; followed by one main expression. Each parse method starts
 * on the token after its opening symbol and leaves currentToken on the first token after what it
 * consumed.
 */
package expressions;

import java.util.Iterator;

import rGType.CharacterType;

/**
 * A recursive-descent parser.
 * 
 */
public class Parser {

	/**
	 * Recreated state is not needed: scan builds a fresh token stream on each call.
	 */
	private Scanner scanner;
	private Iterator<Token> tokenIterator;
	private Token currentToken;

	public Parser() {
		scanner = new Scanner();
	}

	public RegularExpressionManager parse(String expr) throws RegExprException {
		try {
			TokenStream stream = scanner.scan(expr);
			tokenIterator = new ParserTokenStream(stream).iterator();
		} catch (ScannerException e) {
			// Scanner errors are reported at the position the scanner had reached.
			throw new RegExprParserException(e.getMessage(), scanner
					.getPosition());
		}
		// Loads the first token; the scanner always appends an EndToken, so at least one token
		// exists.
		skip();
		RegularExpressionManager result = new RegularExpressionManager();
		RegularExpression<Character, CharacterType> lastExpression = null;
		// A leading @name@ is a definition if = follows it; otherwise it is the main expression
		// itself.
		while (currentToken.isVariableDelimiterToken()) {
			int startPosition = currentToken.getStartPosition();
			skip();
			VariableApplication<Character, CharacterType> variable = parseVariableApplication(startPosition);
			// Without =, the application is the main expression, so its repetition marker is read
			// here and no further definitions are accepted.
			if (!currentToken.isVariableDefStartToken()) {
				parseRepetition(variable);
				lastExpression = variable;
				break;
			}
			skip();
			VariableDefinition<Character, CharacterType> definition = parseVariableDefinition(variable
					.getName());
			result.put(definition);
		}
		// Already set when the main expression was a bare variable application.
		if (lastExpression == null) {
			lastExpression = parseExpression();
		}
		result.setExpression(lastExpression);
		// Leftover tokens, such as a second top-level expression, are rejected.
		if (!isAtEnd()) {
			throw new RegExprParserException("Ende nicht erkannt!",
					currentToken.getStartPosition());
		}
		return result;
	}

	private void skip() {
		currentToken = tokenIterator.next();
	}

	/**
	 * Dispatches on the look-ahead: ( gives a sequence, [ a choice, @ a variable application,
	 * anything else a single character. A trailing marker then applies to the whole result.
	 */
	private RegularExpression<Character, CharacterType> parseExpression()
			throws RegExprParserException {
		RegularExpression<Character, CharacterType> result = null;
		int startPosition = currentToken.getStartPosition();
		if (currentToken.isSequenceStartToken()) {
			skip();
			result = parseSequence(startPosition);
		} else if (currentToken.isChoiceStartToken()) {
			skip();
			result = parseChoice(startPosition);
		} else if (currentToken.isVariableDelimiterToken()) {
			skip();
			result = parseVariableApplication(startPosition);
		} else if (currentToken.isIteratedToken()) {
			// A + cannot start an expression. A ? or * there falls through to parseElement, which
			// rejects it as a non-character token.
			throw new RegExprParserException(
					"Iteration not allowed here! ", currentToken
							.getStartPosition());
		} else {
			result = parseElement();
		}
		if (tokenIterator.hasNext() && result != null) {
			parseRepetition(result);
		}
		return result;
	}

	/** Takes a repetition or optional marker that follows the expression. */
	private void parseRepetition(RegularExpression<Character, CharacterType> expression) {
		// Consumes at most one marker. In "(a+?)" the ? is left over and then fails in
		// parseElement.
		if (currentToken.isIteratedToken()) {
			expression.setIterated(true);
			skip();
		} else if (currentToken.isOptionalToken()) {
			expression.setOptional(true);
			skip();
		} else if (currentToken.isIteratedAndOptionalToken()) {
			expression.setIterated(true);
			expression.setOptional(true);
			skip();
		}
	}

	/**
	 * Concatenates the element strings up to the closing @ into the name. Escaped characters are
	 * accepted too, because their token is a CharacterToken.
	 */
	private VariableApplication<Character, CharacterType> parseVariableApplication(
			int startPosition) throws RegExprParserException {
		String name = "";
		while (!currentToken.isVariableDelimiterToken()) {
			// Any non-character token here, such as ( or the EndToken, ends parsing with an error.
			ElementExpression<Character, CharacterType> element = parseElement();
			name += element.toString();
		}
		// Consumes the closing delimiter.
		skip();
		return new VariableApplication<Character, CharacterType>(name,
				startPosition);
	}

	/**
	 * Called after = has been consumed. The body is one expression and must be followed by ;.
	 */
	private VariableDefinition<Character, CharacterType> parseVariableDefinition(
			String name) throws RegExprParserException {
		RegularExpression<Character, CharacterType> expr = parseExpression();
		if (currentToken.isVariableDefEndToken()) {
			skip();
			return new VariableDefinition<Character, CharacterType>(name, expr);
		} else {
			throw new RegExprParserException("Erwartet wird Variablenendesymbol",
					currentToken.getStartPosition());
		}
	}

	/**
	 * Reads components until ]. A ) inside is reported as a misplaced close, and [] is rejected as
	 * an empty choice.
	 */
	private Choice<Character, CharacterType> parseChoice(int startPosition)
			throws RegExprParserException {
		Choice<Character, CharacterType> result = new Choice<Character, CharacterType>(
				startPosition);
		while (!currentToken.isChoiceEndToken()) {
			if (currentToken.isSequenceEndToken()) {
				throw new RegExprParserException(
						"Erwartet wird Ende der Alternative", currentToken
								.getStartPosition());
			}
			RegularExpression<Character, CharacterType> current = parseExpression();
			result.addComponent(current);
		}
		if (result.isEmpty()) {
			throw new RegExprParserException("Leere Alternative!",
					currentToken.getStartPosition());
		}
		// Consumes the ].
		skip();
		return result;
	}

	/**
	 * Works like parseChoice, except that ] inside is an error and () is accepted as an empty
	 * sequence.
	 */
	private Sequence<Character, CharacterType> parseSequence(int startPosition)
			throws RegExprParserException {
		Sequence<Character, CharacterType> result = new Sequence<Character, CharacterType>(
				startPosition);
		while (!currentToken.isSequenceEndToken()) {
			if (currentToken.isChoiceEndToken()) {
				throw new RegExprParserException(
						"Erwartet wird Ende der Sequence", currentToken
								.getStartPosition());
			}
			RegularExpression<Character, CharacterType> current = parseExpression();
			result.addComponent(current);
		}
		skip();
		return result;
	}

	/**
	 * Builds an element from the current character token and advances. The position is read before
	 * skip moves the look-ahead on.
	 */
	private ElementExpression<Character, CharacterType> parseElement()
			throws RegExprParserException {
		if (currentToken.isCharacterToken()) {
			CharacterToken currentAsCharacterToken = (CharacterToken) currentToken;
			int position = currentToken.getStartPosition();
			skip();
			return new ElementExpression<Character, CharacterType>(
					new CharacterType(Character.valueOf(currentAsCharacterToken
							.getCharacter())), position);
		} else {
			throw new RegExprParserException("No more character token!",
					currentToken.getStartPosition());
		}
	}

	private boolean isAtEnd() {
		return currentToken.isEndToken();
	}
}
