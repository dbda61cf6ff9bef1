/*
 * Builds one SQL statement that adds or removes the association-table row describing a reference
 * field. Map fields use the three-part association table with an extra key-type column, and all
 * other fields use the plain table with a complexity column. The field's number serves as the
 * primary key, so a later delete matches only by that number.
 */
package selbeRex;

import model.Field;
import model.UserTypeReferenceMap;

class IncrementalAssociationGenerator {

    private Field field;
    /**
     * True emits an insert and false emits a delete.
     */
    private boolean create;


    public IncrementalAssociationGenerator(Field field, boolean create) {
        this.field = field;
        this.create = create;
    } // IncrementalAssociationGenerator

    public String generate() {
        StringBuffer result = new StringBuffer();

        if (create) {
            result.append("insert into ");
            if (field.isMap()) {
                result.append(OracleSchemaGenerator.Association3TableName);
            } else {
                result.append(OracleSchemaGenerator.AssociationTableName);
            }
            // The column list and the value list below follow the same conditions, so they stay
            // aligned: primary key, name, owner, then key (maps only), target, then complexity
            // (non-maps only).
            result.append("(" +
                    OracleSchemaGenerator.PrimaryKeyName + ", " +
                    OracleSchemaGenerator.AssociationTableNameFieldName + ", " +
                    OracleSchemaGenerator.AssociationTableOwnerFieldName + ", ");
            if (field.isMap()) {
                result.append(OracleSchemaGenerator.AssociationTable3KeyFieldName + ", ");
            }
            result.append(OracleSchemaGenerator.AssociationTableTargetFieldName);
            if (!field.isMap()) {
                result.append(", " + OracleSchemaGenerator.AssociationTableComplexityFieldName);
            }
            result.append(") values (");
            // The values are the field number, the generated field name in single quotes, and the
            // number of the containing type. For a non-map this gives values (no, 'name', ownerNo,
            // targetNo, complexity).
            result.append(field.getNo() +
                    ", " +
                    "'" + OracleSchemaGenerator.generateFieldName(field) + "'" +
                    ", " + field.getContainingType().getNo() + ", ");
            if (field.isMap()) {
                // Assumes that a map field's type is a UserTypeReferenceMap; the key value is the
                // number of the key type's definition.
                result.append(((UserTypeReferenceMap) field.getType()).getKeyType().getDefinition().getNo() + ", ");
            }
            result.append(field.getType().getDefinition().getNo());
            if (!field.isMap()) {
                result.append(", " + field.getCompexityRepresentation());
            }
            result.append(");");
        } else {
            result.append("delete from ");
            if (field.isMap()) {
                result.append(OracleSchemaGenerator.Association3TableName);
            } else {
                result.append(OracleSchemaGenerator.AssociationTableName);
            }
            // The delete picks the row by the field number alone, in whichever table the field's
            // map-ness selects.
            result.append(" where " + OracleSchemaGenerator.PrimaryKeyName + " = " + field.getNo() + ";");
        }
        return result.toString();
    } // generate

} // IncrementalAssociationGenerator
