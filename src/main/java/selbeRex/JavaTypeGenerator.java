/*
 * Visitor that turns an operation's result or parameter type, including void, into a Java type
 * name. generate stores forPersistence before dispatching, so the date, timestamp and user-type
 * handlers pick server or client date names and persistence or view abstract names. Extern user
 * types keep their own name, many references become the element type's search list name, and map
 * references throw an Error.
 */
package selbeRex;

import model.DateTypeReference;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ModelConstants;
import model.NameStructure;
import model.ObserveManyReference;
import model.ResultTypeReference;
import model.StringTypeReference;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;
import model.VoidTypeReference;

public class JavaTypeGenerator implements ResultTypeReferenceVisitor {
	private ResultTypeReference type;
	protected NameStructure result;
	private boolean forPersistence;

	public JavaTypeGenerator(ResultTypeReference type) {
		this.type = type;
	}
	/**
	 * Because the flag is stored on every call and exactly one handler overwrites result, the same
	 * instance can be asked again with the other flag.
	 */
	public NameStructure generate(boolean forPersistence) {
		this.forPersistence = forPersistence;
		this.type.accept(this);
		return this.result;
	}
	public void handleVoidTypeReference(VoidTypeReference voidTypeReference) {
		this.result = JavaFacadeGenerator.JavaVoid;
	}

	public void handleStringTypeReference(
			StringTypeReference stringTypeReference) {
		this.result = JavaFacadeGenerator.JavaString;
	}

	public void handleTextTypeReference(TextTypeReference textTypeReference) {
		this.result = JavaFacadeGenerator.JavaText;
	}

	public void handleDateTypeReference(DateTypeReference dateTypeReference) {
		this.result = (this.forPersistence) ? ModelConstants.JavaServerDate
				: ModelConstants.JavaClientDate;
	}

	@Override
	public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
		this.result = (this.forPersistence) ? ModelConstants.JavaServerTimestamp
				: ModelConstants.JavaClientTimestamp;
	}

	public void handleIntegerTypeReference(
			IntegerTypeReference integerTypeReference) {
		this.result = JavaFacadeGenerator.JavaInteger;
	}

	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		if (userTypeReference.isExtern()) {
			this.result = userTypeReference.getName();
		} else {
			this.result = JavaTypesGenerator.generateAbstractName(
					userTypeReference.getDefinition(), this.forPersistence);
		}
	}

	@Override
	public void handleObserveManyReference(ObserveManyReference reference) {
		this.handleUserTypeReference(reference);
	}

	/**
	 * Unlike field types, a many result does not depend on forPersistence: both variants use the
	 * search list name.
	 */
	public void handleUserTypeReferenceMany(
			UserTypeReferenceMany userTypeReferenceMany){
		this.result = JavaTypesGenerator.generateSearchListName(userTypeReferenceMany
				.getDefinition());
	}
	public void handleUserTypeReferenceMap(
			UserTypeReferenceMap userTypeReferenceMap) {
		throw new Error(
				"Map types shall nowhere be used as parameters or result types!");
	}

	public void handleFractionTypeReference(
			FractionTypeReference fractionTypeReference) {
		this.result = JavaFacadeGenerator.JavaFraction;
	}

}
