/*
 * Base class for keyword tokens that modify parameters; each subclass routes itself to
 * ParameterModifierTokenVisitor.
 */
package scanner;

public abstract class ParameterModifierToken extends SpecialKeyWordToken {

	/**
	 * Each subclass picks the single visitor method that matches its keyword.
	 */
	public abstract void accept(ParameterModifierTokenVisitor parameterModifierTokenVisitor);
	
	protected ParameterModifierToken(int position) {
		super(position);
	}

	public boolean isParameterModifierToken() {
		return true;
	}

}
