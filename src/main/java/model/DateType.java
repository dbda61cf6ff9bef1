/*
 * Shared base type for server dates. One instance is built in the static initializer and returned
 * by getTheDateType. provideReference links each new reference to that shared instance rather than
 * to the receiver, and getNo gives the date number from TypeNumberTable as a decimal string.
 */
package model;

public class DateType extends BaseType {

	private static final DateType theDateType;

	static {
		theDateType = new DateType();
	}

	public static DateType getTheDateType() {
		return theDateType;
	}
	
	public DateType() {
		super(ModelConstants.JavaServerDate);
	}
	
	public void accept(SystemTypeVisitor visitor) {
		visitor.handleDate(this);
	}

	public String getAbstractNo() {
		return Type.ConcreteRepresentation;
	}

	public String toString() {
		return ModelConstants.JavaServerDate.getShortName();
	}

	public String getNo() {
		return Long.toString(TypeNumberTable.DateNo);
	}

	public DateTypeReference provideReference() {
		DateTypeReference result = new DateTypeReference();
		result.setDefinition(getTheDateType());
		
		return result;
	}
}
