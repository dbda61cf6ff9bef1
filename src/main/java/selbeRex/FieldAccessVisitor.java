/*
 * Dispatches on a field's declared type to the matching fieldAccessVisitor_ callback of a
 * JavaFacadeOperationsGenerator, passing the field along. Calling generate starts the dispatch by
 * letting the field's type accept this visitor. Text fields reuse the string callback.
 * Observe-many references are routed through handleUserTypeReference to the user-type callback,
 * and many and map references throw an Error.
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

class FieldAccessVisitor implements TypeReferenceVisitor {
	
	private JavaFacadeOperationsGenerator generator;
	private Field field;
	
	protected FieldAccessVisitor(JavaFacadeOperationsGenerator generator, Field field){
		this.generator = generator;
		this.field = field;
	}

	protected void generate(){
		this.field.getType().accept(this);
	}
	
	public void handleStringTypeReference(StringTypeReference stringTypeReference) {
		this.generator.fieldAccessVisitor_handleStringTypeReference(this.field);
	}
	public void handleTextTypeReference(TextTypeReference reference) {
		this.generator.fieldAccessVisitor_handleStringTypeReference(this.field);
	}
	public void handleDateTypeReference(DateTypeReference dateTypeReference) {
		this.generator.fieldAccessVisitor_handleDateTypeReference(this.field);
	}
	public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
		this.generator.fieldAccessVisitor_handleTimeStampTypeReference(this.field);
	}
	public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
		this.generator.fieldAccessVisitor_handleIntegerTypeReference(this.field);
	}
	public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
		this.generator.fieldAccessVisitor_handleFractionTypeReference(this.field);
	}
	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		this.generator.fieldAccessVisitor_handleUserTypeReference(this.field);
	}
	/**
	 * Passing the reference to handleUserTypeReference relies on ObserveManyReference being a
	 * UserTypeReference, so such a field gets the same callback as a plain user-type field.
	 */
	public void handleObserveManyReference(ObserveManyReference reference) {
		this.handleUserTypeReference(reference);
	}
	public void handleUserTypeReferenceMany(UserTypeReferenceMany userTypeReferenceMany) {
		this.throwError();
	}

	/**
	 * Shared by the many and map cases. Because it throws an Error, no handler needs a throws
	 * clause.
	 */
	private void throwError() {
		throw new Error("Map and collection types cannot occur here!");
	}
	
	public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
		this.throwError();
	}

}
