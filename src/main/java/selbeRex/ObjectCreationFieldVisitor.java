/*
 * Hands a field to the matching object-creation method of a JavaFacadeOperationsGenerator,
 * choosing the method by the field's type through visitor double dispatch. generate makes the
 * field's type accept this visitor, and the type calls back one handle method, which calls the
 * generator with the stored field. Text reuses the string callback, observe-many reuses the
 * user-type callback, and many and map references produce nothing.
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

class ObjectCreationFieldVisitor implements TypeReferenceVisitor {

	private JavaFacadeOperationsGenerator generator;
	private Field field;

	protected ObjectCreationFieldVisitor(JavaFacadeOperationsGenerator generator, Field field) {
		this.generator = generator;
		this.field = field;
	}

	protected void generate() {
		field.getType().accept(this);
	}

	public void handleStringTypeReference(StringTypeReference stringTypeReference) {
		generator.objectCreationFieldVisitor_handleStringTypeReference(field);
	}

	/**
	 * Text fields get the same generator callback as string fields.
	 */
	public void handleTextTypeReference(TextTypeReference reference) {
		generator.objectCreationFieldVisitor_handleStringTypeReference(field);
	}

	public void handleDateTypeReference(DateTypeReference dateTypeReference) {
		generator.objectCreationFieldVisitor_handleDateTypeReference(field);
	}

	public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
		generator.objectCreationFieldVisitor_handleTimeStampTypeReference(field);
	}

	public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
		generator.objectCreationFieldVisitor_handleIntegerTypeReference(field);
	}

	public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
		generator.objectCreationFieldVisitor_handleFractionTypeReference(field);
	}

	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		generator.objectCreationFieldVisitor_handleUserTypeReference(field);
	}

	public void handleObserveManyReference(ObserveManyReference reference) {
		// An observe-many reference is forwarded to handleUserTypeReference, so the generator sees
		// it exactly like a single user-type field.
		handleUserTypeReference(reference);
	}

	/**
	 * Many and map fields produce no object-creation output.
	 */
	public void handleUserTypeReferenceMany(UserTypeReferenceMany userTypeReferenceMany) {
	}

	public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
	}
}
