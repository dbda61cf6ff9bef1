/*
 * Assigns numbers to types and their attributes, reusing numbers already known and otherwise
 * issuing fresh ones above the highest seen. Known entries arrive through add and addAttribute, or
 * through integrate, which moves matching associations out of an AssociationNumberTable into each
 * type's map. Each of these steps raises the running maxima. setTypeNumber and setAttributeNumber
 * look up by short name and either reuse the stored id or take the next counter value and mark the
 * element created, so all known ids should be loaded before numbering starts.
 */
package model;

import java.util.Hashtable;
import java.util.Iterator;

import selbeRex.GeneratorConstants;
import selbeRex.OracleSchemaGenerator;

public class TypeNumberTable {

	public static final long IntegerNo =1;

	public static final long StringNo = 2;

	public static final long DateNo = 3;

	public static final long TextNo = 4;

	public static final long TimeStampNo = 5;

	public static final long FractionNo = 6;


	/**
	 * Fresh class numbers start after this, so the first new type on an empty table gets 101.
	 */
	public static final int FirstUserTypeNumber = 100;

	/**
	 * Fresh attribute numbers likewise start at 10001 unless a larger known id raises the counter.
	 */
	private static final int firstUserAttributeNumber = 10000;
	private long lastClassNumber;
	private long lastAttributeNumber;


	/**
	 * Stored id of a known type, with its known associations keyed by field name.
	 */
	private class TypeInfo {
		long id;
		Hashtable<String,AssociationInfo> associations;
		TypeInfo(long id, long abstrct) {
			this.id = id;
			associations = new Hashtable<String,AssociationInfo>();
		}
		void put(String name, AssociationInfo association) {
			associations.put(name,association);
		}
	}

	private Hashtable<String,TypeInfo> knownNumbers =
		new Hashtable<String, TypeInfo>();

	public Iterator<String> iteratorOnNumberedTypeNames() {
		return knownNumbers.keySet().iterator();
	}

	public long getLastClassNumber() {
		return lastClassNumber;
	}

	public TypeNumberTable () {
		lastClassNumber = FirstUserTypeNumber;
		lastAttributeNumber = firstUserAttributeNumber;
	}

	/**
	 * The key is the name rebuilt by recreateTypeNameFromRep, and a repeated name replaces the
	 * earlier entry together with its associations. A negative id feeds the counter by its
	 * absolute value, e.g. pid -150 lifts lastClassNumber from 100 to 150.
	 */
	public void add(String name, long pid, long abstrct) {
		knownNumbers.put(GeneratorConstants.recreateTypeNameFromRep(name),new TypeInfo(pid,abstrct));
		long id = pid;
		if(id < 0) {
			id = id * -1;
		}
		if(id > lastClassNumber)
			lastClassNumber = id;
	}


	public void integrate(AssociationNumberTable associations) {
		Iterator<String> typeNames = knownNumbers.keySet().iterator();
		while (typeNames.hasNext()) {
			integrate(typeNames.next(),associations);
		}
	}

	/**
	 * Each association for which isFieldOfClass holds is removed from the given table, so a later
	 * type in the key order cannot claim it again.
	 */
	private void integrate(String typeName,AssociationNumberTable associations) {
		for (Iterator<AssociationInfo> assIterator = associations.iterator(); assIterator.hasNext();) {
			AssociationInfo current= assIterator.next();
			if(OracleSchemaGenerator.isFieldOfClass(current.name,typeName)) {
				assIterator.remove();
				knownNumbers.get(typeName).put(OracleSchemaGenerator.getFieldName(current.name,typeName),current);
				if(current.id > lastAttributeNumber)
					lastAttributeNumber = current.id;
			}
		}
	}

	/**
	 * A stored id is reused without marking the field created. Otherwise the next number is
	 * issued, e.g. 10001 on a fresh table.
	 */
	public void setAttributeNumber(Field field) {
		String className = field.getContainingType().getName().getShortName();
		String attributeName = field.getName().getShortName();
		TypeInfo existingType = knownNumbers.get(className);
		if(existingType != null) {
			AssociationInfo existingAssociation = existingType.associations.get(attributeName);
			if(existingAssociation != null) {
				field.setNumber(existingAssociation.id);
				return;
			}
		}
		field.setNumber(++lastAttributeNumber);
		field.setCreated();
	}

	public void setTypeNumber(Type type) {
		TypeInfo existingType = knownNumbers.get(type.getName().getShortName());
		if(existingType == null) {
			type.setCreated();
			type.setNumber(++lastClassNumber);
		}
		else {
			// A stored negative id is handed out as its absolute value, e.g. -150 gives 150.
			type.setNumber(existingType.id < 0? existingType.id * -1 : existingType.id);
		}

	}

	/**
	 * The type must have been added first; otherwise get returns null and the put throws
	 * NullPointerException.
	 */
	public void addAttribute(String typeName,long id,String attributeName,long target,long complexity) {
		TypeInfo entry = knownNumbers.get(typeName);
		entry.associations.put(attributeName,new AssociationInfo(id,attributeName,entry.id,target,complexity));
		if(id > lastAttributeNumber)
			lastAttributeNumber = id;
	}

}
