/*
 * Common base for collection and map references. These are never extern, count as client-many, and
 * add a visitor that chooses between collection and map.
 */
package model;

import java.io.File;

public
abstract class UserTypeReferenceAbstractMany extends UserTypeReference{

  public UserTypeReferenceAbstractMany (NameStructure name, int startPosition, int endPosition, File
                            file){
    super(name,startPosition,endPosition,file,false);
  }

  public UserTypeReferenceAbstractMany (NameStructure name){
    super(name,false);
  }

  public
  abstract
  void accept (UserTypeReferenceManyVisitor visitor);

  public
  boolean isClientMany(){
    return true;
  }
}
