/*
 * Real-symbol token for the closing parenthesis ")". It is one character long and reports itself
 * as a close bracket.
 */
package scanner;

public class CloseBracketSymbolToken extends RealSymbolToken
{

	protected CloseBracketSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return ")".length();
	}

	@Override
	public boolean isCloseBracketSymbolToken()
	{
		return true;
	}

	@Override
	public String getContents()
	{
		return ")";
	}
}
