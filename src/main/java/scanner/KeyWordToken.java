/*
 * Abstract base for symbol tokens that answer true to the keyword query.
 */
package scanner;

public abstract class KeyWordToken extends SymbolToken
{

	protected KeyWordToken(int position)
	{
		super(position);
	}

	@Override
	public boolean isKeyWordToken()
	{
		return true;
	}

}
