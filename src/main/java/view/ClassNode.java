/*
 * Tree node wrapping a Type: with no type it is the "Classes" entry, and a type from another file
 * gets a "(!) " prefix. setIcon chooses by the hierarchy flag, else by persistence, and accept
 * calls the visitor's handleClassNode.
 */
package view;

import model.Type;

class ClassNode extends TypeNode {
    
    /**
     * True if this is a class node for a hierarchy.
     */
    protected boolean hierarchy;

    public ClassNode(Type clss, boolean hierarchy, boolean currentFile) {
        super(clss, currentFile);
        this.hierarchy = hierarchy;
    }

    public ClassNode() {
        super();
    }
    
    public String toString() {
        Type clss = (Type) getUserObject();
        return clss == null ? "Classes" :
                ((currentFile ? "" : "(!) ") + clss.toString());
    }

    void setIcon(IconRenderer renderer) {
        Type clss = (Type) getUserObject();
        // The hierarchy branch reads the type directly, so hierarchy nodes need a non-null type.
        if (hierarchy) {
            renderer.setIcon(clss.isAbstract() ? Resources.getClassAbstractIcon() : 
                Resources.getClassIcon());
        } else {
            renderer.setIcon(clss != null && ! clss.isTransient() ? 
			         Resources.getPersistentIcon() : Resources.getClassIcon());
        }
    }

	void accept(OutLineNodeVisitor visitor) {
		visitor.handleClassNode(this);
	}

}
