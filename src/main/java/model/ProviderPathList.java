/*
 * Insertion-ordered list of provider paths that can be used in a for-each loop; it accepts
 * duplicates and null as given.
 */
package model;

import java.util.Iterator;
import java.util.Vector;

public class ProviderPathList implements Iterable<ProviderPath> {
	
	private Vector<ProviderPath> paths;

	public ProviderPathList() {
		paths = new Vector<ProviderPath> ();	
	}
	
	public void add(ProviderPath current) {
		paths.add(current);
	}

	@Override
	public Iterator<ProviderPath> iterator() {
		return paths.iterator();
	}

}
