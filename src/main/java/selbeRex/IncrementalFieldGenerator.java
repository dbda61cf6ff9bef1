/*
 * Builds one Oracle alter table statement that adds or drops the columns for one non-map field on
 * the table named after the root class. generateField visits the field's type, and the chosen
 * handler stores the column text in fieldDefinitions. That text is then wrapped in add (...); or
 * drop (...) cascade constraints;. When dropping, only column names appear; types, not null and
 * constraints appear only when creating. Map fields throw an Error.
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

class IncrementalFieldGenerator implements TypeReferenceVisitor {

    private Field field;
    private boolean withNotNull;
    private Type rootClss;
    private boolean create;
    /**
     * Filled only by a handler during generateField and read right after the visit; it holds the
     * comma-separated column list without parentheses.
     */
    private String fieldDefinitions;


    protected IncrementalFieldGenerator(Type rootClss, Field field, boolean withNotNull, boolean create) {
        this.rootClss = rootClss;
        this.field = field;
        this.withNotNull = withNotNull;
        this.create = create;
    } // IncrementalFieldGenerator

    protected String generateField() {
        StringBuffer result = new StringBuffer("alter table ");
        // The root class name is the table name, so the columns go onto that table and not onto
        // the field's own containing type.
        result.append(rootClss.getName() + " ");
        if (create) {
            result.append(" add (");
        } else {
            result.append(" drop (");
        }
        // The visit must come before the append, because the handler is what fills
        // fieldDefinitions.
        field.getType().accept(this);
        result.append(fieldDefinitions);
        result.append(create ? ");" : ") cascade constraints;");
        return result.toString();
    } // generateField


    public void handleStringTypeReference(StringTypeReference stringTypeReference) {
        // Base types give one column: its name plus, when creating, the matching Oracle type and
        // optionally not null. When dropping, the name alone remains.
        fieldDefinitions = OracleSchemaGenerator.generateFieldName(field) +
                (create ?
                        " " + OracleSchemaGenerator.OracleSchemaString  +
                        (withNotNull ? " not null" : "")
                        : "");
    } // handleStringTypeReference

    public void handleTextTypeReference(TextTypeReference textTypeReference) {
        fieldDefinitions = OracleSchemaGenerator.generateFieldName(field) +
                (create ?
                        " " + OracleSchemaGenerator.OracleSchemaText +
                        (withNotNull ? " not null" : "")
                        : "");
    } // handleTextTypeReference

    public void handleDateTypeReference(DateTypeReference dateTypeReference) {
        fieldDefinitions = OracleSchemaGenerator.generateFieldName(field) +
                (create ?
                        " " + OracleSchemaGenerator.OracleSchemaDate  +
                        (withNotNull ? " not null" : "")
                        : "");
    } // handleDateTypeReference

    public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
        fieldDefinitions = OracleSchemaGenerator.generateFieldName(field) +
                (create ?
                        " " + OracleSchemaGenerator.OracleSchemaTimestamp  +
                        (withNotNull ? " not null" : "")
                        : "");
    } // handleTimeStampTypeReference

    public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
        fieldDefinitions = OracleSchemaGenerator.generateFieldName(field) +
                (create ?
                        " " + OracleSchemaGenerator.OracleSchemaInteger  +
                        (withNotNull ? " not null" : "")
                        : "");
    } // handleIntegerTypeReference

    public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
        fieldDefinitions =
                OracleSchemaGenerator.generateFieldName(field) +
                        (create ?
                                " " + OracleSchemaGenerator.OracleSchemaFraction   +
                                (withNotNull ? " not null" : "")
                                : "");
    } // handleFractionTypeReference

    /**
     * Reference fields take two key columns, the field column and a derived type column. When
     * creating, a foreign key from the type column to the class table's primary key is added, with
     * a name built from the table and field names.
     */
    public void handleUserTypeReference(UserTypeReference userTypeReference) {
        // add own field + key field

        NameStructure fieldName =
                OracleSchemaGenerator.generateFieldName(field);
        NameStructure fieldType =
                OracleSchemaGenerator.generateFieldTypeName(fieldName);
        NameStructure constraintName =
                OracleSchemaGenerator.generateForeignKeyName(rootClss.getName(), field.getName());

        // Creating gives "name K [not null], typeName K [not null], constraint fk foreign key
        // (typeName) references ClassTable (PK)", with K the key type. Dropping gives "name,
        // typeName", and cascade constraints removes the foreign key along with them.
        fieldDefinitions =
                fieldName +
                        (create ?
                                " " + OracleSchemaGenerator.OracleSchemaKeyType +
                                        (withNotNull ? " not null" : "")
                                : "") + ", " +

                        fieldType +
                        (create ?
                                " " + OracleSchemaGenerator.OracleSchemaKeyType +
                                        (withNotNull ? " not null" : "")
                                : "") +
                        (create ?
                                ", constraint " +
                                        constraintName +
                                        " foreign key (" +
                                        fieldType +
                                        ") references " +
                                        OracleSchemaGenerator.ClassTableName +
                                        " (" + OracleSchemaGenerator.PrimaryKeyName + ")"
                                : "");
    } // handleUserTypeReference

    public void handleObserveManyReference(ObserveManyReference reference) {
        handleUserTypeReference(reference);
    } // handleObserveManyReference

    /**
     * Many references get the same two key columns and the same foreign key as a single reference.
     */
    public void handleUserTypeReferenceMany(UserTypeReferenceMany userTypeReferenceMany) {
        handleUserTypeReference(userTypeReferenceMany);
    } // handleUserTypeReferenceMany

    public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
        throw new Error("Shall not happen: visitor is used for non-map-typed fields!");
    } // handleUserTypeReferenceMap

} // IncrementalFieldGenerator
