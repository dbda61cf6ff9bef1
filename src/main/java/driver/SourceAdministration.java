/*
 * Keeps the text of opened source files in a map keyed by File, each with the last-modified stamp
 * it was read or saved at, and shows one current file in a single styled document that the editor
 * view uses as its model. Switching files replaces the document text and clears undo history,
 * while save writes the document back and records the new stamp. A background thread started in
 * the constructor wakes every two seconds, copies the map under its lock, and on the Swing event
 * thread reloads any file whose stamp differs, asking the user first when that file is current.
 * Document callbacks mark the text changed and forward to the editor.
 */
package driver;

import cymeRel.FileManagement;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.undo.UndoManager;

import view.SourceEditor;

public class SourceAdministration {
	
	private static SourceAdministration theSourceAdminstration = null;
	
	/**
	 * Creates the single instance on the first call and returns that same instance afterwards.
	 */
	public static SourceAdministration getTheSourceAdministration(){
		if(theSourceAdminstration == null){
			theSourceAdminstration = new SourceAdministration();
		}
		return theSourceAdminstration;
	}
	
	private static final Color ResetColor = Color.BLACK;
	private static final Boolean ResetBoldness = new Boolean(false);
	
	/**
	 * Black foreground and non-bold, applied over the whole text by resetHighlighting.
	 */
	private SimpleAttributeSet ResetAttributes = null;

	private DefaultStyledDocument sourceDocument; // the model of the editorpane

	UndoManager undoManager = null;

	private SourceEditor sourceEditor;
	
	/**
	 * For each opened file, its cached text and the lastModified value that text matches; writes
	 * and the observer's copy synchronize on this map.
	 */
	private HashMap<File,ContentsVersionPair> sources;

	

	private File mainFile;
	
	private File currentFile;

	private boolean changed;

	/**
	 * True only while changeCurrentFile or the observer swaps the whole document text, readable
	 * through isFileChanging.
	 */
	private boolean fileIsChanging;
	
	private Thread fileSystemObserver;
	/**
	 * Milliseconds the observer waits between checks.
	 */
	private final static long FileSystemObserverInterval = 2000L;

	private class ContentsVersionPair{
		private Contents contents;
		private long version;
		
		ContentsVersionPair(Contents contents, long version){
			this.contents = contents;
			this.version = version;
		}
		
		Contents getContents(){
			return contents;
		}
		
		long getVersion(){
			return version;
		}
		
		void setVersion(long version){
			this.version = version;
		}
	}

	public SourceAdministration() {
		ResetAttributes = new SimpleAttributeSet();
		ResetAttributes.addAttribute(StyleConstants.ColorConstants.Foreground, ResetColor);
		ResetAttributes.addAttribute(StyleConstants.CharacterConstants.Bold, ResetBoldness);
		sources = new HashMap<File,ContentsVersionPair>();
		// The thread runs observerFileSystem, which holds this object's monitor except while
		// inside wait.
		fileSystemObserver = new Thread(new Runnable(){public void run(){observerFileSystem();}},"FileSystemObserver");
		fileSystemObserver.start();
	}
	
	protected synchronized void observerFileSystem(){
		// An interrupt during wait raises InterruptedException, which ends the loop through the
		// return below.
		while(!getFileSystemObserver().isInterrupted()){
			try{
				wait(FileSystemObserverInterval);
				final HashMap<File,ContentsVersionPair> openedFiles;
				// The copy is shallow, so the pairs changed below are the live entries, while puts
				// from other threads do not disturb the iteration.
				synchronized(getSources()){
					openedFiles = new HashMap<File,ContentsVersionPair>(getSources());
				}
				// invokeAndWait blocks the observer until the check has run on the event thread;
				// an exception escaping run arrives as InvocationTargetException and is rethrown
				// as Error.
				SwingUtilities.invokeAndWait(new Runnable(){public void run(){
					try{
						for(Iterator<File> keysOfOpenedFiles = openedFiles.keySet().iterator(); keysOfOpenedFiles.hasNext();){
							File currentKey = keysOfOpenedFiles.next();
							ContentsVersionPair currentContents = openedFiles.get(currentKey);
							// Any difference counts, newer or older: a stored stamp of 1000
							// against a disk stamp of 5000 triggers a reload.
							if(currentKey.lastModified() !=  currentContents.getVersion()){
								String contentsInFile = FileManagement.openFile(currentKey);
								if(getCurrentFile().equals(currentKey)){
									if(rejectRefresh()){
										// On Overwrite File System the cached text is kept, and
										// the version is still moved to the disk stamp below, so
										// the same change is not reported again.
										contentsInFile = currentContents.getContents().getContents();
									} else {
										// The flag brackets the swap, and changed is cleared
										// afterwards because the remove and insert fire the
										// listener callbacks that set it.
										setFileIsChanging(true);
										getSourceDocument().remove(0, getSourceDocument().getLength());
										getSourceDocument().insertString(0, contentsInFile, null);
										setFileIsChanging(false);
										changed = false;
									}
								}
								// Files that are not current take the disk text silently.
								currentContents.getContents().setContents(contentsInFile);
								currentContents.setVersion(currentKey.lastModified());
								getSourceEditor().check_action();
							}
						}
					}catch (IOException e){
						getSourceEditor().setStatusBar("Cannot open: " + currentFile.getAbsolutePath());
					}
					catch (BadLocationException e){
						getSourceEditor().setStatusBar( e.getMessage() );
					}
				}});
			}catch (InterruptedException e){
				return;
			}catch (InvocationTargetException e){
				throw new Error(e.getCause());
			}
		}
	}
	
	private boolean rejectRefresh(){
		// Index 0 is Refresh View and gives false; every other result, including closing the
		// dialog, counts as a rejection.
		if(JOptionPane.showOptionDialog(getSourceEditor(), "Current view is out of sync!", "Inconsistent View", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, new Object[]{"Refresh View", "Overwrite File System"}, "Refresh View") == 0){
			return false;
		}
		return true;
	}

	public void finalize(){
		getFileSystemObserver().interrupt();
	}
	
	private Thread getFileSystemObserver(){
		return fileSystemObserver;
	}
	
	public boolean isChanged(){
		return changed;
	}

	public void setSourceEditor(SourceEditor editor) {
		this.sourceEditor = editor;
	}

	SourceEditor getSourceEditor() {
		return sourceEditor;
	}

	public boolean isFileChanging(){
		return fileIsChanging;
	}
	
	private void setFileIsChanging(boolean changing){
		fileIsChanging = changing;
	}
	
	/**
	 * Created lazily, so the listener adapter and the undo manager are attached once, on first
	 * use.
	 */
	public DefaultStyledDocument getSourceDocument() {
		if (sourceDocument == null) {
			sourceDocument = new DefaultStyledDocument();
			sourceDocument.addDocumentListener(new SourceView_sourceDocument_documentAdapter(this));
			sourceDocument.addUndoableEditListener(getUndoManager());
		}
		return sourceDocument;
	}


	public UndoManager getUndoManager() {
		if (undoManager == null) {
			undoManager = new UndoManager();
			// Older edits are dropped after 5000.
			undoManager.setLimit(5000);
		}
		return undoManager;
	}
	
	public void removeUndoableEditListener(){
		getUndoManager().discardAllEdits(); // the unrecorded highlighting changes the elements that older edits refer to
		getSourceDocument().removeUndoableEditListener(getUndoManager());
	}
	
	public void addUndoableEditListener(){
		getSourceDocument().addUndoableEditListener(getUndoManager());
	}

	public void highlight(int position, int length, SimpleAttributeSet attributes) {
		// The final true replaces existing character attributes in the range instead of merging
		// with them.
		this.getSourceDocument().setCharacterAttributes(position, length, attributes, true);
	}

	public void resetHighlighting() {
		this.highlight(0, this.getSourceDocument().getLength(), ResetAttributes);
	}

	public void setParagraphAttributes(SimpleAttributeSet newAttributes) {
		// The final false merges the new paragraph attributes into the existing ones across the
		// whole text.
		this.getSourceDocument().setParagraphAttributes(0, this.getSourceDocument().getLength(), newAttributes, false);
	}

	/**
	 * The main file also becomes the current file and is loaded into the document.
	 */
	public void setTheMainFile(File modelFile) throws IOException, BadLocationException  {
		setMainFile(modelFile);
		changeCurrentFile(modelFile);
	}
	
	public File getCurrentFile(){
		return currentFile;
	}
	
	private void setCurrentFile(File file) throws IOException{
		currentFile = file;
		// Only the first visit reads the disk; later visits reuse the cached entry.
		if(getSources().get(file) == null){
			ContentsVersionPair opened = new ContentsVersionPair(new Contents(FileManagement.openFile(file)),file.lastModified());
			synchronized(getSources()){
				getSources().put(file, opened);
			}
		}
	}
	
	private void setMainFile(File file){
		this.mainFile = file;
	}
	
	public File getMainFile(){
		return mainFile;
	}
	
	public void changeCurrentFile(File file) throws IOException, BadLocationException{
	  // Choosing the file already shown returns early, leaving the document and its undo history
	  // untouched.
	  if (getCurrentFile() != null && getCurrentFile().equals(file)){
		return;
	  }
	  setCurrentFile(file);
	  setFileIsChanging(true);
	  getSourceDocument().remove(0, getSourceDocument().getLength());
	  getSourceDocument().insertString(0, getCurrentSource(), null);
	  getUndoManager().discardAllEdits(); // opening a file is not undone
	  setFileIsChanging(false);
	  // Cleared last because the insertion above set it through the listener.
	  changed = false;
	}
	
	public String getCurrentSource(){
	  // Requires a current file; with none, the lookup yields null.
	  return getSources().get(getCurrentFile()).getContents().getContents();	
	}
	
	private HashMap<File,ContentsVersionPair> getSources(){
		return sources;
	}
	
	public String getMainSource(){
		return getSources().get(getMainFile()).getContents().getContents();	
	}

	public boolean save(){
	  	try{
		  // Writes the document text, which may differ from the cached text.
		  String text = getSourceDocument().getText(0, getSourceDocument().getLength());
		  boolean result = FileManagement.saveFile(getCurrentFile(), text, false);
		  synchronized(getSources()){
			  // The stamp is read after the write, so the observer sees no difference for this
			  // save; the cache is updated even when saveFile reports false.
			  getSources().put(currentFile, new ContentsVersionPair(new Contents(text), currentFile.lastModified()));
		  }
		  // changed is cleared only when saveFile reports success.
		  if(result){
			changed = false;
		  }
		return result;
		}catch(BadLocationException e){
	      return false;
		}
	}

	public boolean isTheMainFileTheCurrentFile(){
		return getCurrentFile().equals(getMainFile());
	}

	/**
	 * Reached through the document listener, so programmatic insertions also set changed until
	 * their callers clear it.
	 */
	public void sourceDocument_insertUpdate(DocumentEvent e){
		changed = true;
		getSourceEditor().sourceDocument_insertUpdate(e);
	}

	public void sourceDocument_removeUpdate(DocumentEvent e){
		changed = true;
		getSourceEditor().sourceDocument_removeUpdate(e);
	}

  	public void removeInCurrrentText(int position, int length) throws BadLocationException{
	  getSourceDocument().remove(position, length);
	  changed = true;
  	}

  	public void insertStringInCurrentText(int position, String text) throws BadLocationException{
	  getSourceDocument().insertString(position, text, null);
	  changed = true;
  	}

	public String getSourceTextFromStartUpTo(int position) throws BadLocationException{
	  // Returns the characters before offset position; a position beyond the length raises
	  // BadLocationException.
	  return getSourceDocument().getText(0,position);
	}
    
    public File getModelFilePart(String name) {
      return FileManagement.getModelFilePart(name);
    }
    
    public String getModelPart(File file) throws DriverException{
      // The first request reads the file and caches it, after which the observer also watches it;
      // an IOException is wrapped in DriverException.
      if(!getSources().containsKey(file)){
		String contents = null;
		try {
		contents = FileManagement.openFile(file);
		} catch (IOException e) {
			throw new DriverException(e);
		}
		synchronized(getSources()){
			getSources().put(file, new ContentsVersionPair(new Contents(contents),file.lastModified()));
		}
    	  }
      return getSources().get(file).getContents().getContents();
    }

	public void setCopyForCurrent(String text) {
		// Clearing every copy first leaves at most one file, the current one, holding a copy.
		resetCopies();
		getSources().get(getCurrentFile()).getContents().setCopy(text);
	}
	
	public void resetCopies(){
		for(ContentsVersionPair current: getSources().values()){
			current.getContents().resetCopy();
		}
	}
}
