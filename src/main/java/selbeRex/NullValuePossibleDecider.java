/*
 * Decides whether a value of one type reference may be null, using visitor double dispatch.
 * isNullValuePossible makes the type call back exactly one handler, and that handler may set
 * result. Integer, many and map references leave result false; date, timestamp, string, text,
 * fraction, user type and observe-many references set it to true.
 */
package selbeRex;

import model.DateTypeReference;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.TypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;

class NullValuePossibleDecider implements TypeReferenceVisitor {

	private TypeReference type;
	/**
	 * Starts false and is only ever set to true, so calling isNullValuePossible again for the same
	 * type gives the same answer.
	 */
	private boolean result;

	public NullValuePossibleDecider(TypeReference type) {
		this.type = type;
		result = false;
	}

	public boolean isNullValuePossible() {
		type.accept(this);
		return result;
	}

	public void handleObserveManyReference(ObserveManyReference reference) {
		result = true;
	}

	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		result = true;
	}

	/**
	 * An empty handler leaves result false, so many-valued references count as never null.
	 */
	public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
	}

	public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
	}

	public void handleDateTypeReference(DateTypeReference reference) {
		result = true;
	}

	public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
		result = true;
	}

	public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
	}

	public void handleStringTypeReference(StringTypeReference stringTypeReference) {
		result = true;
	}

	public void handleTextTypeReference(TextTypeReference reference) {
		result = true;
	}

	public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
		result = true;
	}
}
