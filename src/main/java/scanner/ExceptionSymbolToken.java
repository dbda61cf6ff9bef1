/*
 * Special keyword token for "exception", nine characters long. It is not a modifier.
 */
package scanner;

public class ExceptionSymbolToken extends SpecialKeyWordToken
{

	protected ExceptionSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "exception".length();
	}

	@Override
	public boolean isExceptionSymbolToken()
	{
		return true;
	}

	@Override
	public String getContents()
	{
		return "exception";
	}
}
