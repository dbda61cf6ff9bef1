/*
 * String type narrowed by a regular expression, with a modifier and the source position of the
 * expression. The expression handler is built on the first check and then reused; setRegExp drops
 * it so that the next check builds one for the new text.
 */
package model;

import expressions.RegExprException;
import expressions.RegularExpressionHandler;

import java.io.File;

public class StringTypeRestriction extends StringType {
	
	private String regExp;
	private int regExpContextPosition;
	private TypeModifier modifier;
	private RegularExpressionHandler regExpHandler;

	public StringTypeRestriction(TypeModifier modifier, NameStructure name, String regExpText, 
			int position, File file) {
		super (name);
		regExp = regExpText;
		this.modifier = modifier;
		this.regExpContextPosition = position;
	}
	
	public String getRegExp() {
		return regExp;
	}
	
	public void setRegExp(String regExp) {
		this.regExp = regExp;
		this.regExpHandler = null;
	}

	public boolean isStringRestriction() {
		return true;
	}
	
	public TypeModifier getModifier() {
		return modifier;
	}

	/**
	 * Throws RegExprException when the handler rejects the expression.
	 */
	public void check() throws RegExprException {
		if (regExpHandler == null)
			regExpHandler = new RegularExpressionHandler(regExp);
		regExpHandler.check();
	}
	
	
	public int getRegExpPosition() {
		return regExpContextPosition;
	}
	
	
	/**
	 * Unlike the plain string type, the reference points at this restriction.
	 */
	public StringTypeReference provideReference() {
		StringTypeReference result = new StringTypeReference(this);
		return result;
	}

	public void accept(StringTypeRestrictionVisitor visitor) {
		visitor.handleStringTypeRestriction(this);
	}

}
