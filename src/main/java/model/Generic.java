/*
 * Collects type parameter names, each with an optional bound, and renders them in insertion order
 * as a generic parameter list. Example: T followed by K bounded by Key renders as "<T,K extends
 * Key> ", with no space after the comma and one trailing space.
 */
package model;

import java.util.Iterator;
import java.util.Vector;

public class Generic {
	
	class NameExtendedPair {
		private NameStructure name;
		private NameStructure extended;
		public NameExtendedPair(NameStructure name, NameStructure extended) {
			this.name = name;
			this.extended = extended;
		}
		public boolean hasExtension() {
			// A pair has a bound only when extended is non-null.
			if(extended != null) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	private Vector<NameExtendedPair> generics = new Vector<NameExtendedPair>();

	public Generic(NameStructure name) {
		generics.add(new NameExtendedPair(name, null));
	}
	
	public Generic(NameStructure name, NameStructure extended) {
		generics.add(new NameExtendedPair(name, extended));
	}
	
	public void addGeneric(NameStructure name) {
		generics.add(new NameExtendedPair(name, null));
	}
	
	public void addGeneric(NameStructure name, NameStructure extended) {
		generics.add(new NameExtendedPair(name, extended));
	}
	
	@Override
	public String toString() {
		String genericDefinitions = "";
		Iterator<NameExtendedPair> generics = this.generics.iterator();
		while(generics.hasNext()) {
			NameExtendedPair current = generics.next();
			genericDefinitions = genericDefinitions + current.name;
			if(current.hasExtension()) {
				genericDefinitions = genericDefinitions + " " + "extends" + " " + current.extended;
			}
			if(generics.hasNext()) {
				genericDefinitions = genericDefinitions + ",";
			}
		}
		return "<" + genericDefinitions + ">" + " ";
	}
}
