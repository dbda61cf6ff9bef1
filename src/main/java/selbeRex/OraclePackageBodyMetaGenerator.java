/*
 * Generates PL/SQL text for an Oracle package body in a generic storage layout. In this layout
 * every object is a row of one object table carrying an id and the number of its class, links
 * between objects are rows of Lnk or Lnk3, and base-type values sit in tables named after their
 * type. Each overridden hook of OraclePackageBodyGenerator appends statement text through append
 * and newline. Indentation comes from pushStandardTabAndNewline or pushCurrentPosition, and each
 * such call is matched by a popTab within the same method. Map-field statements rely on the index
 * variable declared by generateIndexObjectVariable. That variable is assigned, just before the SQL
 * that reads it, by generateIndexObjectDeclarationInitialisation.
 */
package selbeRex;

import java.util.Iterator;

import model.BaseTypeReference;
import model.DateTypeReference;
import model.Field;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ModelConstants;
import model.Modifier;
import model.NameStructure;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.SystemType;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.TypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;

public class OraclePackageBodyMetaGenerator extends OraclePackageBodyGenerator{
    /**
     * Appended to a base type's name to form the table holding that type's values; a field of type
     * String reads from StringValue.
     */
    private static final String BaseTypeTableNameSuffix = "Value";

    public OraclePackageBodyMetaGenerator(model.Class clss){
        super(clss, true);
    }

    @Override
    protected void generateCheckSelect() {
        append("select "+OracleSchemaGenerator.InstanceOfFieldName+" into "+StandardClassName+
               " from "+OracleSchemaGenerator.ObjectTableName);
        append(" where id = "+OraclePackageGenerator.generateObjectName(clss.getName())+";");
    }

    @Override
    protected void generateTheGetterGetSelect() {
        append("select "+OracleSchemaGenerator.PrimaryKeyName+" into "+StandardResultName+
               " from "+OracleSchemaGenerator.ObjectTableName+" where "+OracleSchemaGenerator.InstanceOfFieldName+
               " = "+new Integer(clss.getNo()).toString()+";");
    }

    @Override
    protected void generateTheGetterCreateSQL() {
        append("select "+OracleSchemaGenerator.generateSequencerName(OracleSchemaGenerator.ObjectTableName)
               + ".nextVal into " + StandardResultName + " from dual;");
        newline();

        append("insert into "+OracleSchemaGenerator.ObjectTableName+" ("
               +OracleSchemaGenerator.PrimaryKeyName+","+
               OracleSchemaGenerator.InstanceOfFieldName+")");
        // Indents the values clause under the insert; popTab below restores the previous
        // indentation.
        pushStandardTabAndNewline();
        append("values ("+StandardResultName+","+clss.getNo()+");");
        popTab();
    }
    @Override
    protected void generateDelayedNewResultSQL() {
        // Obtains the id from newDelayedObject, which takes no class number and sets no fields.
        append(StandardResultName+" := ObjectFacade.newDelayedObject;");
        newline();
    }

    @Override
    protected void generateNewResultSQL() {
        // Creates the object through ObjectFacade with this class's number and the create-or-store
        // parameter, then stores the initial values of its base-type fields into the new id.
        append(StandardResultName+" := ObjectFacade.newObject("+clss.getNo()+","+ OraclePackageGenerator.CreateOrStoreParameterName +");");
        newline();
        generateBaseTypeFieldInitializations(clss);
    }

    /**
     * Recurses up the extension chain before handling the class itself, so inherited fields are
     * set from the root down. For C extends B extends root A, the setters for A's own fields come
     * first, then B's, then C's.
     */
    private void generateBaseTypeFieldInitializations(model.Class clss) {
        if (clss.isRootClass()) {
            generateDirectBaseTypeFieldInitializations(clss);
        } else {
            generateBaseTypeFieldInitializations(clss.getExtension().getDefinition());
            generateDirectBaseTypeFieldInitializations(clss);
        }
    }

    private void generateDirectBaseTypeFieldInitializations(model.Class clss) {
        // Takes only the fields this class declares itself; inherited ones are handled by the
        // recursion above, and fields whose type is not a base type are skipped.
        Iterator<Field> fields = clss.getOwnReachableFields(true, false).iterator();
        while (fields.hasNext()) {
            Field current = fields.next();
            if (current.getType().isBaseTypeReference()) {
                generateBaseTypeFieldInitialization(current);
            }
        }
    }

    private void generateBaseTypeFieldInitialization(Field field) {
        SetterNameGenerator setterName = new SetterNameGenerator(field.getType());
        // Emits a call such as ObjectFacade.set<Type>(result, fieldNo, value). It uses the field's
        // own number, where generateSetterSQL uses the class facade's attribute constant.
        append("ObjectFacade.set" + setterName.getResult() + "(" + StandardResultName + ", "
               +field.getNo()+ ", " + generateFieldValueName(field.getName()) + ");");
        newline();
    }

    
    @Override
    protected void generateCheckSpecialSQL() {
        //check requires the ancestor class
        append("select obj."+OracleSchemaGenerator.InstanceOfFieldName+" into "+StandardClassName+
               " from "+OracleSchemaGenerator.ObjectTableName+" obj, "+OracleSchemaGenerator.SpecializationTableName+" spec");
        pushStandardTabAndNewline();
        append(" where obj.id = "+OraclePackageGenerator.generateObjectName(clss.getName())+
               " and obj."+OracleSchemaGenerator.InstanceOfFieldName+" = spec."+
               OracleSchemaGenerator.SpecializationTableDescendantFieldName+
               " and spec."+OracleSchemaGenerator.SpecializationTableAncestorFieldName+
               " = "+clss.getNo()+";");
        popTab();
    }

    @Override
    protected void generateGetClassSelect() {
        // Looks up the object by primary key against the parameter literally named objectId.
        append("select "+OracleSchemaGenerator.InstanceOfFieldName+" into "+StandardResultName+
               " from "+OracleSchemaGenerator.ObjectTableName+" where "+OracleSchemaGenerator.PrimaryKeyName+
               " = objectId;");
        newline();
    }

    @Override
    protected void generateSetterSQL(Field field) {
        SetterNameGenerator setterName = new SetterNameGenerator(field.getType());
        // The attribute is identified by a constant on the class facade, derived from the schema
        // field name, rather than by a raw number.
        append(GeneratorConstants.ObjectFacadeName+"."+"set"+setterName.getResult() +
               "("+OraclePackageGenerator.generateObjectName(clss.getName())+", "+ GeneratorConstants.ClassFacadeName +"."+
               GeneratorConstants.generateNumberRepForAttribute(OracleSchemaGenerator.generateFieldName(field))+
               ", "+OraclePackageGenerator.generateFieldValueName(field.getName())+");");
    }

    @Override
    protected void generateGeneralGetterSQL() {
        // Returns all links of the object in one facade call; the declared result type comes from
        // generateGeneralGetterResultType.
        append(StandardResultName +":= "+GeneratorConstants.ObjectFacadeName+".getLinks("+
               OraclePackageGenerator.generateObjectName(clss.getName())+");");
        newline();
    }

    @Override
    protected void generateIndexedGetterResultType(NameStructure rootClassName) {
        append(GeneratorConstants.ClassFacadeName+"."+OraclePackageGenerator.ObjectInfoCollectionName);
    }

    @Override
    protected void generateIndexedGetterSQL(String comparisonOperator,
            Field field) {
        String fromExtension = "";
        String secondaryCondition = "";
        if (field.getModifier().hasName(Modifier.IndexedIndex)) {
            // The secondary field is looked up among all reachable fields by the long name stored
            // under the IndexedIndex modifier.
            Field secondaryField = clss.getAllReachableFields(true, false)
                    .get(field.getModifier().getName(Modifier.IndexedIndex).getLongName());
            TypeReference secondaryTypeRef = secondaryField.getType();
            SystemType secondaryType = secondaryTypeRef.getDefinition();
            String tableSName = secondaryType.getName() + "Value";
            fromExtension = ", Lnk ls, " + tableSName + " vs";
            ComparisonGenerator comparison = new ComparisonGenerator();
            // A reference not yet identified is resolved to its definition's reference first.
            // Either branch casts to BaseTypeReference, so a secondary field of a non-base type
            // ends generation with a ClassCastException.
            BaseTypeReference type = secondaryTypeRef
                    .isUserTypeReferenceBeforeIdentifcation() ? (BaseTypeReference) secondaryTypeRef
                    .getDefinition().provideReference()
                    : (BaseTypeReference) secondaryTypeRef;
            // ComparisonGenerator visits the base type and yields the operator text used for the
            // secondary comparison.
            type.accept(comparison);
            String secondaryComparisonOperator = comparison.getResult();
            // The secondary value is compared against the parameter named after the secondary
            // field and tied to the same object o through its own link, typed by the secondary
            // attribute constant.
            secondaryCondition = " and vs.value " + secondaryComparisonOperator
                    + " " + secondaryField.getName()
                    + " and vs.id = ls.target and ls.owner = o.id and "
                    + "ls.instanceOf = "
                    + GeneratorConstants.ClassFacadeName
                    + "."
                    + GeneratorConstants
                            .generateNumberRepForAttribute(OracleSchemaGenerator
                                    .generateFieldName(secondaryField));
        }
        // The value table for the primary field uses the same type-name-plus-suffix rule, e.g.
        // IntegerValue.
        String tableName = field.getType().getDefinition().getName()
                + BaseTypeTableNameSuffix;
        append("open " + StandardResultName
                + " for select o.id, o.instanceOf");
        pushStandardTabAndNewline();
        append("from Obj o, Lnk l, " + tableName + " v" + fromExtension);
        newline();
        append("where v.value " + comparisonOperator + " "
                + field.getName()
                + " and v.id = l.target and l.owner = o.id and l.instanceOf = "
                + GeneratorConstants.ClassFacadeName
                + "."
                + GeneratorConstants
                        .generateNumberRepForAttribute(OracleSchemaGenerator
                                .generateFieldName(field)) + secondaryCondition
                + " and (o.id,o.instanceOf) not in (select * from "
                + OracleSchemaGenerator.DeletedObjectTableName + ");");
        popTab();
    }

    @Override
    protected void generateInverseGetterSQL(Field field) {
        append("open "+StandardOracleResultName+" for select o.id, o.instanceOf, ths.id, ths.instanceOf");
        pushStandardTabAndNewline();

        append("from Obj o, "+(field.isMap() ? "Lnk3" : "Lnk") +
               " l, Lnk thisLnk, Obj ths");
        newline();
        append("where "+"l.target = "+"objectId"+" and ");
        append("l.instanceOf = "+GeneratorConstants.ClassFacadeName+"."+GeneratorConstants.generateNumberRepForAttribute(OracleSchemaGenerator.generateFieldName(field)));
        append(" and l.owner = o.id");

        pushStandardTabAndNewline();
        // The THIS attribute constant is derived from the root class's name, so every class in a
        // hierarchy shares the same THIS link type.
        NameStructure thisFieldClass = clss.getRootClass().getName();
        NameStructure thisAssociationNumberRep = GeneratorConstants.generateNumberRepForAttribute(
                OracleSchemaGenerator.generateFieldName(thisFieldClass, ModelConstants.THISFieldName));
        // The Oracle (+) markers make these outer joins, so owners without a THIS link still
        // appear, with null ths columns.
        append("and thisLnk.owner (+) = o.id and thisLnk.instanceOf (+) = "+
               GeneratorConstants.ClassFacadeName+"."+ thisAssociationNumberRep+
               " and thisLnk.target = ths.id (+)");
        popTab();

        newline();
        // Applies the deleted-object filter to the owner o, not to the linked target.
        append(" and (o."+OracleSchemaGenerator.PrimaryKeyName +", o."+OracleSchemaGenerator.InstanceOfFieldName+")"+
               " not in (select * from " + OracleSchemaGenerator.DeletedObjectTableName+ ");");

        popTab();
    }

    @Override
    protected void generateGetterSQL(Field field, boolean getValues) {
        append("open "+StandardResultName+" for select o.id, o.instanceOf, l.id");            
        pushStandardTabAndNewline();

        append("from Obj o, "+(getValues ? "Lnk3" : "Lnk")+" l");
        newline();
        append("where l.owner = "+OraclePackageGenerator.generateObjectName(clss.getName())+" and ");
        append("l.instanceOf = "+GeneratorConstants.ClassFacadeName+"."+GeneratorConstants.generateNumberRepForAttribute(OracleSchemaGenerator.generateFieldName(field)));
        append(" and l.target = o.id");
        newline();
        append("order by l.id asc;");

        popTab();
    }

    @Override
    protected void generateGetterMapSQL(Field field) {
        // The index variable must be assigned before the cursor text below reads it.
        generateIndexObjectDeclarationInitialisation(field);
        append("open "+StandardResultName+" for select o.id, o.instanceOf, l.id");            
        pushStandardTabAndNewline();

        // At most one row is expected per owner, attribute and key, because generateAdderMapSQL
        // updates an existing row rather than inserting a second one.
        append("from Obj o, Lnk3 l");
        newline();
        append("where l.owner = "+OraclePackageGenerator.generateObjectName(clss.getName())+" and ");
        append("l.instanceOf = "+GeneratorConstants.ClassFacadeName+"."+GeneratorConstants.generateNumberRepForAttribute(OracleSchemaGenerator.generateFieldName(field))+" and ");
        append("l."+OracleSchemaGenerator.RelationTableIndexName+
               " = "+StandardIndexObjectName+" and ");
        append("l.target = o.id;");
        popTab();
    }

    @Override
    protected void generateAdderSQL(Field field) {
        append("select SLnk.nextVal into "+StandardResultName+" from dual;");
        newline();
        append("insert into Lnk (id, owner, target, instanceOf)");
        newline();
        append("values ("+StandardResultName+", "+
               OraclePackageGenerator.generateObjectName(clss.getName())+", "+
               OraclePackageGenerator.generateFieldValueName(field.getName())+", "+
               GeneratorConstants.ClassFacadeName+"."+GeneratorConstants.generateNumberRepForAttribute(OracleSchemaGenerator.generateFieldName(field))+");");
    }

    @Override
    protected void generateAdderMapSQL(Field field) {
        // The -1 only remains if the lookup fails for a reason other than a missing row.
        append(StandardResultName+" := -1;");
        newline();
        generateIndexObjectDeclarationInitialisation(field);
        append("begin");
        pushStandardTabAndNewline();
        append("select id into "+StandardResultName+" from Lnk3");
        newline();
        append("where ");
        // Aligns the following condition lines; it is undone by the popTab after the key
        // condition.
        pushCurrentPosition();
        append("owner = "+OraclePackageGenerator.generateObjectName(clss.getName())+" and"); 
        newline();
        append("instanceOf = "+GeneratorConstants.ClassFacadeName+"."+GeneratorConstants.generateNumberRepForAttribute(OracleSchemaGenerator.generateFieldName(field))+" and");
        newline();
        append(OracleSchemaGenerator.AssociationTable3KeyFieldName+" = "+StandardIndexObjectName+";");
        popTab();
        newline();
        append("update Lnk3 set target = "+OraclePackageGenerator.generateFieldValueName(field.getName())+" where id = "+StandardResultName+";");
        popTab();
        newline();
        // no_data_found is Oracle's error for a SELECT INTO that finds no row, which here means no
        // entry yet exists for this key.
        append("exception");
        pushStandardTabAndNewline();
        append("when no_data_found then");
        newline();
        append("Begin");
        pushStandardTabAndNewline();
        append("select SLnk3.nextVal into "+StandardResultName+" from dual;");
        newline();
        // The insert names the key column literally as indxx, while the lookup above uses
        // AssociationTable3KeyFieldName.
        append("insert into Lnk3 (id, owner, indxx, target, instanceOf)");
        newline();
        append("values ("+StandardResultName+", "+
               OraclePackageGenerator.generateObjectName(clss.getName())+", "+                   
               StandardIndexObjectName + ", "+
               OraclePackageGenerator.generateFieldValueName(field.getName())+", "+
               GeneratorConstants.ClassFacadeName+"."+GeneratorConstants.generateNumberRepForAttribute(OracleSchemaGenerator.generateFieldName(field))+");");
        popTab();
        newline();
        append("end;");
        popTab();
        newline();
        append("end;");
    }

    /**
     * Emits the assignment of the index variable, ending with a semicolon and a newline.
     */
    private void generateIndexObjectDeclarationInitialisation(Field field) {
        append(StandardIndexObjectName+" := ");
        generateIndexObjectInitialisation(field);
        append(";");
        newline();
    }

    /**
     * Chooses the key expression by the map's key type. User-type keys use the parameter directly,
     * while date, timestamp, integer, fraction and string keys are wrapped in the matching
     * ObjectFacade.get…Object call. Many, map, observe-many and text keys stop generation with an
     * Error.
     */
    private void generateIndexObjectInitialisation(final Field field) {
        // Throws ClassCastException if the field's type is not a map reference.
        UserTypeReferenceMap mapType = (UserTypeReferenceMap)field.getType();
        TypeReference indexType = mapType.getKeyType();
        indexType.accept(new TypeReferenceVisitor() {
            String parameterName;
            {this.parameterName = OraclePackageGenerator.
                 generateFieldValueName(OracleSchemaGenerator.
                                        generateIndexField(field).getName()).toString();
            }
            public void handleObserveManyReference(ObserveManyReference reference) {
                this.throwError(reference);
            }
            public void handleUserTypeReference(UserTypeReference userTypeReference) {
                OraclePackageBodyMetaGenerator.this.append(this.parameterName);
            }
            public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {this.throwError(userReferenceTypeMany);}
            public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {this.throwError(map);}
            public void handleDateTypeReference(DateTypeReference reference) {
                OraclePackageBodyMetaGenerator.this.append(GeneratorConstants.ObjectFacadeName + ".getDateObject(" + parameterName + ")");
            }
            public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
                OraclePackageBodyMetaGenerator.this.append(GeneratorConstants.ObjectFacadeName + ".getTimestampObject(" + parameterName + ")");
            }
            public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
                OraclePackageBodyMetaGenerator.this.append(GeneratorConstants.ObjectFacadeName + ".getIntegerObject(" + parameterName + ")");
            }
            public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
                OraclePackageBodyMetaGenerator.this.append(GeneratorConstants.ObjectFacadeName + ".getFractionObject(" + parameterName + ")");
            }
            public void handleStringTypeReference(StringTypeReference stringTypeReference) {
                OraclePackageBodyMetaGenerator.this.append(GeneratorConstants.ObjectFacadeName + ".getStringObject(" + parameterName + ")");
            }
            public void handleTextTypeReference(TextTypeReference reference) {
                this.throwError(reference);
            }
            private void throwError(TypeReference type) {
                throw new Error("Type is not allowed as index type: "+type.getName());
            }
        });
    }

    @Override
    protected void generateIndexObjectVariable() {
        append(StandardIndexObjectName+" " + OracleSchemaGenerator.OracleSchemaKeyType + ";");
        newline();
    }

    @Override
    protected void generateRemoverSQL(Field field) {
        // The link to delete is identified by the parameter named after the field, so that
        // parameter must carry a Lnk id, as returned by generateAdderSQL.
        append("delete from Lnk where id = "+OraclePackageGenerator.generateObjectName(field.getName())+";");
    }

    @Override
    protected void generateRemoverMapSQL(Field field) {
        // Deletes the entry for the given key, or nothing when no row matches.
        generateIndexObjectDeclarationInitialisation(field);
        append("delete from Lnk3 where owner = "+OraclePackageGenerator.generateObjectName(clss.getName())+" and "+
               "instanceOf = "+GeneratorConstants.ClassFacadeName+"."+GeneratorConstants.generateNumberRepForAttribute(OracleSchemaGenerator.generateFieldName(field))+" and "+
               OracleSchemaGenerator.RelationTableIndexName +" = "+ StandardIndexObjectName +";");
    }

    @Override
    protected NameStructure generateGeneralGetterResultType() {        
        return new NameStructure(GeneratorConstants.ObjectFacadeName +"."+
                                 OraclePackageGenerator.LinkInfoCollectionName);
    }

}
