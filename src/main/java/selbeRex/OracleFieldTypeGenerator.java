/*
 * Writes one field entry into a shared printer: the field name (or a derived value name for
 * setters), a space, a type chosen by visiting the field's type reference, and a comma, followed
 * by a newline in record mode. Record mode picks schema types for strings and fractions, otherwise
 * package types. References to user types expand into two entries, a key column and a type column.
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

//Generate a single attribute or field type name in the Oracle environment. 
//Depending on whether the field is part of a record or not,
//the right type must be taken. 
public class OracleFieldTypeGenerator implements TypeReferenceVisitor {

	private Printer printer; // The printer receiving the generated text.
	private Field field;
	private boolean record;
	private boolean setter;

	public OracleFieldTypeGenerator(Printer printer, Field field, boolean record, boolean setter) {
		this.printer = printer;
		this.field = field;
		this.record = record;
		this.setter = setter;
	}

	public void generate() {
		// In setter mode the name passes through the package generator's value-name derivation
		// instead of being used as is.
		NameStructure fieldName = setter ? OraclePackageGenerator.generateFieldValueName(field.getName()) : field.getName();
		printer.append(fieldName + " ");
		field.getType().accept(this);
		// The comma is appended after every field, so a list of several calls comes out already
		// separated.
		printer.append(",");
		if (record) {
			printer.newline();
		}
	}

	@Override
	public void handleStringTypeReference(StringTypeReference stringTypeReference) {
		printer.append((record ? OracleSchemaGenerator.OracleSchemaString : OracleSchemaGenerator.OraclePackageString).getShortName());
	}

	@Override
	public void handleTextTypeReference(TextTypeReference reference){
		printer.append((record ? OracleSchemaGenerator.OracleSchemaText : OracleSchemaGenerator.OracleSchemaText).getShortName());
	}

	/**
	 * Dates, timestamps and integers map to the same schema type whether or not the field belongs
	 * to a record.
	 */
	@Override
	public void handleDateTypeReference(DateTypeReference dateTypeReference) {
		printer.append(OracleSchemaGenerator.OracleSchemaDate.getShortName());
	}

	@Override
	public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
		printer.append(OracleSchemaGenerator.OracleSchemaTimestamp.getShortName());
	}

	@Override
	public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
		printer.append(OracleSchemaGenerator.OracleSchemaInteger.getShortName());
	}

	@Override
	public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
		printer.append((record ? OracleSchemaGenerator.OracleSchemaFraction : OracleSchemaGenerator.OraclePackageFraction).getShortName());
	}

	/**
	 * For a field x this prints "x <key type>, ", a newline in record mode, then the derived
	 * type-field name with the key type, and generate adds the final comma, giving two entries for
	 * one field.
	 */
	@Override
	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		printer.append(OracleSchemaGenerator.OracleSchemaKeyType + ", ");
		if (record) {
			printer.newline();
		}
		NameStructure typeFieldName = OracleSchemaGenerator.generateFieldTypeName(field.getName());
		printer.append(typeFieldName + " " + OracleSchemaGenerator.OracleSchemaKeyType);
	}

	@Override
	public void handleObserveManyReference(ObserveManyReference reference) {
		handleUserTypeReference(reference);
	}

	/**
	 * Many-valued and observe-many references reuse the same two-entry key layout as single
	 * references.
	 */
	@Override
	public void handleUserTypeReferenceMany(UserTypeReferenceMany userTypeReferenceMany) {
		handleUserTypeReference(userTypeReferenceMany);
	}

	@Override
	public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
		// Map types are handled like user type references.
		handleUserTypeReference(map);
	}

}
