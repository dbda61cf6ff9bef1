/*
 * Special keyword token for "covers". It is not a modifier, so it has no visitor dispatch.
 */
package scanner;

public class CoversSymbolToken extends SpecialKeyWordToken
{

	protected CoversSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "covers".length();
	}

	@Override
	public boolean isCoversSymbolToken()
	{
		return true;
	}

	@Override
	public String getContents()
	{
		return "covers";
	}
}
