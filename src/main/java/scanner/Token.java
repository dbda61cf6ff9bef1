/*
 * Base of every scanned token. It holds the start position, and each subclass supplies its text
 * through getContents and its length through getBruttoLength; the end position is derived from
 * both. A long row of kind predicates all answer false here, and a concrete token overrides only
 * those that describe it, so callers ask a token what it is through these methods. The position
 * can change, so tokens can be shifted in place through adaptToInsert and adaptToRemove when
 * characters are inserted or removed at an offset.
 */
package scanner;

public abstract class Token {
	
	/**
	 * Start offset of the token and the only mutable state here; besides the constructor, only the
	 * two adapt methods change it.
	 */
	private int position;

	protected Token(int position) {
		this.position = position;
	}
	
	public abstract String getContents();
	
	public int getPosition() {
		return this.position;
	}
	
	/**
	 * Start plus brutto length. For example, a token at 10 of length 4 gives 14, the position just
	 * after its last character.
	 */
	public int getEndPosition() {
		return this.getPosition() + this.getBruttoLength();
	}
	
	/**
	 * Length that getEndPosition adds to the start; each subclass defines it, mostly as the length
	 * of its fixed text.
	 */
	public abstract int getBruttoLength();
	
	/**
	 * Every kind predicate from here on returns false. A subclass overrides the ones that fit it;
	 * for example, TransientSymbolToken answers true to both isTransientSymbolToken and
	 * isModifierToken.
	 */
	public boolean isModifierToken() {
		return false;
	}
	
	public boolean isCommentToken() {
		return false;
	}
	
	public boolean isEndToken() {
		return false;
	}
	
	public boolean isSymbolToken() {
		return false;
	}
	
	public boolean isRealSymbolToken() {
		return false;
	}
	
	public boolean isKeyWordToken() {
		return false;
	}
	
	public boolean isSpecialKeyWordToken() {
		return false;
	}
	
	public boolean isBlockStartSymbolToken() {
		return false;
	}
	
	public boolean isBlockEndSymbolToken() {
		return false;
	}
	
	public boolean isManySymbolToken() {
		return false;
	}
	
	public boolean isIdentifierToken() {
		return false;
	}
	
	public boolean isBooleanSymbolToken() {
		return false;
	}
	
	public boolean isTrueSymbolToken() {
		return false;
	}
	
	public boolean isFalseSymbolToken() {
		return false;
	}
	
	public boolean isOpenBracketSymbolToken() {
		return false;
	}
	
	public boolean isCloseBracketSymbolToken() {
		return false;
	}
	
	public boolean isOpenIndexBracketSymbolToken() {
		return false;
	}
	
	public boolean isCloseIndexBracketSymbolToken() {
		return false;
	}
	
	public boolean isGoOnSymbolToken() {
		return false;
	}
	
	public boolean isSeparatorSymbolToken() {
		return false;
	}
	
	public boolean isVariableAssignmentSymbolToken() {
		return false;
	}
	
	public boolean isDotSymbolToken() {
		return false;
	}
	
	public boolean isBlindToken() {
		return false;
	}
	
	public boolean isWhiteSpaceToken() {
		return false;
	}
	
	public boolean isModelSymbolToken() {
		return false;
	}
	
	public boolean isClassSymbolToken() {
		return false;
	}
	
	public boolean isAbstractSymbolToken() {
		return false;
	}
	
	public boolean isInterfaceSymbolToken() {
		return false;
	}
	
	public boolean isExtendsSymbolToken() {
		return false;
	}
	
	public boolean isCoversSymbolToken() {
		return false;
	}
	
	public boolean isImplementsSymbolToken() {
		return false;
	}
	
	public boolean isIntegerSymbolToken() {
		return false;
	}
	
	public boolean isStringSymbolToken() {
		return false;
	}
	
	public boolean isTextSymbolToken() {
		return false;
	}
	
	public boolean isDateSymbolToken() {
		return false;
	}
	
	public boolean isVoidSymbolToken() {
		return false;
	}
	
	public boolean isExternSymbolToken() {
		return false;
	}
	
	public boolean isActiveSymbolToken() {
		return false;
	}
	
	public boolean isObserverSymbolToken() {
		return false;
	}
	
	public boolean isSingletonSymbolToken() {
		return false;
	}
	
	public boolean isThrowsSymbolToken() {
		return false;
	}
	
	public boolean isExceptionSymbolToken() {
		return false;
	}
	public boolean isIndexedSymbolToken() {
		return false;
	}
	
	public boolean isServerSymbolToken() {
		return false;
	}
	
	public boolean isClassOrServerSymbolToken() {
		return false;
	}
	
	public boolean isTransientSymbolToken() {
		return false;
	}
	
	public boolean isDatabaseSymbolToken() {
		return false;
	}
	
	public boolean isSideEffectSymbolToken() {
		return false;
	}
	
	public boolean isSymmetricSymbolToken() {
		return false;
	}
	
	public boolean isComponentSymbolToken() {
		return false;
	}
	
	public boolean isPersistentSymbolToken() {
		return false;
	}
	
	public boolean isNoViewSymbolToken() {
		return false;
	}
	
	public boolean isSynchronizedSymbolToken() {
		return false;
	}
	
	public boolean isShortNameSeparatorToken() {
		return false;
	}
	
	public boolean isViewNameSeparatorToken() {
		return false;
	}
	
	public boolean isHierarchySymbolToken() {
		return false;
	}
	
	public boolean isTimeStampSymbolToken() {
		return false;
	}
	
	public boolean isParameterModifierToken() {
		return false;
	}
	
	public boolean isSortedSymbol() {
		return false;
	}
	
	public boolean isSystemSymbolToken() {
		return false;
	}
	
	public boolean isBySymbolToken() {
		return false;
	}
	
	public boolean isSubTypeSymbolToken() {
		return false;
	}
	
	public boolean isStringSubTypeSymbolToken() {
		return false;
	}
	
	public boolean isRegExpToken() {
		return false;
	}
	
	public boolean isEssentialSymbolToken() {
		return false;
	}
	
	public boolean isPartSymbolToken() {
		return false;
	}
	
	public boolean isFragmentSymbolToken() {
		return false;
	}
	
	public boolean isUseSymbolToken() {
		return false;
	}
	
	public boolean isForSymbolToken() {
		return false;
	}
	
	public boolean isDecoratesSymbolToken() {
		return false;
	}
	
	public boolean isCachedSymbolToken() {
		return false;
	}
	
	public boolean isPreInitializeSymbolToken() {
		return false;
	}
	
	public boolean isStringFactorySymbolToken() {
		return false;
	}
	
	public boolean isLeafViewSymbolToken() {
		return false;
	}
	
	public boolean isFractionSymbolToken() {
		return false;
	}
	
	/**
	 * Moves the token right by length when the insertion offset is at or before its start,
	 * including exactly at the start. Inserting 3 characters at 10 moves a token at 10 to 13,
	 * while an insertion at 11 leaves it at 10.
	 */
	public void adaptToInsert(int offset, int length) {
		if (this.position >= offset) {
			this.position += length;
		}
	}
	
	/**
	 * Moves the token left by length only when it starts at or after offset+length, the end of the
	 * removed range. Removing 5 characters at 10 moves a token at 20 to 15, but a token at 12
	 * inside the range, or at 8 before it, keeps its position.
	 */
	public void adaptToRemove(int offset, int length) {
		if (this.position >= offset+length) {
			this.position -= length;
		}
	}
}
