/*
 * Collects association records in insertion order: add wraps the five values in an AssociationInfo
 * and iterator returns them in the order added, duplicates included.
 */
package model;

import java.util.Iterator;
import java.util.Vector;

public class AssociationNumberTable {

	private Vector<AssociationInfo> data = new Vector<AssociationInfo>();

	public void add(long id, String name, long owner, long target, long complexity) {
		data.add(new AssociationInfo(id, name, owner, target, complexity));
	}

	public Iterator<AssociationInfo> iterator() {
		return data.iterator();
	}

}
