/*
 * Text base type with one shared instance built at class load; its number comes from
 * TypeNumberTable, and provideReference binds each new reference to the shared instance.
 */
package model;

public class TextType extends BaseType {

	private static final TextType theTextType;
	
	static {
		theTextType = new TextType();
	}
	
	public static TextType getTheTextType() {
		return theTextType;
	}

	/**
	 * Other instances still compare equal to the shared one, because SystemType.equals and
	 * hashCode use only the name.
	 */
	public TextType() {
		super(new NameStructure("Text"));
	}

	public String getNo() {
		return Long.toString(TypeNumberTable.TextNo);
	}
	
	public String getAbstractNo() {
		return Type.ConcreteRepresentation;
	}
	
	public void accept(SystemTypeVisitor visitor) {
		visitor.handleText(this);
	}
	
	public TextTypeReference provideReference() {
		TextTypeReference result = new TextTypeReference();
		result.setDefinition(getTheTextType());
		
		return result;
	}
}
