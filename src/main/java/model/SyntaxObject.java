package model;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import modelChanges.EditStatus;
import modelChanges.Unchanged;

public abstract class SyntaxObject {

	protected static final int NoPosition = -1;

	/**
	 * Marker file for objects with no source file; adaptToInsert and adaptToRemove leave objects
	 * carrying it untouched.
	 */
	public final static File NoFile = new File("????+++????"); 
	/**
	 * This attribute stores the file in which this syntax
	 * object was defined.
	 */
	private File file;
	/**
	 * This attribute stores the name of the syntax object.
	 */
	private NameStructure name;
	/**
	 * This attribute stores the starting position of the
	 * syntax object in the input file.
	 */
	private int startPosition;
	/**
	 * This attribute stores the ending position of the
	 * syntax object in the input file.
	 */
	private int endPosition;
	/**
	 * This attribute stores the syntax objects that use 
	 * this syntax object. If a syntax object in this vector
	 * changes, then this syntax object is notified.
	 */
	private Vector<SyntaxObject> objects;
	
	protected EditStatus editStatus;
	
	/**
	 * Delegates first so the observer list and edit status are set, then replaces the default
	 * positions and file.
	 */
	public SyntaxObject(NameStructure name, int startPosition, int endPosition, File file) {
		this(name);
		this.startPosition = startPosition;
		this.endPosition = endPosition;
		this.file = file;
	}
	
	/**
	 * Starts with NoPosition for both positions, NoFile and the Unchanged edit status, until the
	 * setters fill them in.
	 */
	public SyntaxObject(NameStructure name) {
		super();
		objects = new Vector<SyntaxObject>();

		/*set the position variables to NoPosition */
		this.name = name;
		startPosition = NoPosition;
		endPosition = NoPosition;
		this.file = NoFile;
		editStatus = Unchanged.getTheUnchanged();
	}
	
	
	/**
	 * Get the edit status of the syntax object
	 * @return
	 */
	public EditStatus getEditStatus() {
		return editStatus;
	}
	
	/**
	 * Set the edit status of the syntax object
	 * @param editStatus
	 */
	public void setEditStatus(EditStatus editStatus) {
		this.editStatus = editStatus;
	}
	
	/**
	 * Determine if some property of the syntax object has changed
	 * @return
	 */
	public boolean isChanged() {
		return editStatus.isChanged();
	}
	
	/**
	 * Determine whether the syntax object was just created
	 * @return
	 */
	public boolean isCreated() {
		return editStatus.isCreated();
	}
	
	/**
	 * This method returns the name
	 * of the syntax object.
	 */
	public NameStructure getName() {
		return name;
	}

	/**
	 * This method returns the name
	 * of the syntax object.
	 */
	public String getName(boolean internal) {
		// first, calculate the version that we
		// have to give back
		StringBuffer result = new StringBuffer(getName().toString());

		// The replacement strings contain none of the replaced characters, so each loop ends.
		// Example: "List<A,B>" becomes "ListTMPLTOPNACOMMABTMPLTCLS".
		if (!internal) {
			// now, some replacement operations have to be performed
			// in this case, since these characters may not occur
			// in file names
			int index = result.indexOf("<");
			while (index >= 0) {
				result.replace(index, index + "<".length(), 
						"TMPLTOPN");
				index = result.indexOf("<");
			}
			
			index = result.indexOf(">");
			while (index >= 0) {
				result.replace(index, index + ">".length(), 
						"TMPLTCLS");
				index = result.indexOf(">");
			}
			
			index = result.indexOf(",");
			while (index >= 0) {
				result.replace(index, index + ",".length(), 
						"COMMA");
				index = result.indexOf(",");
			}
			
			index = result.indexOf(".");
			while (index >= 0) {
				result.replace(index, index + ".".length(), 
						"DOT");
				index = result.indexOf(".");
			}
		}
		
		return result.toString(); 
	}

	/**
	 * This method sets the name
	 * of the syntax object.
	 */
	public void setName(NameStructure name) {
		this.name = name;
	}

	/**
	 * This method returns the file
	 * in which the syntax object
	 * was defined.
	 */
	public File getFile() {
		return file;
	}

	/**
	 * This method sets the file
	 * in which the syntax object
	 * was defined.
	 */
	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * This method returns the starting position
	 * of the syntax object in the input file.
	 */
	public int getStartPosition() {
		return startPosition;
	}

	/**
	 * This method sets the starting position
	 * of the syntax object in the input file.
	 */
	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}

	/**
	 * This method returns the ending position
	 * of the syntax object in the input file.
	 */
	public int getEndPosition() {
		return endPosition;
	}

	/**
	 * This method sets the ending position
	 * of the syntax object in the input file.
	 */
	public void setEndPosition(int endPosition) {
		this.endPosition = endPosition;
	}

	/**
	 * This method adds an observer to
	 * the list of the observers of this
	 * syntax object.
	 */
	public void register(SyntaxObject object) {
		// Duplicates are ignored, so each observer is notified at most once per update.
		if (!objects.contains(object)) {
			objects.add(object);
		}
	}

	/**
	 * This method removes an observer from
	 * the list of the observers of this
	 * syntax object.
	 */
	public void deregister(SyntaxObject object) {
		objects.remove(object);
	}


	/**
	 * This method returns an iterator
	 * on the observers of this syntax
	 * object.
	 */
	public Iterator<SyntaxObject> iteratorOnObservers() {
		return objects.iterator();
	}


	/**
	 * This method asks this syntax object to
	 * inform all registered observing objects
	 * (which are in the set "objects") that
	 * a change has happened.
	 */
	protected void update() {
		// Notifies in registration order. notifyUpdate must not register or deregister on this
		// subject, because the Vector iterator then throws ConcurrentModificationException.
		Iterator<SyntaxObject> i = objects.iterator();
		while (i.hasNext()) {
			SyntaxObject current = i.next();
			current.notifyUpdate(this);
		}
	}

	/**
	 * This method may be overridden in subclasses.
	 * The implementation should react on updates of
	 * the parameter object.
	 */
	public void notifyUpdate(SyntaxObject subject) {

	}
	

	/**
	 * This method returns the name
	 * of the syntax object. Thus, 
	 * all syntax objects return
	 * their name if they are converted
	 * to strings.
	 */
	public String toString() {
		return getName().toString();
	}

	/**
	 * Shifts the positions behind the offset by the inserted length,
	 * if this syntax object belongs to the given file.
	 */
	public void adaptToInsert(int offset, int length, File file) {
		if (getFile() == null)
			return;
		
		if (getFile().equals(NoFile) ||
				! getFile().equals(file)) {
			return;
		}
		
		// Strict comparison: a position equal to the offset stays put. Example: offset 10, length
		// 3, start 10 stays 10, end 15 becomes 18.
		if (startPosition > offset) {
			startPosition += length;
		}
		if (endPosition > offset) {
			endPosition += length;
		}
	}

	/**
	 * Moves the positions behind the offset back by the removed length,
	 * if this syntax object belongs to the given file.
	 */
	public void adaptToRemove(int offset, int length, File file) {
		if (getFile() == null)
			return;
		
		if (getFile().equals(NoFile) ||
				! getFile().equals(file)) {
			return;
		}
		
		// Positions past the removed range move back by length. Positions inside it are clamped to
		// the offset. Example: offset 10, length 5, start 12 becomes 10, end 20 becomes 15.
		if (startPosition > offset) {
			if (startPosition > offset + length) {
				startPosition = startPosition - length;
			}
			else {
				startPosition = startPosition - (startPosition - offset);
			}
		}
		if (endPosition > offset) {
			if (endPosition > offset + length) {
				endPosition = endPosition - length;
			}
			else {
				endPosition = endPosition - (endPosition - offset);
			}
		}
	}

	/**
	 * Determines whether the given position in the given file
	 * lies within this syntax object.
	 */
	public boolean containsPosition(int position, File file) {
		if (this.file == null)
			return false;

		if (! this.file.equals(file)) {
			return false;
		}
		
		// Half-open range, so the end position itself is outside. An object still at NoPosition
		// contains no position of -1 or above.
		if (getStartPosition() <= position && getEndPosition() > position) {
			return true;
		}
		
		return false;
	}
	
	public boolean isType() {
		return false;
	}
}
