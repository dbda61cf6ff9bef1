/*
 * Appends the schema column names of a single field to a shared printer, each followed by a comma,
 * so calls for several fields build one list. generate dispatches on the field's type through the
 * visitor. Scalar types add one column named from the class and field names. User and observe-many
 * references add two: the field column and a column named by generateFieldTypeName from it. Many
 * and map references throw an Error.
 */
package selbeRex;

import model.DateTypeReference;
import model.Field;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.NameStructure;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.Type;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;

class SimpleFieldGenerator implements TypeReferenceVisitor {
	/**
	 * Output is appended to this caller-owned printer; nothing is returned.
	 */
	private Printer printer;

	private Type clss;

	private Field field;

	public SimpleFieldGenerator(Printer printer, Type clss, Field field) {
		this.printer = printer;
		this.clss = clss;
		this.field = field;
	}

	public void generate() {
		field.getType().accept(this);
	}

	@Override
	public void handleStringTypeReference(
			StringTypeReference stringTypeReference) {
		doBaseTypeStandard();
	}

	@Override
	public void handleTextTypeReference(TextTypeReference reference) {
		doBaseTypeStandard();
	}

	/**
	 * Shared by every scalar type, which needs just the one column name.
	 */
	private void doBaseTypeStandard() {
		printer.append(OracleSchemaGenerator.generateFieldName(clss.getName(),
				field.getName()) + ",");
	}

	@Override
	public void handleIntegerTypeReference(
			IntegerTypeReference integerTypeReference) {
		doBaseTypeStandard();
	}

	@Override
	public void handleFractionTypeReference(
			FractionTypeReference fractionTypeReference) {
		doBaseTypeStandard();
	}

	@Override
	public void handleDateTypeReference(DateTypeReference dateTypeReference) {
		doBaseTypeStandard();
	}

	@Override
	public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
		doBaseTypeStandard();
	}

	@Override
	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		// The field column name is computed once and reused to derive the second column's name.
		NameStructure fieldName = OracleSchemaGenerator.generateFieldName(clss
				.getName(), field.getName());
		printer.append(fieldName + ",");
		printer.append(OracleSchemaGenerator.generateFieldTypeName(fieldName)
				+ ",");
	}

	@Override
	public void handleObserveManyReference(ObserveManyReference reference) {
		// Observe-many references give the same two columns as a single reference.
		handleUserTypeReference(reference);
	}

	@Override
	public void handleUserTypeReferenceMany(
			UserTypeReferenceMany userTypeReferenceMany) {
		// Many references have no column in this list, so reaching here fails with an Error.
		throw new Error("Shall not be called!");
	}

	@Override
	public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
		throw new Error("Shall not be called!");
	}
}
