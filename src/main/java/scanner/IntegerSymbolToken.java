/*
 * Keyword token for the capitalised type name "Integer", seven characters long.
 */
package scanner;

public class IntegerSymbolToken extends KeyWordToken
{

	protected IntegerSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "Integer".length();
	}

	@Override
	public boolean isIntegerSymbolToken()
	{
		return true;
	}

	@Override
	public String getContents()
	{
		return "Integer";
	}
}
