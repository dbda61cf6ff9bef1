/*
 * Visitor that tells a class from an interface, with one handler each.
 */
package model;

public interface ClassOrInterfaceVisitor {

	public void handleClass(Class clss);
	public void handleInterface(Interface interfce);
}
