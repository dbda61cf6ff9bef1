/*
 * Ordered list of types in a Vector, with optional duplicate suppression via equals, intersection,
 * and folding into a sum.
 */
package belveTo;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class GojaTypeList {
	private List<GojaType> data = new Vector<GojaType>();
	
	public void addWithoutDoubleEntries(GojaType type ) {
		if (!data.contains(type)) {
			data.add(type);
		}
	}
	
	public void addWithDoubleEntries(GojaType type) {
		data.add(type);
	}
	
	public boolean contains(GojaType type) {
		return data.contains(type);
	}
	
	/**
	 * Keeps this list's order and drops repeats; membership uses equals.
	 */
	public GojaTypeList intersect(GojaTypeList otherTypes) {
		GojaTypeList result = new GojaTypeList();
		Iterator<GojaType> theseTypes = data.iterator();
		while (theseTypes.hasNext()) {
			GojaType current = theseTypes.next();
			if(otherTypes.contains(current)) {
				result.addWithoutDoubleEntries(current);
			}
		}
		
		return result;
	}

	/**
	 * Wraps the entries in a new sum without the covering check, so members below other members
	 * stay in it.
	 */
	public GojaType maximum() {
		GojaSumType result = GojaSumType.getInitialType();
		Iterator<GojaType> types = data.iterator();
		while (types.hasNext()) {
			result.addComponentWithoutDoubleEntries(types.next());
		}
		return result;
	}
	
	public Iterator<GojaType> iterator() {
		return data.iterator();
	}
	
	public int size() {
		return data.size();
	}

	public void addAllWithDoubleEntries(GojaTypeList types) {
		Iterator<GojaType> newTypes = types.iterator();
		while(newTypes.hasNext()) {
			data.add(newTypes.next());
		}
	}

}
