/*
 * Base for references to types. It routes the result-type visitor to the type-reference overload
 * and gives defaults that subclasses override: not transient and not client-many. Generated names
 * come from the resolved definition unless the reference is extern or unresolved.
 */
package model;

import java.io.File;

import selbeRex.ResultTypeReferenceVisitor;

public
abstract class TypeReference extends ResultTypeReference {
  public TypeReference (
    NameStructure name, int startPosition, int endPosition, File file, boolean extern){
    super(name,startPosition,endPosition,file,extern);
  }

  public TypeReference (NameStructure name,boolean extern){
    super(name,extern);
  }

  public abstract void accept(TypeReferenceVisitor visitor);
  
  @Override
public void accept(ResultTypeReferenceVisitor visitor){
    // The visitor passed in must also implement TypeReferenceVisitor, or the cast throws
    // ClassCastException.
    accept((TypeReferenceVisitor)visitor);
  }

  public boolean isServerOnly(){
    // Only references that still denote a user type after identification consult their definition;
    // all others report false.
    if(isUserTypeReferenceAfterIdentifcation())
      return ((UserTypeReference)this).getDefinition().isServerOnly();
    else
      return false;
  }

  public boolean isTransient(){
    return false;
  }

  public
  boolean isClientMany(){
    return false;
  }
  
  public
  boolean isNotManyOrMap(){
    // True for single references, while both collections and maps give false.
    return(! isMany() && ! isMap());
  }
  
  public abstract TypeReference copy();
  
  public NameStructure getCompleteName(boolean forServer) {
    if(isExtern())
      return getName();
    else {
      SystemType definition = getDefinition();
      if(definition == null)
        return getName();
      else
        return definition.getCompleteNameInModelPackageOrForTransactionParts(forServer);
    }
  }

  public boolean isTransientAndNotDecorator() {
    return isTransient();
  }
}
