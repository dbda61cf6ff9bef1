/*
 * Special keyword token for "hierarchy", nine characters long. It is not a modifier token.
 */
package scanner;

public class HierarchySymbolToken extends SpecialKeyWordToken
{

	protected HierarchySymbolToken(int position)
	{
		super(position);
	}

	@Override
	public int getBruttoLength()
	{
		return "hierarchy".length();
	}

	@Override
	public boolean isHierarchySymbolToken()
	{
		return true;
	}

	@Override
	public String getContents()
	{
		return "hierarchy";
	}
}
