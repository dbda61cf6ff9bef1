/*
 * Adapts the type-reference visitor to an OracleSchemaGenerator. The constructor captures a
 * field's type and a not-null flag, and generateField dispatches that type to the matching handle
 * method. Each handle method forwards to the generator's corresponding directFieldGenerator_
 * callback, passing the flag along. Observe-many and many references reuse the plain user-type
 * path, while map references raise an Error, so callers must pass only fields that are not
 * map-typed.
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
import model.TypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;

/**
 * This class in only meant to provide an easier use of the visitor
 *
 */
class DirectFieldGenerator implements TypeReferenceVisitor {
	
	private OracleSchemaGenerator generator;
	private TypeReference type;
	/**
	 * Passed unchanged to every generator callback; this class never reads or changes it.
	 */
	private boolean withNotNull;
	
	protected DirectFieldGenerator(OracleSchemaGenerator generator, Field field,  boolean withNotNull) {
		this.generator = generator;
		// Only the type is kept, so the field's name and other data are not available to the
		// callbacks.
		type = field.getType();
		this.withNotNull = withNotNull;
	}

	/**
	 * This method allows for generating the field in the implementing class
	 */
	protected void generateField() {
		// Double dispatch: the concrete reference calls back exactly one handle method below.
		type.accept(this);
	}

	public void handleStringTypeReference(StringTypeReference stringTypeReference) {
		generator.directFieldGenerator_handleStringTypeReference(withNotNull);
	}

	public void handleTextTypeReference(TextTypeReference textTypeReference) {
		generator.directFieldGenerator_handleTextTypeReference(withNotNull);
	}
	public void handleDateTypeReference(
			DateTypeReference dateTypeReference) {
		generator.directFieldGenerator_handleDateTypeReference(withNotNull);
	}
	public void handleTimeStampTypeReference(
			TimeStampTypeReference reference) {
		generator.directFieldGenerator_handleTimeStampTypeReference(withNotNull);
	}

	public void handleIntegerTypeReference(
			IntegerTypeReference integerTypeReference) {
		generator.directFieldGenerator_handleIntegerTypeReference(withNotNull);
	}


	public void handleFractionTypeReference(
			FractionTypeReference fractionTypeReference) {
		generator.directFieldGenerator_handleFractionTypeReference(withNotNull);
	}


	
	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		generator.directFieldGenerator_handleUserTypeReference(userTypeReference,withNotNull);
	}

	/**
	 * Since ObserveManyReference is passed as a UserTypeReference, the generator cannot tell it
	 * apart from a single reference.
	 */
	public void handleObserveManyReference(ObserveManyReference reference) {
		// base behaviour is the same as for UserTypeReference
		this.handleUserTypeReference(reference);
	}

	public void handleUserTypeReferenceMany(
			UserTypeReferenceMany userTypeReferenceMany) {
		// base behaviour is the same as for UserTypeReference
		this.handleUserTypeReference(userTypeReferenceMany); 
	}
	public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
		// Error is unchecked, so it escapes catch blocks that only handle Exception and stops
		// generation.
		throw new Error("Shall not happen: visitor is used for non-map-typed fields!");
	}


}
