/*
 * Visitor that produces the Java expression passed as one field's constructor argument, reading
 * column position from a result object named obj in the generated code. Plain value types read obj
 * through their getter, while every user reference kind yields the field's long name instead.
 */
package selbeRex;

import model.DateTypeReference;
import model.Field;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ModelConstants;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;

class JavaGetConstructorActualParameterGenerator implements TypeReferenceVisitor {
	private Field field;
	int position;
	private String result;

	protected JavaGetConstructorActualParameterGenerator(Field field,
			int position) {
		super();
		this.field = field;
		this.position = position;
	}

	protected String generate() {
		this.field.getType().accept(this);
		return this.result;
	}

	public void handleStringTypeReference(
			StringTypeReference stringTypeReference) {
		handleStringTypes();
	}
	public void handleTextTypeReference(TextTypeReference reference){
		handleStringTypes();
	}
	
	/**
	 * Strings and text read column position twice so that a null becomes an empty string, and the
	 * generated expression ends with an embedded comment. For position 3 the text is
	 * obj.getString(3) == null ? "" : obj.getString(3) followed by that comment.
	 */
	private void handleStringTypes(){
		this.result = "obj.getString("+ Integer.toString(this.position)
				+ ") == null ? \"\" : "+"obj.get"
				+ "String" +"("
				+ Integer.toString(this.position)+") "+
				"/" + "* In Oracle \\\"\\\" = null !!! *"
				+ "/";		
	}

	public void handleIntegerTypeReference(
			IntegerTypeReference integerTypeReference) {
		this.result = "obj.getLong(" + Integer.toString(this.position) + ")";
	}

	public void handleFractionTypeReference(
			FractionTypeReference fractionTypeReference) {
		// Fractions are read as strings and parsed back through the fraction class's static parse
		// operation named in ModelConstants.
		this.result = JavaFacadeGenerator.JavaFraction + "."
				+ ModelConstants.FractionStaticParseOperationName + "(" + "obj.get"
				+ "String" + "(" + Integer.toString(this.position) + "))";
	}

	public void handleDateTypeReference(DateTypeReference dateTypeReference) {
		this.result = "obj.getDate("
				+ Integer.toString(this.position) + ")";
	}
	@Override
	public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
		this.result = "obj.getTimestamp("
				+ Integer.toString(this.position) + ")";
	}

	/**
	 * Single, many, map and observe-many references all return only the field's long name, with no
	 * read from obj.
	 */
	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		this.result = this.field.getName().getLongName();
	}
	@Override
	public void handleObserveManyReference(ObserveManyReference reference) {
		this.handleUserTypeReference(reference);
	}


	public void handleUserTypeReferenceMany(
			UserTypeReferenceMany userTypeReferenceMany) {
		handleUserTypeReference(userTypeReferenceMany);
	}

	public void handleUserTypeReferenceMap(
			UserTypeReferenceMap userTypeReferenceMap) {
		handleUserTypeReference(userTypeReferenceMap);
	}
}
