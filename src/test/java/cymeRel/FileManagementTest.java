/*
 * Checks the file side of two editor jobs. In the first, choosing a model directory creates and
 * opens its model file. In the second, a generation is recorded and the files it did not write are
 * cleaned up. Package directories and the recording are static settings of FileManagement, so the
 * cleanup test resets them in a finally block.
 */
package cymeRel;

import java.io.File;
import java.io.IOException;

import junit.framework.TestCase;

/**
 * The files behind two editor jobs: choosing the model directory and cleaning up
 * the generated files that the last generation did not write any more.
 */
public class FileManagementTest extends TestCase {

	private File directory;

	/**
	 * The temporary file is deleted and recreated as a directory, which gives each test a unique
	 * empty folder.
	 */
	protected void setUp() throws IOException {
		directory = File.createTempFile("goja", "");
		directory.delete();
		directory.mkdir();
	}

	protected void tearDown() {
		delete(directory);
	}

	/**
	 * Deletes children before parents because File.delete fails on a non-empty directory;
	 * listFiles is null for a plain file.
	 */
	private static void delete(File file) {
		File[] contained = file.listFiles();
		if (contained != null)
			for (File current : contained)
				delete(current);
		file.delete();
	}

	/**
	 * Choosing a missing directory throws IOException. Choosing an existing one makes the model
	 * file from the directory's name, so shop gives shop.goja, created empty.
	 */
	public void testChosenModelDirectoryOpensItsModelFile() throws IOException {
		File shop = new File(directory, "shop");
		try {
			FileManagement.setModelDirectory(shop);
			fail("a missing directory cannot be chosen");
		} catch (IOException e) {
			// the window shows: Cannot open
		}
		shop.mkdir();
		FileManagement.setModelDirectory(shop);
		File modelFile = new File(shop, "shop.goja");
		assertEquals(modelFile, FileManagement.getTheModelFile());
		assertTrue(modelFile.isFile());
		assertEquals("", FileManagement.openFile(modelFile));
		// saveFile returns true on success. Choosing the same directory again keeps the saved
		// contents rather than emptying the file.
		assertTrue(FileManagement.saveFile(modelFile, "model Shop { }", false));
		FileManagement.setModelDirectory(shop);
		assertEquals("model Shop { }", FileManagement.openFile(FileManagement.getTheModelFile()));
	}

	/**
	 * Writes a one-line class through saveFile, so that it is written the way a generation writes
	 * it, and asserts that the write succeeded.
	 */
	private File file(File pckg, String name) throws IOException {
		File result = new File(pckg, name);
		assertTrue(FileManagement.saveFile(result, "class " + name + " {}", false));
		return result;
	}

	/**
	 * Old.java and OldProxy.java are written before recording starts, so they count as unused.
	 * Article.java and ArticleProxy.java are written while recording and count as used.
	 * cleanUpWithoutAsking removes the unused persistence file but keeps the unused model file.
	 * That file is only listed, and getUnUsedModelAndClientFiles hands it out for a deletion the
	 * user selects.
	 */
	public void testCleanUpDeletesUnusedFilesAndListsUnusedModelFiles() throws IOException {
		File model = new File(directory, "model");
		File persistence = new File(directory, "persistence");
		model.mkdir();
		persistence.mkdir();
		File oldClass = file(model, "Old.java");
		File oldProxy = file(persistence, "OldProxy.java");
		FileManagement.setModelPackage(model);
		FileManagement.setPersistencePackage(persistence);
		// The other packages are set to null, so only the model and persistence folders take part.
		FileManagement.setServerPackage(null);
		FileManagement.setModelVisitorPackage(null);
		FileManagement.setViewPackage(null);
		FileManagement.setViewObjectsPackage(null);
		FileManagement.setViewVisitorPackage(null);
		FileManagement.setClientPackage(null);
		FileManagement.setNoBackup();
		// a generation
		FileManagement.startRecording();
		File usedClass = file(model, "Article.java");
		File usedProxy = file(persistence, "ArticleProxy.java");
		FileManagement.stopRecording(null);
		try {
			assertTrue(FileManagement.getNumberOfUnUsedFiles() >= 2);
			FileManagement.cleanUpWithoutAsking();
			assertFalse(oldProxy.exists());
			assertTrue(usedProxy.exists());
			assertTrue(oldClass.exists());
			assertTrue(usedClass.exists());
			// model files are deleted only as the user selects them
			assertEquals(1, FileManagement.getUnUsedModelAndClientFiles().size());
			assertEquals(oldClass, FileManagement.getUnUsedModelAndClientFiles().get(0));
			FileManagement.delete(oldClass);
			assertFalse(oldClass.exists());
		} finally {
			FileManagement.setModelPackage(null);
			FileManagement.setPersistencePackage(null);
		}
	}

}
