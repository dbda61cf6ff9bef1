/*
 * Special keyword token for the fixed text "use", three characters long, identified through
 * isUseSymbolToken.
 */
package scanner;

public class UseSymbolToken extends SpecialKeyWordToken {

	protected UseSymbolToken(int position) {
		super(position);
	}
	
	@Override
	public int getBruttoLength() {
		return "use".length();
	}
	
	@Override
	public boolean isUseSymbolToken() {
		return true;
	}
	
	@Override
	public String getContents() {
		return "use";
	}

}
