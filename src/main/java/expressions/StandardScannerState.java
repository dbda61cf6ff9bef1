/*
 * Turns the first character of the remaining input into one token stamped with the scanner's
 * current position, or hands leading whitespace over to WhiteSpaceScannerState.
 */
package expressions;

class StandardScannerState extends ScannerState {

	StandardScannerState(Scanner scanner) {
		super(scanner);
	}	

	/**
	 * Each test checks whether rest starts with the symbol, so exactly one branch acts on the
	 * first character; rest must not be empty, because an empty buffer falls through to charAt(0)
	 * and throws.
	 */
	public void scan(StringBuffer rest) throws ScannerException {
		if (rest.indexOf("]") == 0) {
			scanner.appendToken(new ChoiceEndToken(scanner.getPosition()));
			return;
		}
		if (rest.indexOf("[") == 0) {
			scanner.appendToken(new ChoiceStartToken(scanner.getPosition()));
			return;
		}
		if (rest.indexOf(")") == 0) {
			scanner.appendToken(new SequenceEndToken(scanner.getPosition()));
			return;
		}
		if (rest.indexOf("(") == 0) {
			scanner.appendToken(new SequenceStartToken(scanner.getPosition()));
			return;
		}
		if (rest.indexOf("+") == 0) {
			scanner.appendToken(new IteratedToken(scanner.getPosition()));
			return;
		}
		if (rest.indexOf("*") == 0) {
			scanner.appendToken(new IteratedAndOptionalToken(scanner.getPosition()));
			return;
		}
		if (rest.indexOf("?") == 0) {
			scanner.appendToken(new OptionalToken(scanner.getPosition()));
			return;
		}
		if(rest.indexOf("@")==0){
			scanner.appendToken(new VariableDelimiterToken(scanner.getPosition()));
			return;
		}
		if(rest.indexOf("=")==0){
			scanner.appendToken(new VariableDefStartToken(scanner.getPosition()));
			return;
		}
		if(rest.indexOf(";")==0){
			scanner.appendToken(new VariableDefEndToken(scanner.getPosition()));
			return;
		}
		// Whitespace produces no token here; only the state changes, so the run is tokenised by
		// the whitespace state.
		if (Character.isWhitespace(rest.charAt(0))) {
			scanner.setState(new WhiteSpaceScannerState(scanner));
			return;
		}
		// A backslash escapes the next character, e.g. rest "\(" yields a devalued '(' instead of
		// a sequence start; a backslash with nothing after it throws ScannerException.
		if (rest.indexOf("\\") == 0) {
			if (rest.length() == "\\".length()) throw new ScannerException("Entwerter ohne Folgezeichen!");
			scanner.appendToken(new DevaluatedCharacterToken(scanner.getPosition(),rest.charAt("\\".length())));
			return;
		}
		// Any character without a special meaning becomes a plain character token.
		scanner.appendToken(new CharacterToken(scanner.getPosition(),rest.charAt(0)));
			
	}
}
