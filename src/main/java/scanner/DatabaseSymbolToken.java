/*
 * Special keyword and modifier for "database". It answers the database query and is dispatched to
 * handleDatabaseSymbolToken.
 */
package scanner;

public class DatabaseSymbolToken extends SpecialKeyWordToken
		implements ModifierToken
{

	protected DatabaseSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		// Eight, which matches the text returned by getContents().
		return "database".length();
	}
	
	@Override
	public boolean isDatabaseSymbolToken()
	{
		return true;
	}

	public String getContents()
	{
		return "database";
	}

	@Override
	public void accept(ModifierTokenVisitor visitor)
	{		
		visitor.handleDatabaseSymbolToken(this);
	}

	@Override
	public boolean isModifierToken()
	{
		return true;
	}
}
