/*
 * Modifier token for "checked" that works with two kinds of visitor. A parameter-modifier visitor
 * gets handleCheckSymbol without the token, while a modifier visitor gets handleCheckSymbolToken
 * with it.
 */
package scanner;

public class CheckSymbolToken extends ParameterModifierToken implements ModifierToken
{

	protected CheckSymbolToken(int position)
	{
		super(position);
	}

	@Override
	public String getContents()
	{
		return "checked";
	}

	@Override
	public int getBruttoLength()
	{
		return "checked".length();
	}

	@Override
	public void accept(ParameterModifierTokenVisitor visitor)
	{
		visitor.handleCheckSymbol();
	}
	
	@Override
	public void accept(ModifierTokenVisitor visitor)
	{
		visitor.handleCheckSymbolToken(this);
	}

	 @Override
	public boolean isModifierToken()
	 {
		return true;
	 }

}
