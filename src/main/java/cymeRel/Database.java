/*
 * Wraps one static Oracle JDBC connection: it reads table, sequence and package names and package
 * body text from the data dictionary, calls ClassFacade functions for type and association
 * numbers, runs SQL text, and builds drop scripts. setDatabaseConnectionName and setDatabaseUser
 * must come before connect, because connect builds the URL from the first and logs in as the
 * second. The user name also qualifies the ClassFacade calls and filters the dictionary queries.
 * The query methods check the shared connection first, then either throw NotConnectedException or
 * report through the GeneratorObserver. Script text flows from produceStatementSequence to
 * executeStatementSequence to executeStatement.
 */
package cymeRel;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Vector;

import model.AssociationNumberTable;
import model.TypeNumberTable;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleDriver;

import selbeRex.GeneratorObserver;

public class Database
{
	/**
	 * Stored upper-cased by setDatabaseUser so it matches the OWNER column of ALL_OBJECTS; it also
	 * prefixes the ClassFacade package in the callable statements.
	 */
	private static String databaseUserName = null;
	
	/**
	 * Single connection shared by every method; null means disconnected, and each database entry
	 * point tests it first.
	 */
	private static Connection connection = null;
	/**
	 * Created and registered with DriverManager on the first connect only.
	 */
	private static OracleDriver driver = null;
 
	/**
	 * connect appends databaseConnectionName to this prefix to form the JDBC URL.
	 */
	private final static String DatabaseProtocol = "jdbc:oracle:thin:@";
	
	private static String databaseConnectionName;
	/**
	 * USER_ALL_TABLES lists only the logged-in user's tables, so unlike the sequence and package
	 * queries this one needs no OWNER filter.
	 */
	private final static String GetTableNamesQuery = "select TABLE_NAME from USER_ALL_TABLES";
	
	private final static String getSequencerNamesQuery()
	{
		return "select OBJECT_NAME from ALL_OBJECTS where OBJECT_TYPE = 'SEQUENCE' and OWNER = '" + escapeLiteral(databaseUserName) + "'";
	}
	
	private final static String getPackageNamesQuery()
	{
		return "select OBJECT_NAME from ALL_OBJECTS where OBJECT_TYPE = 'PACKAGE' and OWNER = '" + escapeLiteral(databaseUserName) + "'";
	}
	
	private static String getPackageBodyTextQuery(String name) 
	{ 
		// Rows come ordered by line, so getPackageBodyText appends them in source order; the name
		// is upper-cased before comparison.
		return "select text from user_source where name = '" + escapeLiteral(name.toUpperCase()) + "' and type = 'PACKAGE BODY' order by line";
	}
	
	// Doubles single quotes so the value can be embedded in an SQL string literal
	private static String escapeLiteral(String value)
	{
		// Null is returned unchanged.
		if (value == null)
			return value;
		return value.replace("'", "''");
	}
	
	public static void setDatabaseConnectionName(String name)
	{
		databaseConnectionName = name;
	}

	public static String getDatabaseConnectionName()
	{
		return databaseConnectionName;
	}

	/**
	 * Kept after connect so executeStatementSequence can reopen the connection with the same
	 * password.
	 */
	private static char[] currentPassword;
	
	
	// Connection creation/destruction
	
	private Database()
	{	// Hide constructor
	}
	
	public static String getDatabaseUserName()
	{
		return databaseUserName;
	}
	
	public static void setDatabaseUser(String name)
	{
		// A null name throws NullPointerException here.
		databaseUserName = name.toUpperCase();
	}

	public static void disconnect() 	
		throws SQLException
	{
		if (connection != null)
		{
			connection.close();
			// Reset so later checks see the disconnected state and the next connect opens a fresh
			// connection.
			connection = null;
		}
	}
	
	public static void connect(char[] password) 
		throws SQLException
	{
		currentPassword = password;
		// Built char by char because getConnection takes the password as a String.
		String pw = "";
		for (int i = 0; i < password.length; i++)
			pw += password[i];
		
		if (driver == null)
		{
			driver  = new OracleDriver();
			DriverManager.registerDriver(driver);
		}
		// An existing connection is kept as is, so calling connect again with another user or
		// password changes nothing until disconnect.
		if (connection == null)
		{
			connection =
				DriverManager.getConnection(
					DatabaseProtocol + databaseConnectionName,
					databaseUserName,
					pw);
			// With auto-commit each executed statement is committed on its own, so a failed
			// statement in a sequence does not undo earlier ones.
			connection.setAutoCommit(true);
		}
	}
	
	
	// Executing queries and statements

	public static void executeStatement(String sqlStatement, GeneratorObserver observer) 
		throws NotConnectedException
	{
		// Carriage returns become spaces and trailing slashes and whitespace are stripped before
		// the text is sent.
		sqlStatement = removeCarriageReturns(sqlStatement);
		sqlStatement = removeSlashesAtEnd(sqlStatement);
		
		// Unlike the name queries this throws instead of reporting, so executeStatementSequence
		// can collect the exception.
		if (connection == null)
			throw new NotConnectedException();
		try
		{
			Statement stmt = connection.createStatement();
			stmt.execute(sqlStatement);
			stmt.close();
		}
		catch (SQLException sqlException)
		{
			// SQL failures are only reported; the caller goes on with the next statement.
			observer.sendSQLError(sqlException);			
		}
	}

	public static Vector<String> getTableNames(GeneratorObserver observer)
	{
		Vector<String> result = new Vector<String>();
		
		// Returns an empty vector when disconnected, so the delete-script generators then produce
		// an empty script.
		if (connection == null)
		{
			observer.sendMessage("Not connected to database!!!"); 
			return result;
		}
		
		try
		{	
			Statement stmt = connection.createStatement();
			ResultSet queryResult = stmt.executeQuery(GetTableNamesQuery);
			
			while(queryResult.next())
				result.add(queryResult.getString(1));
			
			queryResult.close();
			stmt.close();		
		}
		catch (SQLException sqlException)
		{
			observer.sendSQLError(sqlException);
		}
		// After an SQL error the vector holds the names read before the failure.
		return result;
	}
	
	public static Vector<String> getPackageNames(GeneratorObserver observer)
	{
		Vector<String> result = new Vector<String>();
		if (connection == null)
		{
			observer.sendMessage("Not connected to database!!!"); 
			return result;
		}		
		try
		{	
			Statement stmt = connection.createStatement();
			// Filters ALL_OBJECTS by the upper-cased user name set through setDatabaseUser.
			String query = getPackageNamesQuery();
			ResultSet queryResult = stmt.executeQuery(query);
			
			while(queryResult.next())
				result.add(queryResult.getString(1));
			
			queryResult.close();
			stmt.close();
		}
		catch (SQLException sqlException)
		{
			observer.sendSQLError(sqlException);
		}
		return result;
	}

	public static Vector<String> getSequencerNames(GeneratorObserver observer)
	{
		Vector<String> result = new Vector<String>();
		if (connection == null)
		{
			observer.sendMessage("Not connected to database!!!"); 
			return result;
		}		
		try
		{	
			Statement stmt = connection.createStatement();
			String query = getSequencerNamesQuery();
			
			ResultSet queryResult = stmt.executeQuery(query);
			
			while(queryResult.next())
				result.add(queryResult.getString(1));
			
			queryResult.close();
			stmt.close();		
		}
		catch (SQLException sqlException)
		{
			observer.sendSQLError(sqlException);
		}
		return result;
	}

	public static TypeNumberTable getExistingTypeNumbers() 	
		 throws NotConnectedException
	{
		TypeNumberTable result = new TypeNumberTable();

		if (connection == null)
			throw new NotConnectedException(); 
		
		OracleCallableStatement callable;
		try
		{
			// The function is qualified with the user's schema and returns a ref cursor, read
			// through the Oracle-specific getCursor.
			callable = (OracleCallableStatement) connection.prepareCall(
				"Begin ? := " + databaseUserName + ".ClassFacade.getTypeInfos; end;");
			callable.registerOutParameter(1, -10); // Oracle cursor type
			callable.execute();
			ResultSet list = callable.getCursor(1);
				
			// Column 2 is read as the type name and columns 1 and 3 as numbers, passed in the
			// order retrieveCurrentNumbers uses for TypeNo and Concrete.
			while( list.next())
			result.add(
					list.getString(2),
					list.getLong(1),
					list.getLong(3));

			list.close();
			callable.close();
		}
		catch (SQLException e)
		{
			// Errors are printed, not rethrown, and whatever was read so far is returned.
			System.out.println(e.getMessage());
		}
		
		return result;
	}
	
	public static AssociationNumberTable getExistingAssociationNumbers() 
		throws NotConnectedException
	{
		AssociationNumberTable result = new AssociationNumberTable();
		
		if (connection == null)
			throw new NotConnectedException(); 
		
		OracleCallableStatement callable;
		
		try
		{
			callable = 
				(OracleCallableStatement) connection.prepareCall( 
						"Begin ? := " + databaseUserName + ".ClassFacade.getAssociationInfos; end;");
			callable.registerOutParameter(1, -10); // Oracle cursor type
			
			callable.execute();
			ResultSet list = callable.getCursor(1);
			
			// Columns are passed in the order 1, 3, 2, 4, 5, with column 3 read as a string and
			// the others as longs.
			while( list.next())
			{
				result.add(
						list.getLong(1),
						list.getString(3),
						list.getLong(2),
						list.getLong(4),
						list.getLong(5)); 
			}
			list.close();
			callable.close();
		}
		catch (SQLException e)
		{
			System.out.println(e.getMessage());
		}
		
		return result;
	}
	
	public static String getPackageBodyText(String name, GeneratorObserver observer)
	{
		if (connection == null)
		{
			observer.sendMessage("Not connected to database!!!");
			// Returns null when disconnected, but an empty or partial string after an SQL error.
			return null;
		}
		StringBuffer result = new StringBuffer();
		try { 
			Statement stmt = connection.createStatement();
			String query = getPackageBodyTextQuery(name);
			
			ResultSet queryResult = stmt.executeQuery(query);
			
			// Lines are appended without any separator.
			while(queryResult.next())
				result.append(queryResult.getString(1));
			
			queryResult.close();
			stmt.close();
		}
		catch (SQLException sqlException) 
		{ 
			observer.sendSQLError(sqlException); 
		}
		
		return result.toString();
	}
	
	
	// Query execution
	
	private static String removeSlashesAtEnd(String sqlStatement)
	{
		// Walks back over any mix of '/' and whitespace: "end;\n/\n" becomes "end;", and a string
		// made only of such characters becomes empty.
		int currentEndPosition = sqlStatement.length();
		while (currentEndPosition > 0
		&& (sqlStatement.charAt(currentEndPosition - 1) == '/'
		|| Character.isWhitespace(sqlStatement.charAt(currentEndPosition - 1))))
			currentEndPosition--;
		return sqlStatement.substring(0, currentEndPosition);
	}

	private static String removeCarriageReturns(String string)
	{
		// Replaces rather than deletes, so the length stays the same: "a\r\nb" becomes "a \nb".
		StringBuffer buffer = new StringBuffer(string);
		for (int i = 0; i < buffer.length(); i++)
		{
			if (buffer.charAt(i) == '\r')
				buffer.setCharAt(i, ' ');
		}
		return buffer.toString();
	}

	public static void executeStatementSequence(Vector<String> statementSequence, GeneratorObserver observer) 
		throws NotConnectedException, SQLException
	{
		Iterator<String> statements = statementSequence.iterator();
		// Only the last NotConnectedException is kept; every statement is still attempted and
		// observer.step runs once per statement, even after failures.
		NotConnectedException notConnectedException = null;
		while (statements.hasNext())
		{
			String currentStatement = statements.next();
			try
			{
				executeStatement(currentStatement, observer);
			}
			catch (NotConnectedException nce)
			{
				notConnectedException = nce;
			}
			finally
			{		
				observer.step();
			}
		}
		// Rethrown only after all statements were attempted; in that case no reconnect happens.
		if (notConnectedException != null)
			throw notConnectedException;
		
		// After a run without NotConnectedException the connection is closed and reopened with the
		// stored password; an SQLException from this propagates.
		if (connection != null) 
		{
			disconnect(); connect(currentPassword);
		}
	}
	
	public static Vector<String> produceStatementSequence(String statementSequence)
	{
		Vector<String> result = new Vector<String>();

		int currentStartPosition = 0;
		// Splits at each ';' and drops the separators: "a;b;c" gives ["a", "b"], because text
		// after the last ';' is not added. Pieces are not trimmed, and any ';', even inside a
		// literal or PL/SQL block, splits.
		int currentEndPosition = statementSequence.indexOf(";");
		while (currentEndPosition > 0)
		{
			String currentStatement = statementSequence.substring(currentStartPosition, currentEndPosition);
			result.add(currentStatement);
			currentStartPosition = currentEndPosition + (";").length();
			currentEndPosition = statementSequence.indexOf(";", currentStartPosition);
		}
		
		return result;
	}

	public static boolean isConnectable()
	{
		// True only when no connection is open and a non-empty connection name has been set.
		if (connection == null && ! getDatabaseConnectionName().equals(""))
			return true;
		else
			return false;
	}
	
	public static String generateAllSchemaDeleteScript(GeneratorObserver observer) throws NotConnectedException
	{
		// Sequences come before tables; each statement ends in ";\n", the form
		// produceStatementSequence splits.
		Iterator<String> sequencers = getSequencerNames(observer).iterator();
		
		StringBuffer result = new StringBuffer();
		
		while (sequencers.hasNext())
		{
			String currentSequenceName = sequencers.next();
			result.append(createDropSequencerStatement(currentSequenceName));
		}
		
		Iterator<String> tables = getTableNames(observer).iterator();
		while (tables.hasNext())
		{
			String currentTableName = tables.next();
			result.append(createDropTableStatement(currentTableName));
		}
		
		return result.toString();
	}
	
	public static String generateAllPackagesDeleteScript(GeneratorObserver observer) throws NotConnectedException
	{
		Iterator<String> packages = getPackageNames(observer).iterator();
		StringBuffer result = new StringBuffer();
		
		while (packages.hasNext())
		{
			String currentPackageName = packages.next();
			result.append(createDropPackageStatement(currentPackageName));
		}
		
		return result.toString();
	}

	private static String createDropPackageStatement(String currentPackageName) 
	{
		return "drop package " + currentPackageName + ";\n";
	}

	private static String createDropTableStatement(String currentTableName)
	{
		// cascade constraints lets a table be dropped while foreign keys of other tables still
		// reference it, so the order of table names does not matter.
		return "drop table " + currentTableName + " cascade constraints;\n";
	}
	
	private static String createDropSequencerStatement(String currentSequenceName)
	{
		return "drop sequence " + currentSequenceName + ";\n";
	}
	
}
