/*
 * Keyword token for "implements", ten characters long.
 */
package scanner;

public class ImplementsSymbolToken extends KeyWordToken
{

	protected ImplementsSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "implements".length();
	}

	@Override
	public boolean isImplementsSymbolToken()
	{
		return true;
	}

	@Override
	public String getContents()
	{
		return "implements";
	}
}
