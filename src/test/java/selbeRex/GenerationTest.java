/*
 * Runs the code generators on model texts written to a temporary folder, much as the main window
 * does, and checks what they produce. Some tests check the files written, some compile the Java
 * workspace with the system compiler, and one loads and calls the generated server. setUp points
 * FileManagement's Java and Oracle targets at fresh folders, turns the backup off and disconnects
 * the database; these are static settings that carry over from test to test. model() must run
 * before each generation because it sets the model directory to read. Each generation gets a new
 * Observer, whose error and step count assertRanToItsEnd checks, and tearDown deletes the whole
 * folder.
 */
package selbeRex;

import cymeRel.Database;
import cymeRel.FileManagement;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import junit.framework.TestCase;

import model.Model;

/**
 * Runs the generators as the main window starts them (view.View.generate and the clip button),
 * on model texts in a temporary folder.
 */
public class GenerationTest extends TestCase {

	/**
	 * A small model with an exception, an interface, an implementing class and a to-many field.
	 * Its output files are the ones checked after generating without a database.
	 */
	private static final String Shop =
		"model Shop {\n"
		+ "  exception OutOfStock { String article; }\n"
		+ "  interface Priced { Fraction price(); }\n"
		+ "  class Article implements Priced {\n"
		+ "    String name;\n"
		+ "    Fraction price();\n"
		+ "  }\n"
		+ "  class Order { Article ** articles; }\n"
		+ "}\n";

	/**
	 * A model with a hierarchy, a string subtype with a pattern and a server. The Oracle tests
	 * expect a package named NdFacade for its class Node.
	 */
	private static final String Town =
		"model Town {\n"
		+ "  hierarchy H;\n"
		+ "  string subtype Zip ::= '[0123456789]+';\n"
		+ "  class Node {\n"
		+ "    Zip zip;\n"
		+ "    Node ** children hierarchy H;\n"
		+ "  }\n"
		+ "  server Server { Node ** nodes; }\n"
		+ "}\n";

	/** The README's example. */
	private static final String Example =
		"model Shop {\n"
		+ "  exception OutOfStock { String article; }\n"
		+ "  interface Priced { Fraction price(); }\n"
		+ "  class Article implements Priced {\n"
		+ "    String name;\n"
		+ "    Fraction unitPrice;\n"
		+ "    Integer stock;\n"
		+ "    Fraction price();\n"
		+ "  }\n"
		+ "  class Customer {\n"
		+ "    String name;\n"
		+ "    Date birthday;\n"
		+ "    Order ** orders;\n"
		+ "    void rename(String newName);\n"
		+ "  }\n"
		+ "  class Order {\n"
		+ "    Timestamp placed;\n"
		+ "    Article ** articles;\n"
		+ "    void add(Article article) throws OutOfStock;\n"
		+ "  }\n"
		+ "  server Server { Customer ** customers; }\n"
		+ "}\n";

	/** Models of the language's constructs beyond the example: to-one fields, singletons, enumerations, covers,
	 * decorators, final and pre-initialize, maps, filters */
	private static final String Kinds =
		"model Kinds {\n"
		+ "  exception Oops { String why; }\n"
		+ "  singleton Config { String title; void reset(); }\n"
		+ "  abstract class Color (Red, Green, Blue) { }\n"
		+ "  interface Named { String label(); }\n"
		+ "  class Base { String name; }\n"
		+ "  class Other { Integer number; }\n"
		+ "  class Sub extends Base covers Other { Date day; }\n"
		+ "  final class Leaf { String name; }\n"
		+ "  transient class Wrapper decorates Item { derived String label; }\n"
		+ "  class Item implements Named {\n"
		+ "    String name;\n"
		+ "    String label();\n"
		+ "    Color color;\n"
		+ "    Config config;\n"
		+ "    mapped String code;\n"
		+ "    skip-view Box home;\n"
		+ "    pre-initialize Box first;\n"
		+ "    Named named;\n"
		+ "  }\n"
		+ "  class Box {\n"
		+ "    filtered Item ** items;\n"
		+ "    symmetric Item ** more;\n"
		+ "    Item ** String ** byName;\n"
		+ "    observe Item watched;\n"
		+ "    one-to-one Item main;\n"
		+ "  }\n"
		+ "  server Server { Box ** boxes; Base ** bases; Other ** others; Config config; }\n"
		+ "}\n";

	/** Active operations, on a class, an interface and the server */
	private static final String Active =
		"model Active {\n"
		+ "  exception Oops { String why; }\n"
		+ "  class Item { String name; active void run(); }\n"
		+ "  interface Runner { active void go(); }\n"
		+ "  server Server { Item ** items; active void start(); }\n"
		+ "}\n";

	/** An active class; the generator refuses it when all classes are invokers */
	private static final String Worker =
		"model Worker {\n"
		+ "  exception Oops { String why; }\n"
		+ "  active class Worker { String job; void work(); }\n"
		+ "  server Server { Worker ** workers; }\n"
		+ "}\n";

	/** A model without exceptions */
	private static final String NoExc =
		"model NoExc {\n"
		+ "  class Item { String name; }\n"
		+ "  server Server { Item ** items; }\n"
		+ "}\n";

	/**
	 * A model whose server operations take and return each base type, plus operations and
	 * parameters with each modifier.
	 */
	private static final String Orders =
		"model Orders {\n"
		+ "  exception Problem { String reason; }\n"
		+ "  exception BigProblem extends Problem { Integer size; }\n"
		+ "  string subtype Zip ::= '[0123456789]+';\n"
		+ "  class Item {\n"
		+ "    String name;\n"
		+ "    Zip zip;\n"
		+ "    void relocate(Zip newZip);\n"
		+ "    void check(Integer x) throws BigProblem;\n"
		+ "  }\n"
		+ "  server Server {\n"
		+ "    Item ** items;\n"
		+ "    String echoString(String s);\n"
		+ "    Text echoText(Text t);\n"
		+ "    Integer echoInteger(Integer i);\n"
		+ "    Fraction echoFraction(Fraction f);\n"
		+ "    Date echoDate(Date d);\n"
		+ "    Timestamp echoTimestamp(Timestamp t);\n"
		+ "    Item findItem(Item item);\n"
		+ "    Item ** findItems(String pattern);\n"
		+ "    void doAll(String a, Text b, Integer c, Fraction d, Date e, Timestamp f, Item g);\n"
		+ "    void register(Zip zip);\n"
		+ "    void run(String s) throws Problem;\n"
		+ "    void login(String user, String pw PASSWORD);\n"
		+ "    void put(String a final, Integer b final);\n"
		+ "    checked void both(String a checked, String b checked);\n"
		+ "    checked void pair(String a, String b);\n"
		+ "    no-view void hiddenOp(String s);\n"
		+ "    synchronized void touch(String s);\n"
		+ "    event void happened();\n"
		+ "  }\n"
		+ "}\n";

	/**
	 * Must match the generated line exactly, including the newline. The tests insert their own
	 * text right after it to see whether it survives regeneration.
	 */
	private static final String ProtectedPartBegin =
		"/* Start of protected part that is not overridden by persistence generator */\n";

	/** Counts the steps as the main window's progress bar does. */
	private static class Observer implements GeneratorObserver {
		/**
		 * Steps announced, grown by addAim and reset by setAim.
		 */
		int aim;
		/**
		 * Steps done since the last setAim.
		 */
		int value;
		/**
		 * The last error the generator sent, or null if it sent none.
		 */
		GeneratorException error;

		public void setAim(int aim) {
			this.aim = aim;
			// Resetting here means value counts only the steps that belong to the current aim.
			this.value = 0;
		}

		public void addAim(int steps) {
			aim += steps;
		}

		public void step(String msg) {
			value++;
		}

		public void step() {
			value++;
		}

		public void step(int i) {
			value += i;
		}

		public void sendError(GeneratorException ex) {
			error = ex;
		}

		/**
		 * Ignored: database errors are not checked here.
		 */
		public void sendSQLError(SQLException e) {
		}

		public void sendMessage(String message) {
		}
	}

	private File root;
	private File workspace;
	private File oracleTarget;
	private Observer observer;

	@Override
	protected void setUp() throws Exception {
		// Each test gets its own folder, so files from one test never show up in another.
		root = Files.createTempDirectory("generation").toFile();
		workspace = folder("workspace");
		oracleTarget = folder("oracle");
		FileManagement.setJavaTargetDirectory(workspace);
		FileManagement.setOracleTargetDirectory(oracleTarget);
		// The backup is off unless a test turns it on.
		FileManagement.setJavaBackupDirectory(null);
		// With no connection, the Oracle output goes only to script files in the Oracle target.
		Database.disconnect();
		// A static setting, so it is reset in case an earlier test left it changed.
		Model.setShortNames(false);
	}

	@Override
	protected void tearDown() throws Exception {
		try (Stream<java.nio.file.Path> paths = Files.walk(root.toPath())) {
			// Reverse order deletes the children before their folders, because File.delete fails
			// on a folder that is not empty.
			paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
		}
	}

	private File folder(String name) {
		File result = new File(root, name);
		// An existing folder is reused; the result of mkdirs is not checked.
		result.mkdirs();
		return result;
	}

	/** Writes the model text into name/name.goja and makes it the model of the next generation. */
	private File model(String name, String text) throws IOException {
		File directory = folder(name);
		// For "shop" the file is shop/shop.goja, which some tests later rewrite to change the
		// model.
		Files.writeString(new File(directory, name + ".goja").toPath(), text);
		FileManagement.setModelDirectory(directory);
		return directory;
	}

	/** As view.View.generate with the Meta-Model box unticked. */
	private void generate(boolean withoutDatabaseSelected, boolean withDatabase, boolean clip,
			boolean incremental) {
		// Assigning observer here makes the later checks look at this run only. Only
		// withoutDatabaseSelected and incremental vary; the constructor's other flags stay false.
		run(new HierarchyGenerator(observer = new Observer(), withoutDatabaseSelected, false, false,
				incremental, false, false, false), withDatabase, clip);
	}

	/** As view.View.generate with all generation boxes of the Settings tab ticked, Meta-Model and Secure among them,
	 * into the new workspace folder name. */
	private void generateWithAllBoxes(String name) {
		// A separate workspace keeps this output apart from the previous generation's, and
		// compileWorkspace then walks only this folder.
		workspace = folder(name);
		FileManagement.setJavaTargetDirectory(workspace);
		Generator generator = new MetaGenerator(observer = new Observer(), true, false, true, true, true);
		generator.setStaticOperationsAsTools(true);
		generator.setUseIconVisitor(true);
		generator.setModel(null);
		generator.setWithDatabase(true);
		generator.setClip(false);
		generator.setAllParametersFinal(true);
		generator.setAllClassesInvokers(true);
		generator.setMessagesForEventsOnly(true);
		generator.run();
	}

	/**
	 * Every option is set explicitly, so each run uses a known setup regardless of the generator's
	 * defaults.
	 */
	private void run(Generator generator, boolean withDatabase, boolean clip) {
		generator.setStaticOperationsAsTools(false);
		generator.setUseIconVisitor(false);
		generator.setModel(null);
		generator.setWithDatabase(withDatabase);
		generator.setClip(clip);
		generator.setAllParametersFinal(false);
		generator.setAllClassesInvokers(false);
		generator.setMessagesForEventsOnly(false);
		generator.run();
	}

	private void assertRanToItsEnd() {
		// The error's message becomes the assertion message, so a failed generation shows why.
		assertNull(observer.error == null ? null : observer.error.getMessage(), observer.error);
		// Equal values mean that every announced step was reported as done.
		assertEquals(observer.aim, observer.value);
	}

	/** Compiles the Java workspace as a user does, against the Oracle driver and XML-RPC; returns the errors. */
	private List<String> compileWorkspace(File... moreSources) throws IOException {
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
		try (StandardJavaFileManager files = compiler.getStandardFileManager(diagnostics, null, null);
				Stream<java.nio.file.Path> paths = Files.walk(workspace.toPath())) {
			// The workspace is walked each time, so it holds the sources of the last generation
			// into that folder.
			List<File> sources = paths.map(java.nio.file.Path::toFile).filter(file -> file.getName().endsWith(".java"))
					.collect(Collectors.toList());
			sources.addAll(List.of(moreSources));
			// Classes go to root/classes, where the login test loads them from. The classpath
			// joins the "generated.classpath" property with target/classes.
			List<String> options = List.of("-d", folder("classes").getPath(), "-proc:none", "-nowarn",
					"-classpath", System.getProperty("generated.classpath") + File.pathSeparator + "target/classes");
			compiler.getTask(null, files, diagnostics, options, null, files.getJavaFileObjectsFromFiles(sources)).call();
		}
		// Only errors are returned, so an empty list means the workspace compiled; warnings are
		// dropped.
		return diagnostics.getDiagnostics().stream().filter(diagnostic -> diagnostic.getKind() == Diagnostic.Kind.ERROR)
				.map(Object::toString).collect(Collectors.toList());
	}

	private static String read(File file) throws IOException {
		return Files.readString(file.toPath());
	}

	public void testGenerateWithoutDatabaseWritesTheJavaSourcesOfTheModel() throws IOException {
		model("shop", Shop);
		// The generated sources go into a folder named after the model.
		File model = new File(workspace, "Shop");
		generate(true, false, false, false);
		assertRanToItsEnd();
		assertTrue(new File(model, "model/Article.java").isFile());
		assertTrue(new File(model, "model/OutOfStock.java").isFile());
		assertTrue(new File(model, "persistence/Priced.java").isFile());
		assertTrue(new File(model, "persistence/ArticleList.java").isFile());
		assertTrue(new File(model, "model/visitor/PricedVisitor.java").isFile());
		assertTrue(new File(model, "persistence/Cache.java").isFile());
		// Without a database nothing is written to the Oracle target.
		assertEquals(0, oracleTarget.list().length);
	}

	public void testGeneratedWorkspaceOfTheExampleCompiles() throws IOException {
		model("shop", Example);
		generate(false, false, false, false);
		assertRanToItsEnd();
		assertEquals(List.of(), compileWorkspace());
		// The same workspace is regenerated with a database and must still compile.
		generate(false, true, false, false);
		assertRanToItsEnd();
		assertEquals(List.of(), compileWorkspace());

		generateWithAllBoxes("secure");
		assertRanToItsEnd();
		// The stub is compiled alongside because the clients generated with Secure extend
		// CryptoXmlRpcClient.
		assertEquals(List.of(), compileWorkspace(new File("stubs/org/apache/xmlrpc/CryptoXmlRpcClient.java")));
	}

	public void testGeneratedWorkspacesOfTheLanguageConstructsCompile() throws IOException {
		for (String text : List.of(Kinds, Worker, NoExc, Active, Orders)) {
			// "model Kinds {" gives the substring from 6 to the blank at 11, "Kinds", then
			// "kinds".
			String name = text.substring("model ".length(), text.indexOf(' ', "model ".length())).toLowerCase();
			model(name, text);
			workspace = folder(name + "-plain");
			FileManagement.setJavaTargetDirectory(workspace);
			generate(true, false, false, false);
			assertRanToItsEnd();
			assertEquals(name + " without database", List.of(), compileWorkspace());
			// The all-boxes run makes every class an invoker, which an active class cannot be. The
			// identity comparison works because the list holds the same constants.
			if (text == Worker) continue;
			generateWithAllBoxes(name + "-all");
			assertRanToItsEnd();
			assertEquals(name + " with all boxes", List.of(),
					compileWorkspace(new File("stubs/org/apache/xmlrpc/CryptoXmlRpcClient.java")));
		}
	}

	/** The generated server's login: the first creates the user's server object, a wrong password is refused, and three delay the next login. */
	public void testLoginOfTheGeneratedExample() throws Exception {
		model("shop", Example);
		generate(true, false, false, false);
		assertEquals(List.of(), compileWorkspace());
		List<URL> classPath = new ArrayList<URL>();
		// The folder compileWorkspace wrote the classes to.
		classPath.add(new File(root, "classes").toURI().toURL());
		for (String current : System.getProperty("generated.classpath").split(File.pathSeparator))
			classPath.add(new File(current).toURI().toURL());
		// the generated classes load apart from Goja's own, whose model package has a class Server too
		try (URLClassLoader loader = new URLClassLoader(classPath.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
			// Called before the connection server is fetched.
			loader.loadClass("persistence.ConnectionHandler").getMethod("initializeTheConnectionHandler", String.class).invoke(null, "");
			Class<?> connectionServer = loader.loadClass("modelServer.ConnectionServer");
			Object server = connectionServer.getMethod("getTheConnectionServer").invoke(null);
			Method login = connectionServer.getMethod("login", String.class, String.class);
			Class<?> constants = loader.loadClass("common.RPCConstantsAndServices");
			// The result keys are read from the generated constants rather than written out as
			// strings.
			Object ok = constants.getField("OKOrNotOKResultFieldName").get(null);
			Object result = constants.getField("ResultFieldName").get(null);
			Object message = constants.getField("ExceptionMessageFieldName").get(null);

			Hashtable<?, ?> first = (Hashtable<?, ?>)login.invoke(server, "alice", "secret");
			assertEquals(Boolean.TRUE, first.get(ok));
			Hashtable<?, ?> wrong = (Hashtable<?, ?>)login.invoke(server, "alice", "wrong");
			assertEquals(Boolean.FALSE, wrong.get(ok));
			assertEquals("Wrong password", wrong.get(message));
			Hashtable<?, ?> again = (Hashtable<?, ?>)login.invoke(server, "alice", "secret");
			assertEquals(Boolean.TRUE, again.get(ok));
			// Logging in again as the same user yields the same second element but a different
			// first one.
			assertEquals(((Vector<?>)first.get(result)).get(1), ((Vector<?>)again.get(result)).get(1));
			assertFalse(((Vector<?>)first.get(result)).get(0).equals(((Vector<?>)again.get(result)).get(0)));
			Hashtable<?, ?> other = (Hashtable<?, ?>)login.invoke(server, "bob", "other");
			// Another user gets a different second element.
			assertFalse(((Vector<?>)first.get(result)).get(1).equals(((Vector<?>)other.get(result)).get(1)));
			// Three wrong passwords in a row, after which even the right one is refused.
			for (int i = 0; i < 3; i++) login.invoke(server, "alice", "wrong");
			Hashtable<?, ?> delayed = (Hashtable<?, ?>)login.invoke(server, "alice", "secret");
			assertEquals(Boolean.FALSE, delayed.get(ok));
			assertTrue((String)delayed.get(message), ((String)delayed.get(message)).startsWith("Too many wrong passwords"));
		}
	}

	public void testGenerateWithOracleTargetWritesTheScriptsWithoutConnection() throws IOException {
		model("town", Town);
		generate(false, true, false, false);
		assertRanToItsEnd();
		// 000000 is the first version; a generation after a model change writes 000001.
		File version = new File(oracleTarget, "Town/000000");
		assertTrue(new File(version, "Town.sql").isFile());
		assertTrue(new File(version, "CLEAR.sql").isFile());
		assertTrue(new File(version, "NdFacade.pks").isFile());
		assertTrue(new File(version, "NdFacade.pkb").isFile());
		assertTrue(new File(workspace, "Town/view/objects/Node.java").isFile());
	}

	public void testMetaGeneratorWritesItsSchemaAndPackages() throws IOException {
		model("town", Town);
		run(new MetaGenerator(observer = new Observer(), false, false, false, false, false), true, false);
		assertRanToItsEnd();
		File version = new File(oracleTarget, "Town/000000");
		assertTrue(new File(version, "ObjectFacade.pks").isFile());
		assertTrue(new File(version, "NdFacade.pkb").isFile());
		// The meta generator's schema holds the table Obj.
		assertTrue(read(new File(version, "Town.sql")).contains("create table Obj("));
	}

	public void testClipSavesWhatTheNextGenerationPutsBack() throws IOException {
		File modelDirectory = model("shop", Shop);
		generate(true, false, false, false);
		File article = new File(workspace, "Shop/model/Article.java");
		String text = read(article);
		// The first '{' after the head of price() opens its body.
		int head = text.indexOf("public common.Fraction price()");
		int body = text.indexOf('{', head) + 1;
		text = text.substring(0, body) + " return null; /* mine */ }"
				+ text.substring(text.indexOf("\n    }\n", body) + "\n    }".length());
		// A field added after the marker, to check that the protected part comes back too.
		text = text.replace(ProtectedPartBegin, ProtectedPartBegin + "    int kept;\n");
		Files.writeString(article.toPath(), text);

		// With clip on, the edited methods are saved into a folder named after the class, inside
		// the model directory.
		generate(true, true, true, false);
		assertRanToItsEnd();
		File[] saved = new File(modelDirectory, "Article").listFiles();
		assertNotNull(saved);
		boolean methodSaved = false;
		for (File current : saved) {
			methodSaved |= read(current).contains("/* mine */");
		}
		assertTrue(methodSaved);

		// Deleting the file makes the next generation write Article anew, so the edits can only
		// come back from what was saved.
		article.delete();
		generate(true, false, false, false);
		assertRanToItsEnd();
		assertTrue(read(article).contains("/* mine */"));
		assertTrue(read(article).contains("int kept;"));
	}

	public void testIncrementalGenerationKeepsProtectedPartAndBacksUp() throws IOException {
		File modelDirectory = model("shop", Shop);
		File backup = folder("backup");
		FileManagement.setJavaBackupDirectory(backup);
		// The first generation, not incremental, with the backup on.
		generate(false, true, false, false);
		File article = new File(workspace, "Shop/model/Article.java");
		Files.writeString(article.toPath(),
				read(article).replace(ProtectedPartBegin, ProtectedPartBegin + "    int kept;\n"));
		// The model gains a field, so the next generation changes Article.
		Files.writeString(new File(modelDirectory, "shop.goja").toPath(),
				Shop.replace("String name;", "String name;\n    String label;"));

		generate(false, true, false, true);
		assertRanToItsEnd();
		assertTrue(read(article).contains("int kept;"));
		assertTrue(read(article).contains("label"));
		// The backup of version 000001 holds Article as it was before the change: with the kept
		// field, without label.
		String saved = read(new File(backup, "Shop/000001/model/Article.java"));
		assertTrue(saved.contains("int kept;"));
		assertFalse(saved.contains("label"));
		String schema = read(new File(oracleTarget, "Shop/000001/Shop.sql"));
		// The incremental schema alters the existing tables instead of creating Cls again.
		assertTrue(schema.contains("alter table"));
		assertFalse(schema.contains("create table Cls("));
	}

	public void testModelWithErrorStopsGenerationWithTheError() throws IOException {
		// Foo is not a type of the model; the error must name it, and no Shop folder may be
		// written.
		model("shop", Shop.replace("String name;", "Foo name;"));
		generate(true, false, false, false);
		assertNotNull(observer.error);
		assertTrue(observer.error.getMessage(), observer.error.getMessage().contains("Foo"));
		assertFalse(new File(workspace, "Shop").exists());
	}

	public void testBackupTurnedOffWritesNoBackup() throws IOException {
		File modelDirectory = model("shop", Shop);
		File backup = folder("backup");
		FileManagement.setJavaBackupDirectory(backup);
		generate(true, false, false, false);
		Files.writeString(new File(modelDirectory, "shop.goja").toPath(),
				Shop.replace("String name;", "String name;\n    String label;"));
		// The second generation after a change writes the backup of version 000001.
		generate(true, false, false, false);
		File saved = new File(backup, "Shop/000001/model/Article.java");
		String before = read(saved);

		FileManagement.setJavaBackupDirectory(null);
		Files.writeString(new File(modelDirectory, "shop.goja").toPath(), Shop);
		// With the backup off, a further change must leave the saved file exactly as it was.
		generate(true, false, false, false);
		assertRanToItsEnd();
		assertEquals(before, read(saved));
	}

	public void testModelWithoutServerAfterServerModelHasNoUnusedFiles() throws IOException {
		model("town", Town);
		generate(true, false, false, false);
		model("shop", Shop);
		generate(true, false, false, false);
		assertRanToItsEnd();
		// Switching from Town, which has a server, to Shop, which has none, must leave no unused
		// files behind.
		assertEquals(0, FileManagement.getNumberOfUnUsedFiles());
	}
}
