/*
 * Visits a field's type and produces one line of generated Java that rejects null for String and
 * Text fields; all other types leave the result empty. generate stores the create or setter mode
 * and then dispatches on the type. Observe-many references are handled like user references.
 */
package selbeRex;

import model.DateTypeReference;
import model.Field;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;

class StringFieldExceptionGenerator implements TypeReferenceVisitor{

	private Field field;
	/**
	 * Starts empty and is set only by the string-like handlers, so an empty return means no check
	 * is needed.
	 */
	private String result;
	private boolean forCreate;
	
	public StringFieldExceptionGenerator(Field field){
		this.field=field;
		this.result = "";
	}

	public String generate(boolean forCreate){
		this.forCreate=forCreate;
		field.getType().accept(this);
		return result;
	}
	
	public void handleStringTypeReference(StringTypeReference StringTypeReference){
		handleStringTypes();
	}

	public void handleIntegerTypeReference(IntegerTypeReference IntegerTypeReference){
	}
	
	public void handleFractionTypeReference(FractionTypeReference FractionTypeReference){
	}
	
	public void handleUserTypeReference(UserTypeReference UserTypeReference){
	}
	
	@Override
	public void handleObserveManyReference(ObserveManyReference reference) {
		handleUserTypeReference(reference);
	}

	public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany){
	}
	
	public void handleDateTypeReference(DateTypeReference DateTypeReference){
	}
	
	public void handleTimeStampTypeReference(TimeStampTypeReference TimeStampTypeReference){
	}
	
	public void handleTextTypeReference(TextTypeReference TextTypeReference){
		handleStringTypes();
	}

	/**
	 * In create mode the check is emitted only for constructor-parameter fields and tests the
	 * field's own name. In setter mode it is always emitted and tests newValue. The message gives
	 * the reason: Oracle stores an empty string as null.
	 */
	private void handleStringTypes() {
		if (!this.forCreate || field.isParameterInConstructor())
			this.result="if ("+(forCreate ? field.getName() : "newValue")+" == null) throw new "+GeneratorConstants.PersistenceExceptionName+"(\"Null not allowed for persistent strings, since null = \\\"\\\" in Oracle!\", 0);";
	}
	
	public void handleUserTypeReferenceMap(UserTypeReferenceMap UserTypeReferenceMap){
	}
}
