/*
 * Comment token for a line comment. The netto forms drop the leading "//" and one trailing
 * character.
 */
package scanner;

public class LineCommentToken extends CommentToken
{
	protected LineCommentToken(int position, String value)
	{
		super(position, value);
	}

	@Override
	public String getNettoValue()
	{
    	String brutto=this.getBruttoValue();
    	
    	// For example, "// hi\n" of length 6 becomes substring(2, 5) = " hi". The brutto text must
    	// be at least three characters long.
    	return brutto.substring("//".length(),brutto.length()-"\n".length());
	}

	@Override
	public int getNettoPosition()
	{
		return this.getPosition()+"//".length();
	}

}
