/*
 * Abstract value token that answers true to the blind query.
 */
package scanner;

public abstract class BlindToken extends ValueToken
{
	
	protected BlindToken(int position, String value)
	{
		super(position, value);
	}

	@Override
	public boolean isBlindToken()
	{
		return true;
	}

}
