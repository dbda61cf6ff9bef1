/*
 * Keyword token for "interface", nine characters long.
 */
package scanner;

public class InterfaceSymbolToken extends KeyWordToken
{

	protected InterfaceSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "interface".length();
	}

	@Override
	public boolean isInterfaceSymbolToken()
	{
		return true;
	}

	@Override
	public String getContents()
	{
		return "interface";
	}
}
