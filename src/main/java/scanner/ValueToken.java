/*
 * Token whose text is kept as a string. Brutto length and contents both come from that string,
 * while the netto value and netto position are left to subclasses.
 */
package scanner;

public abstract class ValueToken extends Token {

	protected String value;

	protected ValueToken(int position, String value) {
		super(position);
		this.value = value;
	}
	
	@Override
	public int getBruttoLength() {
		return this.value.length();
	}
	
	public String getBruttoValue() {
		return this.value;
	}
	
	public abstract String getNettoValue();
	
	
	@Override
	public String getContents() {
		return this.value;
	}
	
	public abstract int getNettoPosition();
	
}
