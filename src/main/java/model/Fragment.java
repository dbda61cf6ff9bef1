/*
 * Wraps a class as a fragment, taking its name, positions and file and sharing its modifier. A
 * part and a base type can be attached later; each stays null until its setter is called.
 */
package model;

public class Fragment extends SyntaxObject implements SystemTypeOrFragment {
	private Class clss;
	private Part part;
	private Type baseClass;
	
	

	public Fragment(Class clss) {
		super(clss.getName(), clss.getStartPosition(), clss.getEndPosition(), clss.getFile());
		this.clss=clss;
	}
	
	public Class getWrappedClass() {
		return this.clss;
	}
	
	public void setPart(Part part) {
		this.part=part;
	}
	
	public Part getPart() {
		return this.part;
	}
	
	public void accept(SystemTypeOrFragmentVisitor visitor) {
		visitor.handleFragment(this);
	}

	public boolean isException() {
		return false;
	}

	public TypeModifier getModifier() {
		return this.clss.modifier;
	}

	public void setDefinition(Type baseClass) {
		this.baseClass=baseClass;
	}
	
	public Type getDefinition() {
		return this.baseClass;
	}

}
