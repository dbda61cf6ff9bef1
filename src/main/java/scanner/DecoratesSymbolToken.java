/*
 * Special keyword token for "decorates", nine characters long. It is not a modifier token.
 */
package scanner;

public class DecoratesSymbolToken extends SpecialKeyWordToken
{

	protected DecoratesSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "decorates".length();
	}

	@Override
	public boolean isDecoratesSymbolToken()
	{
		return true;
	}

	@Override
	public String getContents()
	{
		return "decorates";
	}
}
