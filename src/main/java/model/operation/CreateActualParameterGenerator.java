/*
 * Builds the argument text for a generated constructor call, one argument per reachable field of
 * the given class that is a constructor parameter. generate walks the fields, picks each field's
 * type reference and lets it dispatch back to one of the handle methods. Each handler appends a
 * default literal or a cast lookup into the transport parameter map. The field being visited is
 * kept in an instance field so the user-type handler can read its name. Every argument ends in ",
 * ", so a non-empty result has a trailing separator, and result is only emptied in the
 * constructor, so repeated generate calls keep appending.
 */
package model.operation;

import java.util.Iterator;

import model.DateTypeReference;
import model.Field;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ModelConstants;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.StringTypeRestriction;
import model.SystemType;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.TypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;

import selbeRex.GeneratorConstants;
import selbeRex.JavaFacadeGenerator;
import selbeRex.JavaTypesGenerator;

class CreateActualParameterGenerator implements TypeReferenceVisitor {

	private model.Class clss;
	/**
	 * Argument text built so far; every handler appends to it.
	 */
	private String result;
	/**
	 * Set by generate before each accept call so handlers can use the field's name.
	 */
	private Field current;
	
	public CreateActualParameterGenerator(model.Class clss) {
		this.clss = clss;
		this.result = "";
	}

	public String generate(){
		Iterator<Field> fields = clss.getAllReachableFields(false,true).iterator();
		while (fields.hasNext()) {
			current = fields.next();
			if(current.isParameterInConstructor()){
				TypeReference type = current.getType();
				// For a specialization root the declared type is swapped for a new reference to
				// the type the field specializes to in clss, with its definition set so the
				// abstract type name can be resolved later.
				if(current.isSpecializationRoot()){
					SystemType specialType = current.getTypeForSpecializedField(clss);
					type = new UserTypeReference(specialType.getName(),false);
					type.setDefinition(specialType);
				}
				type.accept(this);
			}
		}
		return result;
	}
	
	@Override
	public void handleStringTypeReference(
			StringTypeReference stringTypeReference) {
		// Restricted strings get a default built from their restriction; other strings fall back
		// to an empty string literal.
		if(stringTypeReference.getDefinition().isStringRestriction()){
			StringTypeRestriction restriction = (StringTypeRestriction) stringTypeReference.getDefinition();
			result += GeneratorConstants.generateRegularExpressionDefaultCall(restriction) + ", ";
		} else	handleStringTypes();
	}

	@Override
	public void handleTextTypeReference(TextTypeReference textTypeReference) {
		handleStringTypes();
	}
	
	private void handleStringTypes(){
		result += "\"\", ";
	}

	@Override
	public void handleIntegerTypeReference(
			IntegerTypeReference integerTypeReference) {
		result += "0, ";
	}
	
	@Override
	public void handleFractionTypeReference(
			FractionTypeReference fractionTypeReference) {
		result += JavaFacadeGenerator.JavaFraction + "." + ModelConstants.FractionNullValueConstantName + ", ";
	}

	/**
	 * Many and map references append nothing, so such fields get no argument in the list.
	 */
	@Override
	public void handleUserTypeReferenceMany(
			UserTypeReferenceMany userReferenceTypeMany) {
	}

	@Override
	public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
	}

	@Override
	public void handleUserTypeReference(UserTypeReference userTypeReference) {
		// The argument is the value stored under the field's name in the transport map, cast to
		// the abstract type; for a field named owner this gives a cast of the transport
		// parameter's get("owner") followed by ", ".
		if(current.isParameterInConstructor())
			result += "(" + JavaTypesGenerator.generateAbstractName(userTypeReference.getDefinition(),true) + ")" + Operation.FinalTransportParameterName + ".get(\"" + current.getName() + "\"), ";
	}

	@Override
	public void handleDateTypeReference(DateTypeReference reference) {
		// The date is taken when the generated code runs, not when it is generated.
		result += "new java.sql.Date(System.currentTimeMillis())" + ", ";
	}

	@Override
	public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
		result += "new java.sql.Timestamp(System.currentTimeMillis())" + ", ";
	}

	@Override
	public void handleObserveManyReference(ObserveManyReference reference) {
		handleUserTypeReference(reference);
	}

}
