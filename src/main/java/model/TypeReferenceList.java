/*
 * Holds class or interface references. Adding a type first drops stored entries it is a subtype
 * of, then appends a reference of the kind the visitor selects.
 */
package model;

import java.util.Iterator;
import java.util.Vector;

public
class TypeReferenceList {
  private Vector<ClassOrInterfaceReference> data = new Vector<ClassOrInterfaceReference>();

  /**
   * An empty list gives false.
   */
  public boolean containsSubTypeOf (Type type){
    for (Iterator<ClassOrInterfaceReference> i = iterator(); i.hasNext(); ) {
      Type current = i.next().getDefinition();
      if(current.isSubTypeOf(type))
        return true;
    }
    return false;
  }

  Iterator<ClassOrInterfaceReference> iterator (){
    return data.iterator();
  }

  public void addAndRemoveSuperTypes(Type type) {
    for (Iterator<ClassOrInterfaceReference> i = iterator(); i.hasNext(); ) {
      Type current = i.next().getDefinition();
      if(type.isSubTypeOf(current))
        i.remove();
    }
    // The visitor picks ClassReference or InterfaceReference from the type's actual kind.
    type.accept(
      new ClassOrInterfaceVisitor() {
        public void handleClass(Class clss) {
          data.add(new ClassReference(clss));
        }
        public void handleInterface(Interface interfce) {
          data.add(new InterfaceReference(interfce));

        }
      }
    );
  }

}
