/*
 * Real-symbol token for "**", which is two characters long and answers the many query.
 */
package scanner;

public class ManySymbolToken extends RealSymbolToken
{

	protected ManySymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "**".length();
	}

	@Override
	public boolean isManySymbolToken()
	{
		return true;
	}

	@Override
	public String getContents()
	{
		return "**";
	}
	
}
