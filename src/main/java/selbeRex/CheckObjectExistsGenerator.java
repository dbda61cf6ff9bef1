/*
 * Generates, for one field, the statement that checks whether the referenced target object exists.
 * `generate` dispatches on the field's type reference. Only user type references reach
 * `OraclePackageBodyGenerator.generateTargetObjectExists` with the stored field. Base types
 * produce nothing, and map types raise an Error.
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

/** Implements a visitor pattern on model.Type to generate the correct statement
 *  to check if a reference in a create or update statement point to an existing 
 *  object.
 */
class CheckObjectExistsGenerator implements TypeReferenceVisitor{

	private OraclePackageBodyGenerator generator;
	private Field field;

	protected CheckObjectExistsGenerator(OraclePackageBodyGenerator generator, Field field){
		this.generator = generator;
		this.field = field;
	}

	/**
	 * Double dispatch: the type reference calls back the matching handle method below, so all
	 * output comes from those methods.
	 */
	protected void generate(){
		this.field.getType().accept(this);
	}

	public void handleStringTypeReference(StringTypeReference stringTypeReference) {
		//not necessary
	}

	public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
		//not necessary
	}

	public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
		//not necessary
	}

	public void handleDateTypeReference(
			DateTypeReference reference) {
		//not necessary
	}

	public void handleTimeStampTypeReference(
			TimeStampTypeReference reference) {
		//not necessary
	}

	public void handleTextTypeReference(
			TextTypeReference reference) {
		//not necessary
	}

	/**
	 * The whole field is passed rather than the reference, so the package body generator can work
	 * out the column and target type itself.
	 */
	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		generator.generateTargetObjectExists(this.field);
	}

	/**
	 * Collection and observe-many references are subtypes of the user type reference and get the
	 * same existence check.
	 */
	public void handleUserTypeReferenceMany(
			UserTypeReferenceMany userTypeReferenceMany) {
		handleUserTypeReference(userTypeReferenceMany);
	}
	
	public void handleObserveManyReference(ObserveManyReference reference) {
		handleUserTypeReference(reference);
	}

	/**
	 * A map reference stops generation with an unchecked Error instead of emitting a check.
	 */
	public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
		this.throwError();		
	}

	private void throwError() {
		throw new Error("CheckObjectExistsGenerator shall not be called for many and map types!");
	}
}
