/*
 * Insertion-ordered container of source packages that offers only adding and iterating.
 */
package model;

import java.util.Iterator;
import java.util.Vector;

public class SourcePackageList {
	
	private Vector<SourcePackage> data;

	public SourcePackageList() {
		data = new Vector<SourcePackage> ();	
	}

	
	public void add(SourcePackage sourcePackage) {
		data.add(sourcePackage);
	}


	public Iterator<SourcePackage> iterator() {
		return data.iterator();
	}



}
