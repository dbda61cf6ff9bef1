/*
 * Maps a base type to the Oracle type name used as the parameter type of an indexed getter.
 * generate visits the type, the handler stores its choice in result, and generate returns it.
 * String and fraction use package-level names, while text, date, timestamp and integer use schema
 * column names. Every user-typed reference, including many, map and observe-many, throws an Error.
 */
package selbeRex;

import model.BaseTypeReference;
import model.DateTypeReference;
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

class IndexedGetterParameterTypeGenerator implements TypeReferenceVisitor {

    /**
     * Overwritten by each handler and returned by generate; it keeps the previous value until a
     * new visit sets it.
     */
    NameStructure result;

    /**
     * Although the parameter is a BaseTypeReference, visiting still dispatches through all visitor
     * handlers, so user-typed handlers are reached only if such a type is passed in.
     */
    protected NameStructure generate(BaseTypeReference type) {
        type.accept(this);
        return result;
    } // generate

    public void handleStringTypeReference(StringTypeReference stringTypeReference) {
        // Strings and fractions take their package type names, unlike the schema column types used
        // for the other base types.
        result = OracleSchemaGenerator.OraclePackageString;
    } // handleStringTypeReference

    public void handleTextTypeReference(TextTypeReference reference) {
        result = OracleSchemaGenerator.OracleSchemaText;
    } // handleTextTypeReference

    public void handleDateTypeReference(DateTypeReference dateTypeReference) {
        result = OracleSchemaGenerator.OracleSchemaDate;
    } // handleDateTypeReference

    public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
        result = OracleSchemaGenerator.OracleSchemaTimestamp;
    } // handleTimeStampTypeReference

    public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
        result = OracleSchemaGenerator.OracleSchemaInteger;
    } // handleIntegerTypeReference

    public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
        result = OracleSchemaGenerator.OraclePackageFraction;
    } // handleFractionTypeReference

    /**
     * Only base types can serve as an index, so every user-typed reference ends here with an Error
     * and never sets result.
     */
    public void handleUserTypeReference(UserTypeReference userTypeReference) {
        // exception - only base types are supported as index
        throw new Error("Indexed only for base types for the time being");
    } // handleUserTypeReference

    public void handleObserveManyReference(ObserveManyReference reference) {
        handleUserTypeReference(reference);
    } // handleObserveManyReference

    public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {
        // exception - only base types are supported as index
        handleUserTypeReference(userReferenceTypeMany);
    } // end handleUserTypeReferenceMany

    public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
        // exception - only base types are supported as index
        handleUserTypeReference(map);
    }

} // IndexedGetterParameterTypeGenerator
