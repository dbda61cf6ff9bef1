/*
 * Checks that settings survive a save and a later load. setUp makes a fresh temporary start
 * directory that holds a model folder. A first handler finds nothing to load, then saves flags, a
 * font size and directories. A second handler reads them back from the start directory. A further
 * save with a database target and database settings is then read from the model directory itself,
 * with true as load's second argument.
 */
package cymeRel;

import java.io.File;
import java.io.IOException;

import junit.framework.TestCase;

/**
 * The settings that the main window saves when it closes and loads at its next start.
 */
public class ConfigurationHandlerTest extends TestCase {

	private File start;
	private File model;

	/**
	 * A temporary file is turned into a directory by deleting it and calling mkdir on the same
	 * path. This gives a unique empty start folder.
	 */
	protected void setUp() throws IOException {
		start = File.createTempFile("start", "");
		start.delete();
		start.mkdir();
		model = new File(start, "shop");
		model.mkdir();
	}

	/**
	 * Each folder's files are deleted before the folder, because File.delete does not remove a
	 * non-empty directory. Only one level is cleaned under each folder.
	 */
	protected void tearDown() {
		for (File current : model.listFiles())
			current.delete();
		model.delete();
		for (File current : start.listFiles())
			current.delete();
		start.delete();
	}

	public void testSettingsSavedAtCloseAreLoadedAtTheNextStart() throws IOException {
		ConfigurationHandler first = new ConfigurationHandler();
		try {
			// A directory that holds no saved settings must make load throw IOException.
			first.load(start, false);
			fail("a first start has no settings");
		} catch (IOException e) {
			// the window opens with its defaults
		}
		File javaTarget = new File(start, "workspace");
		// The call passes twelve positional flags, font size 16, the model directory and the Java
		// target; the other three values and the two database strings are null.
		first.save(true, false, false, true, true, false, true, false, true, false, true, false, 16,
				model, null, javaTarget, null, null, null);
		ConfigurationHandler next = new ConfigurationHandler();
		next.load(start, false);
		assertEquals(16, next.getFontSize());
		assertTrue(next.isTest());
		assertFalse(next.isGlobalSequencer());
		assertTrue(next.isIncremental());
		assertTrue(next.isSecure());
		assertFalse(next.isStaticOperationsAsTools());
		assertTrue(next.isUseIconVisitor());
		assertTrue(next.isFinalParameters());
		assertTrue(next.isMessagesForEventsOnly());
		assertEquals(model, next.getModel());
		assertNull(next.getOracleTarget());
		assertEquals(javaTarget, next.getJavaTarget());
		assertNull(next.getDatabaseConnection());

		// a later start with a database: the model directory keeps its own copy
		next.save(false, false, false, false, false, false, false, false, false, false, false, false, 12,
				model, start, javaTarget, null, "localhost:1521:GOJA", "shop");
		ConfigurationHandler project = new ConfigurationHandler();
		// With true, load reads the copy that the second save left in the model directory,
		// including the database target, the connection and the user.
		project.load(model, true);
		assertEquals(start, project.getOracleTarget());
		assertEquals("localhost:1521:GOJA", project.getDatabaseConnection());
		assertEquals("shop", project.getDatabaseUser());
		assertFalse(project.isTest());
	}

}
