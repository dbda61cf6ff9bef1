package model;

import java.io.File;

public class TextTypeReference extends BaseTypeReference {

	/**
	 * This attribute stores the name of
	 * this class.
	 */
	static private final NameStructure TextTypeReferenceName;

	/**
	 * The static initializer of this
	 * class initalizes the name
	 * of this class with "Text".
	 */
	static {
		TextTypeReferenceName = new NameStructure("Text");
	}

	public TextTypeReference(int startPosition, File file) {
		// The end is the start plus the keyword length. Example: start 20 gives end 24.
		super(TextTypeReferenceName, 
				startPosition, startPosition + "Text".length(), file);
		
		setDefinition(TextType.getTheTextType());
	}

	/**
	 * The constructor of this class
	 * creates a new instance of
	 * this class, and sets the starting
	 * and ending position of this
	 * new object to NoPosition.
	 */
	public TextTypeReference() {
		super(TextTypeReferenceName);
		setDefinition(TextType.getTheTextType());
	}

	/**
	 * This method calls the
	 * visitor to visit this
	 * object.
	 */
	public void accept(BaseTypeReferenceVisitor visitor) {
		visitor.handleTextTypeReference(this);
	}

	/**
	 * The copy gets fresh NoPosition values and NoFile. Positions and file of this reference are
	 * not carried over.
	 */
	public TextTypeReference copy() {
		return new TextTypeReference();
	}

}
