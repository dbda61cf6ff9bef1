// Stands in for Oracle Database and its JDBC driver: hands the SQL to an H2 database in Oracle mode, keeps
// package source as text (listed in ALL_OBJECTS, read back from USER_SOURCE) and runs no other PL/SQL.
package oracle.jdbc.driver;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleDriver implements Driver
{
	// Folder of the database files, one per sid or service; the working directory by default
	public static final String DirectoryProperty = "oracle.stub.dir";

	/**
	 * Only thin URLs with host, port and a SID or service name match; connect returns null for any
	 * other form, unlike the Oracle driver, which also takes other URL forms such as TNS
	 * descriptors.
	 */
	private static final Pattern Url = Pattern.compile("jdbc:oracle:thin:@(?://)?[^:/]+:\\d+[:/]([\\w.$#-]+)");
	private static final String Space = "(?:\\s|--[^\\n]*(?:\\n|$)|/\\*.*?\\*/)*";
	private static final String Name = "(?:(?:\"[^\"]+\"|[\\w$#]+)\\.)?(\"[^\"]+\"|[\\w$#]+)";
	private static final Pattern CreatePackage = Pattern.compile(
		Space + "create\\s+(or\\s+replace\\s+)?(package(?:\\s+body)?)\\s+" + Name + ".*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern DropPackage = Pattern.compile(
		Space + "drop\\s+package\\s+(body\\s+)?" + Name + "\\s*;?\\s*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern PlSql = Pattern.compile(
		Space + "(?:begin|declare|create\\s+(?:or\\s+replace\\s+)?(?:procedure|function|trigger))\\b.*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	public Connection connect(String url, Properties info) throws SQLException
	{
		Matcher matcher = Url.matcher(url);
		if (!matcher.matches())
			return null;
		File file = new File(System.getProperty(DirectoryProperty, "."), matcher.group(1));
		// Oracle takes VALUE as a column name (the meta schema has one), H2 only when told so
		Connection h2 = DriverManager.getConnection("jdbc:h2:file:" + file.getAbsolutePath() + ";MODE=Oracle;NON_KEYWORDS=VALUE", info);
		// Each user works in a schema of his name; the dictionary views live in SYS
		String schema = "\"" + h2.getMetaData().getUserName().replace("\"", "\"\"") + "\"";
		Statement setup = h2.createStatement();
		for (String sql : new String[] {
			"create schema if not exists " + schema,
			"set schema " + schema,
			"create schema if not exists SYS",
			"create table if not exists SYS.PACKAGE_SOURCE(OWNER varchar, NAME varchar, TYPE varchar, LINE int, TEXT varchar, primary key(OWNER, NAME, TYPE, LINE))",
			"create or replace view SYS.USER_ALL_TABLES as select TABLE_NAME from INFORMATION_SCHEMA.TABLES"
				+ " where TABLE_SCHEMA = CURRENT_USER and TABLE_TYPE = 'BASE TABLE'",
			"create or replace view SYS.ALL_OBJECTS as"
				+ " select TABLE_SCHEMA OWNER, TABLE_NAME OBJECT_NAME, case TABLE_TYPE when 'VIEW' then 'VIEW' else 'TABLE' end OBJECT_TYPE from INFORMATION_SCHEMA.TABLES"
				+ " union all select SEQUENCE_SCHEMA, SEQUENCE_NAME, 'SEQUENCE' from INFORMATION_SCHEMA.SEQUENCES"
				+ " union all select distinct OWNER, NAME, TYPE from SYS.PACKAGE_SOURCE",
			"create or replace view SYS.USER_SOURCE as select NAME, TYPE, LINE, TEXT from SYS.PACKAGE_SOURCE where OWNER = CURRENT_USER",
			"set schema_search_path " + schema + ", SYS"})
			setup.execute(sql);
		setup.close();
		return (Connection) Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] {Connection.class},
			(proxy, method, args) -> {
				if (method.getName().equals("createStatement"))
					return statement(Statement.class, h2, (Statement) invoke(h2, method, args));
				// Calls starting with begin, declare or a create of a procedure, function or
				// trigger get a statement without a target that accepts close, set and register
				// calls but throws SQLFeatureNotSupportedException on any other call, where Oracle
				// runs the block.
				if (method.getName().equals("prepareCall"))
					return statement(OracleCallableStatement.class, h2,
						PlSql.matcher((String) args[0]).matches() ? null : (Statement) invoke(h2, method, args));
				return invoke(h2, method, args);
			});
	}

	// A statement of H2 (none for a PL/SQL call) that keeps package source itself and refuses PL/SQL
	private static Object statement(Class<?> type, Connection h2, Statement target)
	{
		return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] {type},
			(proxy, method, args) -> {
				String name = method.getName();
				if (target == null)
				{
					if (name.equals("close") || name.startsWith("set") || name.startsWith("register"))
						return null;
					throw noPlSql();
				}
				if (name.equals("getCursor"))
					return (ResultSet) ((CallableStatement) target).getObject((Integer) args[0]);
				if (name.startsWith("execute") && args != null && args[0] instanceof String)
				{
					if (PlSql.matcher((String) args[0]).matches())
						throw noPlSql();
					if (!name.equals("executeQuery") && keepPackage(h2, (String) args[0]))
						return method.getReturnType() == boolean.class ? (Object) false : method.getReturnType() == long.class ? (Object) 0L : (Object) 0;
				}
				return invoke(target, method, args);
			});
	}

	private static SQLException noPlSql()
	{
		return new SQLFeatureNotSupportedException("The Oracle stand-in (H2) does not run PL/SQL");
	}

	// Creates or drops a package (body) as source text; false if sql is no such statement
	private static boolean keepPackage(Connection h2, String sql) throws SQLException
	{
		Matcher create = CreatePackage.matcher(sql);
		Matcher drop = DropPackage.matcher(sql);
		// A package or package body is only stored as source text, line by line, and never
		// compiled, so errors in it go unreported, unlike Oracle.
		if (create.matches())
		{
			String type = create.group(2).toUpperCase().replaceAll("\\s+", " ");
			String name = identifier(create.group(3));
			if (create.group(1) != null)
				update(h2, "delete from SYS.PACKAGE_SOURCE where OWNER = CURRENT_USER and NAME = ? and TYPE = ?", name, type);
			String[] lines = sql.substring(create.start(2)).split("(?<=\n)");
			try
			{
				for (int i = 0; i < lines.length; i++)
					update(h2, "insert into SYS.PACKAGE_SOURCE values (CURRENT_USER, ?, ?, ?, ?)", name, type, i + 1, lines[i]);
			}
			catch (SQLException e)
			{	// Only the first line can collide: the package (body) exists and no "or replace" was given
				if (!"23505".equals(e.getSQLState()))
					throw e;
				throw new SQLException("ORA-00955: name is already used by an existing object", "42000", 955, e);
			}
			return true;
		}
		if (drop.matches())
		{
			String name = identifier(drop.group(2));
			if (update(h2, "delete from SYS.PACKAGE_SOURCE where OWNER = CURRENT_USER and NAME = ? and TYPE like ?",
					name, drop.group(1) == null ? "PACKAGE%" : "PACKAGE BODY") == 0)
				throw new SQLException("ORA-04043: object " + name + " does not exist", "42000", 4043);
			return true;
		}
		return false;
	}

	private static String identifier(String name)
	{
		return name.startsWith("\"") ? name.substring(1, name.length() - 1) : name.toUpperCase();
	}

	private static int update(Connection h2, String sql, Object... values) throws SQLException
	{
		PreparedStatement statement = h2.prepareStatement(sql);
		for (int i = 0; i < values.length; i++)
			statement.setObject(i + 1, values[i]);
		int result = statement.executeUpdate();
		statement.close();
		return result;
	}

	private static Object invoke(Object target, Method method, Object[] args) throws Throwable
	{
		try
		{
			return method.invoke(target, args);
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
	}

	public boolean acceptsURL(String url)
	{
		return Url.matcher(url).matches();
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion()
	{
		return 1;
	}

	public int getMinorVersion()
	{
		return 0;
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
