/*
 * Extends the base-type visitor so one visitor can also handle user type references: single, many,
 * observe-many and map.
 */
package model;

public
interface TypeReferenceVisitor extends BaseTypeReferenceVisitor{
  public void handleUserTypeReference (UserTypeReference userTypeReference);
  public void handleUserTypeReferenceMany (UserTypeReferenceMany userTypeReferenceMany);
  public void handleObserveManyReference(ObserveManyReference objectTypeReferenceMany);
  public void handleUserTypeReferenceMap (UserTypeReferenceMap userTypeReferenceMap);
}
