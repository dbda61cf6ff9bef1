package selbeRex;

import java.sql.SQLException;

/**
 * Methods to be called from a class doing the actual generation. Interface used by a
 * progress observer.
 * 
 */

public interface GeneratorObserver {

	public void setAim(int aim);

	public void step(String msg);

	public void step();

	public void step(int i);

	/**
	 * Generator errors and SQL errors are reported through separate calls.
	 */
	public void sendError(GeneratorException ex);

	public void sendSQLError(SQLException e);

	public void sendMessage(String message);

	public void addAim(int steps);
}
