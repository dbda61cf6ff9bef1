/*
 * Real-symbol token for the opening brace "{". It is one character long and reports itself as a
 * block start.
 */
package scanner;

public class BlockStartSymbolToken extends RealSymbolToken
{

	protected BlockStartSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "{".length();
	}

	@Override
	public boolean isBlockStartSymbolToken()
	{
		return true;
	}

	@Override
	public String getContents()
	{
		return "{";
	}

}
