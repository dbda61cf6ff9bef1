/*
 * Symbol token for the two-character assignment operator ":=", identified through
 * isVariableAssignmentSymbolToken.
 */
package scanner;

public class VariableAssignmentSymbolToken extends RealSymbolToken {

	protected VariableAssignmentSymbolToken(int position) {
		super(position);
	}

	@Override
	public int getBruttoLength() {
		return ":=".length();
	}
	
	@Override
	public boolean isVariableAssignmentSymbolToken() {
		return true;
	}

	@Override
	public String getContents() {
		return ":=";
	}
}
