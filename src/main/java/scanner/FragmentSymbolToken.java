/*
 * Special keyword token for "fragment", eight characters long. It is not a modifier token.
 */
package scanner;

public class FragmentSymbolToken extends SpecialKeyWordToken
{

	protected FragmentSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "fragment".length();
	}

	@Override
	public boolean isFragmentSymbolToken()
	{
		return true;
	}

	@Override
	public String getContents()
	{
		return "fragment";
	}
}
