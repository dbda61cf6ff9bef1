/*
 * Keyword token for "extends", seven characters long.
 */
package scanner;

public class ExtendsSymbolToken extends KeyWordToken
{

	protected ExtendsSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "extends".length();
	}

	@Override
	public boolean isExtendsSymbolToken()
	{
		return true;
	}

	@Override
	public String getContents()
	{
		return "extends";
	}
}
