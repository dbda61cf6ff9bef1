package model;

public class TextType extends BaseType {

	private static final TextType theTextType;
	
	static {
		theTextType = new TextType();
	}
	
	public static TextType getTheTextType() {
		return theTextType;
	}

	public TextType() {
		super(new NameStructure("Text"));
	}

	public String getNo() {
		return new Long(4).toString();
	}
	
	public String getAbstractNo() {
		return "1";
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
