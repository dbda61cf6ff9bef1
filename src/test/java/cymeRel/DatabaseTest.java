/*
 * Exercises the Database calls and the table and package jobs end to end. setUp points the
 * oracle.stub.dir property at a fresh temporary folder, sets a connection name and user, and
 * connects. The tests then build a small schema and one package from SQL text, run a job, and read
 * the catalogue back by name. Errors from every call reach the observer rather than being thrown,
 * so each test asserts that the collected error list is still empty. tearDown disconnects, clears
 * the property and deletes the folder, so no state carries over between tests.
 */
package cymeRel;

import java.io.File;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

import junit.framework.TestCase;
import model.Model;
import model.NameStructure;
import selbeRex.GeneratorException;
import selbeRex.GeneratorObserver;
import view.PackageDeleter;
import view.TableDeleter;
import view.TableRefresher;

/** The database jobs of the main window, run as the window runs them, on the Oracle stand-in in a temporary folder. */
public class DatabaseTest extends TestCase {

	// In the shape the schema generator writes it; StringValue has a "value" column like the meta schema
	private static final String Schema =
		"create sequence SArtcl nocache;\n\n"
		+ "create table Artcl(\n    id number primary key,\n    ArtclNm varchar2(2000)\n);\n\n"
		+ "create table Ordr(\n    id number primary key,\n    OrdrArtcl number,\n"
		+ "    constraint FOrdrArtcl foreign key (OrdrArtcl) references Artcl(id)\n);\n\n"
		+ "create table StringValue(\n    id number primary key,\n    value varchar2(2000)\n);\n";
	/**
	 * Specification and body each end with a line holding only a slash, and they are sent whole
	 * through executeStatement. The body test later strips the leading "create or replace " and
	 * everything from that slash on.
	 */
	private static final String PackageSpecification = "create or replace package ArtclFacade as\n"
		+ "    function getNm(id number) return varchar2;\nend ArtclFacade;\n/\n";
	private static final String PackageBody = "create or replace package body ArtclFacade as\n"
		+ "    function getNm(id number) return varchar2 is\n    begin\n        return null;\n    end getNm;\nend ArtclFacade;\n/\n";

	private File folder;
	/**
	 * Holds the messages of every error callback in arrival order; an empty vector means that
	 * every call so far succeeded.
	 */
	private final Vector<String> errors = new Vector<String>();

	/**
	 * Progress callbacks are ignored; each of the three error callbacks appends its message to
	 * errors.
	 */
	private final GeneratorObserver observer = new GeneratorObserver() {
		public void setAim(int aim) {}
		public void step(String msg) {}
		public void step() {}
		public void step(int i) {}
		public void addAim(int steps) {}
		public void sendError(GeneratorException ex) { errors.add(ex.getMessage()); }
		public void sendSQLError(SQLException e) { errors.add(e.getMessage()); }
		public void sendMessage(String message) { errors.add(message); }
	};

	/**
	 * The connection name and the user must be set before connect, which takes the password as a
	 * char array.
	 */
	protected void setUp() throws Exception {
		folder = Files.createTempDirectory("goja-db").toFile();
		System.setProperty("oracle.stub.dir", folder.getPath());
		Database.setDatabaseConnectionName("localhost:1521:GOJA");
		Database.setDatabaseUser("shop");
		Database.connect("secret".toCharArray());
	}

	protected void tearDown() throws Exception {
		Database.disconnect();
		System.clearProperty("oracle.stub.dir");
		delete(folder);
	}

	/**
	 * Deletes depth-first, children before their parent, because File.delete fails on a non-empty
	 * directory. listFiles returns null for a plain file, which ends the recursion.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}

	/**
	 * produceStatementSequence splits the script into single statements for
	 * executeStatementSequence. The package specification goes in before its body.
	 */
	private void createSchemaAndPackage() throws Exception {
		Database.executeStatementSequence(Database.produceStatementSequence(Schema), observer);
		Database.executeStatement(PackageSpecification, observer);
		Database.executeStatement(PackageBody, observer);
		assertEquals(new Vector<String>(), errors);
	}

	/**
	 * Returns a sorted copy so that the table names can be compared whatever order the catalogue
	 * returns them in.
	 */
	private static Vector<String> sorted(Vector<String> names) {
		String[] result = names.toArray(new String[0]);
		Arrays.sort(result);
		return new Vector<String>(Arrays.asList(result));
	}

	/**
	 * isConnectable is false while connected and true after disconnect. A wrong password throws
	 * SQLException whose message mentions the password and leaves the state unconnected, and a
	 * later correct connect succeeds.
	 */
	public void testConnectDisconnectAndWrongPasswordOnExistingDatabase() throws Exception {
		assertFalse(Database.isConnectable());
		Database.disconnect();
		assertTrue(Database.isConnectable());
		try {
			Database.connect("wrong".toCharArray());
			fail();
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().toLowerCase().contains("password"));
		}
		assertTrue(Database.isConnectable());
		Database.connect("secret".toCharArray());
		assertFalse(Database.isConnectable());
	}

	public void testGeneratedSchemaIsCreatedAndReadBack() throws Exception {
		createSchemaAndPackage();
		assertEquals(Arrays.asList("ARTCL", "ORDR", "STRINGVALUE"), sorted(Database.getTableNames(observer)));
		assertEquals(Arrays.asList("SARTCL"), Database.getSequencerNames(observer));
		assertEquals(Arrays.asList("ARTCLFACADE"), Database.getPackageNames(observer));
		// The expected text runs from "package body ArtclFacade as" to "end ArtclFacade;": the
		// create-or-replace prefix and the slash line are removed and the result is trimmed.
		assertEquals(PackageBody.substring("create or replace ".length(), PackageBody.indexOf("/\n")).trim(),
				Database.getPackageBodyText("ArtclFacade", observer));
		assertEquals(new Vector<String>(), errors);
	}

	/**
	 * TableDeleter must drop every table and sequence and leave the package untouched.
	 */
	public void testDeleteTablesDropsAllTablesAndSequences() throws Exception {
		createSchemaAndPackage();
		new TableDeleter(observer).run();
		assertEquals(new Vector<String>(), errors);
		assertEquals(new Vector<String>(), Database.getTableNames(observer));
		assertEquals(new Vector<String>(), Database.getSequencerNames(observer));
		assertEquals(Arrays.asList("ARTCLFACADE"), Database.getPackageNames(observer));
	}

	/**
	 * After PackageDeleter, the body text of the dropped package comes back as the empty string,
	 * and all three tables remain.
	 */
	public void testDeletePackagesDropsAllPackages() throws Exception {
		createSchemaAndPackage();
		new PackageDeleter(observer).run();
		assertEquals(new Vector<String>(), errors);
		assertEquals(new Vector<String>(), Database.getPackageNames(observer));
		assertEquals("", Database.getPackageBodyText("ArtclFacade", observer));
		assertEquals(3, Database.getTableNames(observer).size());
	}

	/**
	 * Row 1 is inserted first. TableRefresher then recreates the schema from the script in the
	 * generated target directory of model Shop. Because id is the primary key, inserting id 1
	 * again without error shows that the old row is gone.
	 */
	public void testClearTablesRecreatesTheSchemaFromTheModelScript() throws Exception {
		createSchemaAndPackage();
		Database.executeStatement("insert into Artcl (id, ArtclNm) values (1, 'pen')", observer);
		Model model = new Model();
		model.setName(new NameStructure("Shop"));
		FileManagement.setOracleTargetDirectory(folder);
		FileManagement.generateOracleDirectory(model);
		// The script is named after the model, so model Shop gets Shop.sql in the current target
		// directory.
		Files.write(new File(FileManagement.getCurrentOracleTarget(), "Shop.sql").toPath(), Schema.getBytes());
		new TableRefresher(observer).run();
		assertEquals(new Vector<String>(), errors);
		assertEquals(Arrays.asList("ARTCL", "ORDR", "STRINGVALUE"), sorted(Database.getTableNames(observer)));
		assertEquals(Arrays.asList("SARTCL"), Database.getSequencerNames(observer));
		Database.executeStatement("insert into Artcl (id, ArtclNm) values (1, 'pen')", observer);
		assertEquals("the old row is gone", new Vector<String>(), errors);
	}
}
