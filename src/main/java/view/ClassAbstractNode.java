/*
 * Tree node for an abstract class, never a hierarchy; it shows the persistent abstract icon unless
 * the type is missing or transient.
 */
package view;

import model.Type;

class ClassAbstractNode extends ClassNode {
    public ClassAbstractNode(Type clss, boolean currentFile) {
        super(clss, false, currentFile);
    }
    
    void setIcon(IconRenderer renderer) {
        Type clss = (Type) getUserObject();
        renderer.setIcon(clss != null && ! clss.isTransient() ? 
			     Resources.getPersistentAbstractIcon() : Resources.getClassAbstractIcon());
    }
}
