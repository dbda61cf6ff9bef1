/*
 * Special keyword token for "for", three characters long.
 */
package scanner;

public class ForSymbolToken extends SpecialKeyWordToken
{

	protected ForSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "for".length();
	}

	@Override
	public boolean isForSymbolToken()
	{
		return true;
	}

	@Override
	public String getContents()
	{
		return "for";
	}
}
