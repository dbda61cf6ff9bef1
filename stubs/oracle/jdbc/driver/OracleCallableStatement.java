// Stands in for Oracle Database and its JDBC driver: the callable statement that OracleDriver's connections hand out.
package oracle.jdbc.driver;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface OracleCallableStatement extends CallableStatement
{
	// The result set returned in an out parameter registered with the Oracle cursor type
	ResultSet getCursor(int parameterIndex) throws SQLException;
}
