/*
 * Generates SQL update statements for one field of one class, choosing what to print by the kind
 * of type the field has. A caller builds it with a printer, the class and the field, then calls
 * generate. The field's type dispatches back to one handler here. User-type, observe-many and many
 * references append one update statement to the shared printer. The simple value types append
 * nothing, and map types stop generation with an Error.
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
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;

class TypeUpdateGenerator implements TypeReferenceVisitor {

	private Printer printer;
	private model.Class clss;
	private Field field;

	protected TypeUpdateGenerator(Printer printer, model.Class clss, Field field) {
		this.printer = printer;
		this.clss = clss;
		this.field = field;
	}

	protected void generate() {
		// Double dispatch: the field's type calls back the single handler below that matches its
		// kind.
		field.getType().accept(this);
	}

	/**
	 * String, text, integer, fraction, date and time stamp fields need no update statement, so
	 * these handlers print nothing.
	 */
	@Override
	public void handleStringTypeReference(StringTypeReference stringTypeReference) {}

	@Override
	public void handleTextTypeReference(TextTypeReference reference) {}
	
	@Override
	public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {}

	@Override
	public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {}

	@Override
	public void handleDateTypeReference(DateTypeReference reference) {}

	@Override
	public void handleTimeStampTypeReference(TimeStampTypeReference reference) {}

	@Override
	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		// Starting on a fresh line keeps each statement on its own line when several fields print
		// to the same printer.
		printer.newline();
		// The name is built from both the class name and the field name; it feeds the set column,
		// while the right-hand side uses the bare field name.
		NameStructure fieldName = OracleSchemaGenerator.generateFieldName(clss.getName(), field.getName());
		// The statement targets the table of the root class rather than the class itself, and
		// restricts the row by matching the primary key to the object name.
		printer.append(
			new StringBuilder("update ").append(clss.getRootClass().getName()).
				append(" set ").append(OracleSchemaGenerator.generateFieldTypeName(fieldName)).
				append(" = ").append(OracleSchemaGenerator.generateFieldTypeName(field.getName())).
				append(" where ").append(OracleSchemaGenerator.PrimaryKeyName).append(" = ").
					append(OraclePackageGenerator.generateObjectName(clss.getName())).
				append(";").
			toString()
		);
	}

	@Override
	public void handleObserveManyReference(ObserveManyReference reference) {
		handleUserTypeReference(reference);
	}

	@Override
	public void handleUserTypeReferenceMany(UserTypeReferenceMany userTypeReferenceMany) {
		handleUserTypeReference(userTypeReferenceMany);
	}

	@Override
	public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
		// Callers must filter out map-typed fields first; an Error is thrown rather than an
		// exception.
		throw new Error("TypeUpdateGenerator shall not be called for map types!");
	}
}
