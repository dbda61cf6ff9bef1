/*
 * Visitor that maps a type reference to the name of the JDBC in/out type constant from
 * JavaFacadeGenerator that is used when passing the value in. Text differs from string by using
 * the StringForClob input type. Single, many and observe-many user references all map to the key
 * type Long. A map reference throws an Error, so callers must not pass map-typed values here.
 */
package selbeRex;

import model.DateTypeReference;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.TypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;

class JavaInputSetTypeGenerator implements TypeReferenceVisitor {
	private TypeReference type;
	private String result;

	protected JavaInputSetTypeGenerator(TypeReference type) {
		super();
		this.type = type;
	}

	/**
	 * Each handler overwrites result, so the returned value belongs to the type given to the
	 * constructor, and repeated calls give the same outcome.
	 */
	protected String generate() {
		this.type.accept(this);
		return this.result;
	}

	public void handleStringTypeReference(
			StringTypeReference stringTypeReference) {
		this.result = JavaFacadeGenerator.StringOracleJDBCInOutType;
	}

	public void handleTextTypeReference(TextTypeReference textTypeReference) {
		this.result = JavaFacadeGenerator.TextOracleJDBCInType;
	}

	public void handleDateTypeReference(DateTypeReference dateTypeReference) {
		this.result = JavaFacadeGenerator.DateOracleJDBCInOutType;
	}

	@Override
	public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
		this.result = JavaFacadeGenerator.TimestampOracleJDBCInOutType;
	}

	public void handleIntegerTypeReference(
			IntegerTypeReference integerTypeReference) {
		this.result = JavaFacadeGenerator.IntegerOracleJDBCInOutType;
	}

	public void handleFractionTypeReference(
			FractionTypeReference fractionTypeReference) {
		this.result = JavaFacadeGenerator.FractionOracleJDBCInOutType;
	}

	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		this.result = JavaFacadeGenerator.KeyOracleJDBCInOutType;
	}

	@Override
	public void handleObserveManyReference(ObserveManyReference reference) {
		this.handleUserTypeReference(reference);
	}

	public void handleUserTypeReferenceMany(
			UserTypeReferenceMany userTypeReferenceMany) {
		this.handleUserTypeReference(userTypeReferenceMany);
	}

	public void handleUserTypeReferenceMap(
			UserTypeReferenceMap userTypeReferenceMap) {
		throw new Error("Shall not be called!");
	}

}
