/*
 * Maps a field's type reference to the word used in its setter name, for example Date, Timestamp,
 * Integer, Fraction, String or Text. User and observe-many references give Link. The name is
 * computed once in the constructor through the visitor, and getResult returns it. Many and map
 * references set nothing.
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

class SetterNameGenerator implements TypeReferenceVisitor
{
    /**
     * Stays null for many and map references, whose handlers leave it untouched.
     */
    private String result;
    
    /**
     * The visit runs here, so getResult is ready as soon as the object is constructed.
     */
    public SetterNameGenerator(TypeReference type)
    {
	type.accept(this);
    }
    
    String getResult()
    {
	return result;
    }
    
    @Override
    public void handleDateTypeReference(DateTypeReference reference)
    {
	result = "Date";
    }
    
    @Override
    public void handleTimeStampTypeReference(TimeStampTypeReference reference)
    {
	result = "Timestamp";
    }

    @Override
    public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference)
    {
	result = "Integer";
    }

    @Override
    public void handleFractionTypeReference(FractionTypeReference fractionTypeReference)
    {
	result = "Fraction";
    }
    

    @Override
    public void handleStringTypeReference(StringTypeReference stringTypeReference)
    {
	result = "String";
    }
    
    @Override
    public void handleTextTypeReference(TextTypeReference reference)
    {
	result = "Text";
    }
    

    @Override
    public void handleObserveManyReference(ObserveManyReference reference)
    {
	// An observe-many reference is named like a single user reference, giving Link.
	handleUserTypeReference(reference);
    }


    /**
     * Leaves result unchanged, so callers get null for this case.
     */
    @Override
    public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany)
    {
    }


    @Override
    public void handleUserTypeReferenceMap(UserTypeReferenceMap map)
    {
    }


    @Override
    public void handleUserTypeReference(UserTypeReference userTypeReference)
    {
	result = "Link";

    }

}
