/*
 * Visits a field's type and routes it to the matching table-field callback on an
 * OraclePackageSpecificationGenerator, which does the actual output for each type. generateField
 * is the entry point, and every callback receives the field rather than the type reference.
 * Observe-many references go through the user-reference path, while many and map references share
 * the many-valued callback.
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

class TableFieldGenerator implements TypeReferenceVisitor{

	private OraclePackageSpecificationGenerator generator;
	private Field field;
	
	protected TableFieldGenerator(OraclePackageSpecificationGenerator generator, Field field){
		this.generator=generator;
		this.field=field;
	}

	protected void generateField(){
		field.getType().accept(this);
	}

	public void handleStringTypeReference(StringTypeReference StringTypeReference){
		generator.tableFieldGenerator_handleStringTypeReference(field);
	}

	public void handleTextTypeReference(TextTypeReference TextTypeReference){
		generator.tableFieldGenerator_handleTextTypeReference(field);
	}
	
	public void handleDateTypeReference(DateTypeReference DateTypeReference){
		generator.tableFieldGenerator_handleDateTypeReference(field);
	}
		
	public void handleTimeStampTypeReference(TimeStampTypeReference TimeStampTypeReference){
		generator.tableFieldGenerator_handleTimeStampTypeReference(field);
	}

	public void handleIntegerTypeReference(IntegerTypeReference IntegerTypeReference){
		 generator.tableFieldGenerator_handleIntegerTypeReference(field);
	}

	public void handleFractionTypeReference(FractionTypeReference FractionTypeReference){
		generator.tableFieldGenerator_handleFractionTypeReference(field);
	}

	public void handleUserTypeReference(UserTypeReference UserTypeReference){
		generator.tableFieldGenerator_handleUserTypeReference(field);
	}

	/**
	 * Observe-many references produce the same table field as a single user reference.
	 */
	@Override
	public void handleObserveManyReference(ObserveManyReference reference) {
		this.handleUserTypeReference(reference);		
	}
	
	public void handleUserTypeReferenceMany(UserTypeReferenceMany userTypeReferenceMany){
		generator.tableFieldGenerator_handleUserManyTypeReference(field);
	}	

	/**
	 * Maps use the same many-valued callback as many references, so both get the same table-field
	 * output.
	 */
	public void handleUserTypeReferenceMap(UserTypeReferenceMap UserTypeReferenceMap){
		generator.tableFieldGenerator_handleUserManyTypeReference(field);
	}

}
