/*
 * Keyword token for "class", five characters long.
 */
package scanner;

public class ClassSymbolToken extends KeyWordToken
{

	protected ClassSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "class".length();
	}

	@Override
	public boolean isClassSymbolToken()
	{
		return true;
	}
	
	@Override
	public String getContents()
	{
		return "class";
	}
	
	/**
	 * Answers true to the combined class-or-server query as well as to the class-only one.
	 */
	@Override
	public boolean isClassOrServerSymbolToken()
	{
		return true;
	}

}
