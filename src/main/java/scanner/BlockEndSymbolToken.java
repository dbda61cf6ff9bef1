/*
 * Real-symbol token for the closing brace "}". It is one character long and reports itself as a
 * block end.
 */
package scanner;

public class BlockEndSymbolToken extends RealSymbolToken
{

	protected BlockEndSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "}".length();
	}

	@Override
	public boolean isBlockEndSymbolToken()
	{
		return true;
	}

	@Override
	public String getContents()
	{
		return "}";
	}
}
