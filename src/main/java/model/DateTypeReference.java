package model;

import java.io.File;

public class DateTypeReference extends BaseTypeReference {

	/**
	 * This attribute stores the name of
	 * this class.
	 */
	static private final NameStructure DateTypeReferenceName;

	/**
	 * The static initializer of this
	 * class initalizes the name
	 * of this class with "Date".
	 */
	static {
		DateTypeReferenceName = new NameStructure("Date");
	}

	public DateTypeReference(int startPosition, File file) {
		super(DateTypeReferenceName, 
				startPosition, startPosition + "Date".length(), file);
		
		setDefinition(DateType.getTheDateType());
	}

	/**
	 * The constructor of this class
	 * creates a new instance of
	 * this class, and sets the starting
	 * and ending position of this
	 * new object to NoPosition.
	 */
	public DateTypeReference() {
		super(DateTypeReferenceName);
		setDefinition(DateType.getTheDateType());
	}

	/**
	 * This method calls the
	 * visitor to visit this
	 * object.
	 */
	public void accept(BaseTypeReferenceVisitor visitor) {
		visitor.handleDateTypeReference(this);
	}

	public DateTypeReference copy() {
		return new DateTypeReference();
	}

}
