/*
 * Whitespace token whose netto value and netto position equal its brutto value and start position,
 * since nothing is stripped from it.
 */
package scanner;

public class WhiteSpaceToken extends BlindToken {

	protected WhiteSpaceToken(int position, String value) {
		super(position, value);
	}
	
	@Override
	public boolean isWhiteSpaceToken() {
		return true;
	}

	@Override
	public String getNettoValue() {
		return this.getBruttoValue();
	}

	@Override
	public int getNettoPosition() {
		return this.getPosition();
	}
}
