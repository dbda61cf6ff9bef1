/*
 * Produces a Java source snippet that serves as the default value for one field. generate asks the
 * field's type reference to accept this visitor, and the matching handler overwrites result.
 * String and text share one snippet. User, many, observe-many and map references leave result as
 * the empty string it starts with.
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

class TheGetterValuesGenerator implements TypeReferenceVisitor {

    /**
     * The field is fixed at construction, so each instance yields the snippet for one field only.
     */
    private Field field;
    private String result;

    public TheGetterValuesGenerator(Field field) {
        this.field = field;
        this.result = "";
    }

    /**
     * The result depends only on the field's type, so calling this again returns the same snippet.
     */
    protected String generate() {
        field.getType().accept(this);
        return result;
    }

    public void handleStringTypeReference(StringTypeReference stringTypeReference) {
        handleStringTypes();
    }

    public void handleTextTypeReference(TextTypeReference reference) {
        handleStringTypes();
    }

    private void handleStringTypes() {
        result = "''";
    }

    public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
        result = "0";
    }

    public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
        // A fraction defaults to the quoted text 0/1, zero over one, not to a bare number.
        result = "'0/1'";
    }

    public void handleUserTypeReference(UserTypeReference userTypeReference) {
        // no default value
    }

    public void handleDateTypeReference(DateTypeReference reference) {
        // This is an expression, not a value, so the date is taken when the generated code runs
        // rather than at generation time.
        result = "new java.sql.Date(System.currentTimeMillis())";
    }

    public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
        result = "new java.sql.Timestamp(System.currentTimeMillis())";
    }

    public void handleUserTypeReferenceMany(UserTypeReferenceMany userTypeReferenceMany) {
        // no default value
    }

    public void handleObserveManyReference(ObserveManyReference reference) {
        // no default value
    }

	public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
        // no default value
	}
}
