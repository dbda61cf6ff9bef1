/*
 * Real-symbol token for "::=". It is three characters long and answers true to isBySymbolToken.
 */
package scanner;

public class BySymbolToken extends RealSymbolToken
{

	protected BySymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "::=".length();
	}

	@Override
	public String getContents()
	{
		return "::=";
	}

	@Override
	public boolean isBySymbolToken()
	{
		return true;
	}
}
