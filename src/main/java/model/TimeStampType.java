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
		return "1";
	}

	public String toString() {
		return ModelConstants.JavaServerTimestamp.getShortName();
	}

	public String getNo() {
		return new Long(5).toString();
	}

	public TimeStampTypeReference provideReference() {
		TimeStampTypeReference result = new TimeStampTypeReference();
		result.setDefinition(getTheTimeStampType());
		
		return result;
	}
}
