/*
 * Timestamp base type named by ModelConstants.JavaServerTimestamp, with one shared instance built
 * at class load; provideReference binds each new reference to that shared instance.
 */
package model;

public class TimeStampType extends BaseType {

	private static final TimeStampType theTimeStampType;

	static {
		theTimeStampType = new TimeStampType();
	}

	public static TimeStampType getTheTimeStampType() {
		return theTimeStampType;
	}
	
	public TimeStampType() {
		super(ModelConstants.JavaServerTimestamp);
	}
	
	public void accept(SystemTypeVisitor visitor) {
		visitor.handleTimeStamp(this);
	}

	public String getAbstractNo() {
		return Type.ConcreteRepresentation;
	}

	/**
	 * Gives the short name instead of the full name that SyntaxObject.toString would return.
	 */
	public String toString() {
		return ModelConstants.JavaServerTimestamp.getShortName();
	}

	public String getNo() {
		return Long.toString(TypeNumberTable.TimeStampNo);
	}

	public TimeStampTypeReference provideReference() {
		TimeStampTypeReference result = new TimeStampTypeReference();
		result.setDefinition(getTheTimeStampType());
		
		return result;
	}
}
