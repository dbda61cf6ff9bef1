/*
 * Adds a void case to the type visitor, which only operation results need.
 */
package selbeRex;

import model.TypeReferenceVisitor;
import model.VoidTypeReference;

public interface ResultTypeReferenceVisitor extends TypeReferenceVisitor {
  void handleVoidTypeReference(VoidTypeReference reference);
}
