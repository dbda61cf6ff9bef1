/*
 * Value token for an identifier. Its netto value and position are the same as its brutto ones,
 * because nothing around the text is stripped.
 */
package scanner;

public class IdentifierToken extends ValueToken
{
	public IdentifierToken(int position, String value)
	{
		super(position, value);
	}

	@Override
	public boolean isIdentifierToken()
	{
		return true;
	}

	@Override
	public String getNettoValue()
	{
		return this.getBruttoValue();
	}

	@Override
	public int getNettoPosition()
	{
		return this.getPosition();
	}

}
