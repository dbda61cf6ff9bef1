/*
 * Special keyword token for "transient" that also counts as a modifier. It answers true to
 * isModifierToken, and accept calls the visitor's handleTransientSymbolToken with itself, so a
 * visitor can act per modifier kind.
 */
package scanner;

public class TransientSymbolToken extends SpecialKeyWordToken implements ModifierToken {

	protected TransientSymbolToken(int position) {
		super(position);
	}

	@Override
	public int getBruttoLength() {
		return "transient".length();
	}
	
	@Override
	public boolean isTransientSymbolToken() {
		return true;
	}

	@Override
	public String getContents() {
		return "transient";
	}

	@Override
	public void accept(ModifierTokenVisitor visitor) {
		visitor.handleTransientSymbolToken(this);
	}
	
	@Override
	public boolean isModifierToken() {
		return true;
	}	

}
