/*
 * Base for generators whose getMethod returns a method body as Java source text; bodies count as
 * constant unless a subclass allows user changes.
 */
package model.operation;

public abstract class AbstractMethod {
	
	public boolean isMethod(){
		return true;
	}
	
	public boolean canBeChangedByUser(){
		return false;
	}
	
	public abstract String getMethod();
	
	public boolean isConstantMethod(){
		if (this.isMethod() && !this.canBeChangedByUser()) return true;
		return false;
	}

}
