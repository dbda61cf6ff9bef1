/*
 * Thrown when a database operation runs without an open connection.
 */
package cymeRel;

public class NotConnectedException
	extends Exception
{
	public final static String NotConnectedText = "Not connected to database!!!";
			
	NotConnectedException()
	{
		super(NotConnectedText);
	}
}
