/*
 * Holds an ordered list of fields in which no two share a full or short name, and remembers
 * whether an essential field was ever added. Text edits are passed on to every field, and
 * regrouping by multiplicity builds a new list.
 */
package model;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

public class FieldList implements Iterable<Field>{
	
	private Vector<Field> data;
	/**
	 * Set when an essential field is added and never cleared, not even by remove.
	 */
	private boolean containsEssentialFields;

	public FieldList() {
		this.data = new Vector<Field>();
		this.containsEssentialFields = false;
	}

	private FieldList(Vector<Field> data, boolean containsEssentialFields ) {
		this.data = data;
		this.containsEssentialFields = containsEssentialFields;
	}
	
	/**
	 * The vector is cloned, so adding to the copy leaves this list unchanged, but both lists share
	 * the same Field objects.
	 */
	public FieldList copy() {
		return new FieldList((Vector<Field>) this.data.clone(), this.containsEssentialFields);
	}

	// return false if field is already in this list
	public boolean add(Field field) {
		if (!contains(field.getName())) {
			if (field.isEssential()) {
				this.containsEssentialFields = true;
			}
			this.data.add(field);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns false if any field was rejected as a duplicate; the other fields are still added
	 * because &= does not end the loop.
	 */
	public boolean add(FieldList fieldList) {
		boolean result = true;
		Iterator<Field> newFields = fieldList.iterator();
		while(newFields.hasNext()) {
			Field current = newFields.next();
			result &= this.add(current);
		}
		return result;
	}

	/**
	 * Matches on the full name or on the short name alone, so two fields with the same short name
	 * count as duplicates.
	 */
	public boolean contains(NameStructure fieldName) {
		Iterator<Field> fields = this.data.iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
			if (current.getName().equals(fieldName)
					|| current.getName().getShortName().equals(fieldName.getShortName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares long names only, unlike contains; returns null if no field matches.
	 */
	public Field get(String name) {
		Iterator<Field> fields = this.data.iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
			if (current.getName().getLongName().equals(name)) {
				return current;
			}
		}
		return null;
	}

	public Iterator<Field> iterator() {
		return this.data.iterator();
	}

	public boolean isEmpty() {
		return this.data.isEmpty();
	}

	public void adaptToInsert(int position, int noOfCharachters, File file) {
		Iterator<Field> attributes = this.iterator();
		while (attributes.hasNext()) {
			Field field = attributes.next();
			field.adaptToInsert(position, noOfCharachters, file);
		}
	}

	public void adaptToRemove(int position, int noOfCharachters, File file) {
		Iterator<Field> attributes = this.iterator();
		while (attributes.hasNext()) {
			Field field = attributes.next();
			field.adaptToRemove(position, noOfCharachters, file);
		}
	}

	public boolean containsEssentialFields() {
		return this.containsEssentialFields;
	}

	public void remove(Field field) {
		this.data.remove(field);
	}

	/**
	 * Builds a new list in this order: single-valued fields without skip-view, single-valued
	 * fields with skip-view, many fields, then map fields, each group in original order. The name
	 * check in add stops any field from appearing twice.
	 */
	public FieldList sortByComplexity_One_OneSkip_Many_Map() {
		FieldList result= new FieldList();
		for(Field current : this) {
			if(current.isNotMapOrMany() && !current.isSkipView()) {
				result.add(current);
			}
		}
		for(Field current : this) {
			if(current.isNotMapOrMany() && current.isSkipView()) {
				result.add(current);
			}
		}
		for(Field current : this) {
			if(current.isMany()) {
				result.add(current);
			}
		}
		for(Field current : this) {
			if(current.isMap()) {
				result.add(current);
			}
		}
		return result;
	}

	

}
