package model;

import java.io.File;

public class TimeStampTypeReference extends BaseTypeReference {

	/**
	 * This attribute stores the name of
	 * this class.
	 */
	static private final NameStructure TimeStampTypeReferenceName;

	/**
	 * The static initializer of this
	 * class initalizes the name
	 * of this class with "Timestamp".
	 */
	static {
		TimeStampTypeReferenceName = new NameStructure("Timestamp");
	}

	public TimeStampTypeReference(int startPosition, File file) {
		// The end is the start plus the length of "Timestamp". Example: start 5 gives end 14.
		super(TimeStampTypeReferenceName, 
				startPosition, startPosition + "Timestamp".length(), file);
		
		setDefinition(TimeStampType.getTheTimeStampType());
	}

	/**
	 * The constructor of this class
	 * creates a new instance of
	 * this class, and sets the starting
	 * and ending position of this
	 * new object to NoPosition.
	 */
	public TimeStampTypeReference() {
		// The definition is the shared TimeStampType, whose name comes from ModelConstants rather
		// than this literal.
		super(TimeStampTypeReferenceName);
		setDefinition(TimeStampType.getTheTimeStampType());
	}

	/**
	 * This method calls the
	 * visitor to visit this
	 * object.
	 */
	public void accept(BaseTypeReferenceVisitor visitor) {
		visitor.handleTimeStampTypeReference(this);
	}

	/**
	 * The copy keeps only name and definition. Positions become NoPosition and the file becomes
	 * NoFile.
	 */
	public TimeStampTypeReference copy() {
		return new TimeStampTypeReference();
	}

}
