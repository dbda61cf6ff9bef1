/*
 * Special keyword token for "extern", six characters long, without modifier dispatch.
 */
package scanner;

public class ExternSymbolToken extends SpecialKeyWordToken
{

	protected ExternSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "extern".length();
	}

	@Override
	public boolean isExternSymbolToken()
	{
		return true;
	}

	@Override
	public String getContents()
	{
		return "extern";
	}
}
