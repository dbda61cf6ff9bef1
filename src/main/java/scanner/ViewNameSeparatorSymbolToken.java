/*
 * Symbol token for "@@". Its length is computed from getContents, so it is two and follows any
 * change to that text.
 */
package scanner;

public class ViewNameSeparatorSymbolToken extends RealSymbolToken {

	protected ViewNameSeparatorSymbolToken(int position) {
		super(position);
	}
	
	@Override
	public String getContents() {
		return "@@";
	}

	@Override
	public int getBruttoLength() {
		return this.getContents().length();
	}
	
	@Override
	public boolean isViewNameSeparatorToken() {
		return true;
	}
}
