/*
 * Shared contract for system types and fragments, so callers can assign parts and dispatch
 * visitors.
 */
package model;

public interface SystemTypeOrFragment {

	public void setPart(Part part);
	
	public Part getPart();
	
	public void accept(SystemTypeOrFragmentVisitor visitor);

	public int getStartPosition();

	public NameStructure getName();

	public boolean isException();
}
