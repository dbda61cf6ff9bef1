/*
 * Marks a user-type reference as a map with a separately held key type: isMany answers false and
 * isMap true, and both accept overloads route to the map handlers.
 */
package model;

import java.io.File;

public
class UserTypeReferenceMap extends UserTypeReferenceAbstractMany{
  
  private TypeReference keyType;

  public UserTypeReferenceMap (NameStructure name, int startPosition, int endPosition, File
                            file, TypeReference keyType){
    super(name,startPosition,endPosition,file);
    this.keyType = keyType;
  }

  public UserTypeReferenceMap (NameStructure name, TypeReference keyType){
    super(name);
    this.keyType = keyType;
  }

  public
  void accept (TypeReferenceVisitor visitor){
    visitor.handleUserTypeReferenceMap(this);
  }

  public TypeReference getKeyType() {
    // A key whose resolved definition is a string restriction is handed out as a new
    // StringTypeReference wrapping that restriction; an unresolved or other key is returned as
    // stored.
    SystemType definition = keyType.getDefinition();
    if(definition != null && definition.isStringRestriction())
      return new StringTypeReference((StringTypeRestriction)definition);
    else
      return keyType;
  }

  public boolean isMany() {
    return false;
  }

  public boolean isMap() {
    return true;
  }
  
  public
  void accept(UserTypeReferenceManyVisitor visitor){
    visitor.handleMap(this);
  }
  
  public UserTypeReferenceAbstractMany copy() {
    // The key reference goes through its own copy method, alongside the name and definition.
    UserTypeReferenceMap result = new UserTypeReferenceMap(getName(),keyType.copy());
    result.setDefinition(getDefinition());
    return result;
  }

}
