/*
 * Real-symbol token for "]", the closing index bracket. It is one character long.
 */
package scanner;

public class CloseIndexBracketSymbolToken extends RealSymbolToken
{

	protected CloseIndexBracketSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "]".length();
	}

	@Override
	public boolean isCloseIndexBracketSymbolToken()
	{
		return true;
	}

	@Override
	public String getContents()
	{
		return "]";
	}
}
