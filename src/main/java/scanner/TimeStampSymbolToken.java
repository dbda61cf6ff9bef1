/*
 * Keyword token for the fixed text "Timestamp", nine characters long, identified through
 * isTimeStampSymbolToken.
 */
package scanner;

public class TimeStampSymbolToken extends KeyWordToken {

	protected TimeStampSymbolToken(int position) {
		super(position);
	}

	@Override
	public String getContents() {
		return "Timestamp";
	}

	@Override
	public int getBruttoLength() {
		return "Timestamp".length();
	}	
	
	@Override
	public boolean isTimeStampSymbolToken() {
		return true;
	}
	
}
