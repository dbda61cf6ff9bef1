/*
 * Registry of string type restrictions keyed by the long form of their name.
 */
package model;

import java.util.Hashtable;
import java.util.Iterator;

public class StringSubTypeManager implements Iterable<StringTypeRestriction> {
	
	private Hashtable<String, StringTypeRestriction> data;
	
	public StringSubTypeManager() {
		data = new Hashtable<String, StringTypeRestriction> ();
	}

	public StringTypeRestriction get(NameStructure name) {
		return data.get(name.getLongName());
	}
	
	/**
	 * Rejects duplicates: it returns false and keeps the restriction first registered under that
	 * long name.
	 */
	public boolean add(StringTypeRestriction s) {
		if (data.containsKey(s.getName().getLongName()))
			return false;
		data.put(s.getName().getLongName(), s);
		return true;
	}
	
	
	public Iterator<String> iteratorOnKeys() {
		return data.keySet().iterator();
	}
	
	
	/**
	 * Hashtable imposes no order, so iteration does not follow insertion order.
	 */
	public Iterator<StringTypeRestriction> iterator() {
		return data.values().iterator();
	}

	public boolean isEmpty() {
		return data.isEmpty();
	}
	
}
