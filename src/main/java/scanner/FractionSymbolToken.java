/*
 * Keyword token for the capitalised type name "Fraction", eight characters long.
 */
package scanner;

public class FractionSymbolToken extends KeyWordToken
{

	protected FractionSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "Fraction".length();
	}

	@Override
	public boolean isFractionSymbolToken()
	{
		return true;
	}

	@Override
	public String getContents()
	{
		return "Fraction";
	}
}
