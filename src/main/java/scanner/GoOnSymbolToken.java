/*
 * Real-symbol token for the semicolon ";", which is one character long and answers the go-on
 * query.
 */
package scanner;

public class GoOnSymbolToken extends RealSymbolToken
{

	protected GoOnSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return ";".length();
	}

	@Override
	public boolean isGoOnSymbolToken()
	{
		return true;
	}

	@Override
	public String getContents()
	{
		return ";";
	}
}
