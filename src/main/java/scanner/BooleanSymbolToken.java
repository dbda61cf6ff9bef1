/*
 * Keyword token for "Boolean". The capital B is part of both its text and its seven-character
 * length.
 */
package scanner;

public class BooleanSymbolToken extends KeyWordToken
{

	protected BooleanSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "Boolean".length();
	}

	@Override
	public boolean isBooleanSymbolToken()
	{
		return true;
	}

	@Override
	public String getContents()
	{
		return "Boolean";
	}
}
