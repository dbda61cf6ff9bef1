/*
 * Keyword token for the literal "false", five characters long.
 */
package scanner;

public class FalseSymbolToken extends KeyWordToken
{

	protected FalseSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "false".length();
	}

	@Override
	public boolean isFalseSymbolToken()
	{
		return true;
	}

	@Override
	public String getContents()
	{
		return "false";
	}
}
