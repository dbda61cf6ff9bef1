/*
 * Reference to a user type whose definition may turn out to be a string restriction. In that case
 * it acts as a base type: visiting yields a new StringTypeReference with that definition,
 * isBaseTypeReference is true and isUserTypeReferenceAfterIdentifcation is false. Otherwise it
 * dispatches as a user type reference and takes transience from its definition.
 */
package model;

import java.io.File;

public
class UserTypeReference extends TypeReference{
  public UserTypeReference (NameStructure name, int startPosition, int endPosition
                            ,File file, boolean extern){
    super(name,startPosition,endPosition,file,extern);
  }

  public UserTypeReference (NameStructure name,boolean extern){
    super(name,extern);
  }

  public
  void accept (TypeReferenceVisitor visitor){
    // Before a definition is set, the reference is treated as a user type.
    if(getDefinition() != null && getDefinition().isStringRestriction()) {
      StringTypeReference stringReference = new StringTypeReference();
      stringReference.setDefinition(getDefinition());
      visitor.handleStringTypeReference(stringReference);
    }
    else
      visitor.handleUserTypeReference(this);
  }

  public boolean isBaseTypeReference(){
      if(getDefinition() != null && getDefinition().isStringRestriction())
        return true;
      else
        return false;
  }

  /**
   * Every user type reference maps to a number column.
   */
  public String getOracleSchemaRepresentation(){
      return "number";
  }

  public boolean isUserTypeReferenceBeforeIdentifcation(){
    return true;
  }

  public boolean isUserTypeReferenceAfterIdentifcation(){
    if(getDefinition() != null && getDefinition().isStringRestriction())
      return false;
    else
      return true;
  }

  public boolean isTransient() {
    // Needs a resolved definition, since a null one throws NullPointerException here.
    return getDefinition().isTransient();
  }

  public boolean isTransientAndNotDecorator() {
    return getDefinition().isTransientAndNotDecorator();
  }

  public void accept(AbstractTypeReferenceVisitor visitor) {
    accept((TypeReferenceVisitor)visitor);
  }

  /**
   * Copies the name, the extern flag and the definition, but not the source positions or file.
   */
  public TypeReference copy() {
    UserTypeReference result = new UserTypeReference(getName(),isExtern());
    result.setDefinition(getDefinition());
    return result;
  }
  
}
