/*
 * Void base type with a shared instance. Its number is empty and it counts as concrete.
 * provideReference binds the reference to the shared instance rather than to this object.
 */
package model;

public class VoidType extends BaseType {
  private static final VoidType theVoidType = new VoidType();
  
  public static VoidType getTheVoidType() {
    return theVoidType;
  }

  public VoidType() {
    super(new NameStructure("void"));
  }
  public String getNo() {
    return "";
  }
  public String getAbstractNo() {
    return Type.ConcreteRepresentation;
  }
  public void accept(SystemTypeVisitor visitor) {
    visitor.handleVoid(this);
  }
  
  public VoidTypeReference provideReference() {
    VoidTypeReference result = new VoidTypeReference();
    result.setDefinition(getTheVoidType());
    return result;
  }
  
}
