/*
 * Marks a user-type reference as a collection: isMany answers true, and both accept overloads
 * route to the collection handler of their visitor kind.
 */
package model;

import java.io.File;

public
class UserTypeReferenceMany extends UserTypeReferenceAbstractMany{
  public UserTypeReferenceMany (NameStructure name, int startPosition, int endPosition, File
                            file){
    super(name,startPosition,endPosition,file);
  }

  public UserTypeReferenceMany (NameStructure name){
    super(name);
  }

  public
  void accept (TypeReferenceVisitor visitor){
    visitor.handleUserTypeReferenceMany(this);
  }

  public
  boolean isMany(){
    return true;
  }

  public
  void accept(UserTypeReferenceManyVisitor visitor){
    visitor.handleCollection(this);
  }
  
  public UserTypeReferenceAbstractMany copy() {
    // The copy is built from the name alone, so it receives only this reference's name and
    // resolved definition, not its start, end or file.
    UserTypeReferenceMany result = new UserTypeReferenceMany(getName());
    result.setDefinition(getDefinition());
    return result;
  }

}
