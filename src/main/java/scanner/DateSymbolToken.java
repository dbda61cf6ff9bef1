/*
 * Keyword token for the capitalised type name "Date", which is four characters long.
 */
package scanner;

public class DateSymbolToken extends KeyWordToken
{

	protected DateSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "Date".length();
	}

	@Override
	public boolean isDateSymbolToken()
	{
		return true;
	}

	@Override
	public String getContents()
	{
		return "Date";
	}
}
