/*
 * Base of the scanner tokens: keeps where a token starts in the input and lets callers test its
 * kind through predicates that default to false, each subclass shown here overriding exactly one
 * of them with true.
 */
package expressions;

public abstract class Token {

	private int startPosition;

	public Token(int startPosition) {
		this.startPosition = startPosition;
	}

	/**
	 * Number of input characters the token covers; start position plus length is the position just
	 * after it.
	 */
	public abstract int getLength(); 
	public int getStartPosition() {
		return startPosition;
	}

	public boolean isCharacterToken() {
		return false;
	}
	public boolean isWhiteSpaceToken() {
		return false;
	}
	public boolean isDevaluatedCharacterToken() {
		return false;
	}
	public boolean isSequenceStartToken() {
		return false;
	}	
	public boolean isSequenceEndToken() {
		return false;
	}
	public boolean isChoiceStartToken() {
		return false;
	}	
	public boolean isChoiceEndToken() {
		return false;
	}
	public boolean isIteratedToken() {
		return false;
	}
	public boolean isOptionalToken() {
		return false;
	}
	public boolean isIteratedAndOptionalToken() {
		return false;
	}
	public boolean isEndToken() {
		return false;
	}
	public boolean isVariableDelimiterToken(){
		return false;	
	}
	public boolean isVariableDefStartToken(){
		return false;	
	}
	public boolean isVariableDefEndToken(){
		return false;	
	}

}
