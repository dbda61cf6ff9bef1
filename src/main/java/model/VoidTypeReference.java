/*
 * Reference that stands for void, bound in every constructor to the shared VoidType and counted as
 * a base type reference. Both kinds of visitor receive handleVoidTypeReference.
 */
package model;

import java.io.File;

import selbeRex.ResultTypeReferenceVisitor;

public class VoidTypeReference extends ResultTypeReference {

  private static final NameStructure VoidTypeReferenceName = new NameStructure("VOIDTYPEREFERENCE");
  
  public VoidTypeReference(int startPosition,File file) {
    // The end spans the four characters of the keyword, e.g. start 20 gives end 24.
    super(VoidTypeReferenceName,startPosition,startPosition + "void".length(),file,false);
    setDefinition(VoidType.getTheVoidType());
  }
  
  public VoidTypeReference() {
    super(VoidTypeReferenceName,false);
    setDefinition(VoidType.getTheVoidType());
  }

  public boolean isBaseTypeReference() {
    return true;
  }
  
  public boolean isVoidTypeReference() {
    return true;
  }

  public void accept(ResultTypeReferenceVisitor visitor) {
    visitor.handleVoidTypeReference(this);
  }

  public void accept(AbstractTypeReferenceVisitor visitor) {
    visitor.handleVoidTypeReference(this);
  }
  
}
