/*
 * Marker token for the end of input. It has zero length and empty text, so it covers no characters
 * at its position.
 */
package scanner;

public class EndToken extends Token
{
	public EndToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return 0;
	}

	@Override
	public boolean isEndToken()
	{
		return true;
	}

	@Override
	public String getContents()
	{
		return "";
	}
}
