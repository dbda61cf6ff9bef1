/*
 * Stores operations in a hash map keyed by getKey(false, true), so operations with equal keys
 * occupy a single slot. Every iteration walks a sorted snapshot: iterator(boolean) puts the values
 * into a TreeSet of comparable wrappers and returns an iterator over a Vector copy. Changing the
 * map during such a walk therefore does not affect it, which is what removeAll relies on.
 */
package model.operation;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

public class OperationList implements Iterable<Operation>{
	
	/**
	 * Wraps the snapshot iterator and rejects remove, because removing from the snapshot would
	 * leave the map unchanged.
	 */
	class OperationListIterator implements Iterator<Operation>{

		private Iterator<Operation> internal;
		
		OperationListIterator (Iterator<Operation> internal) {
			super();
			this.internal = internal;
		}
		
		public boolean hasNext() {
			return internal.hasNext();
		}

		public Operation next() {
			return internal.next();
		}

		public void remove() {
			throw new Error("Removal using OperationIterator not possible!");
		}
		
	}
	
	private HashMap<String, Operation> data;

	/**
	 * Shallow copy: it builds a new map, but the Operation objects are shared with this list.
	 */
	public OperationList copy() {
		OperationList result = new OperationList();
		result.addOperationList(this, false);
		return result;
	}
	
	public OperationList() {
		super();
		this.data = new HashMap<String,Operation>();
	}
	
	public boolean contains(Operation operation) {
		return this.data.containsKey(operation.getKey(false, true));
	}
	
	/**
	 * When overwrite is false and the key is already taken, the new operation is dropped only if
	 * it has no method. One that has a method still replaces the stored entry.
	 */
	public void addOperation(Operation operation, boolean overwrite) {
		String key = operation.getKey(false, true);
		
		if (!overwrite && this.data.containsKey(key)) {
			if (!operation.hasMethod()) return;
		}
		
		this.data.put(key, operation);
	}

	
	public void addOperationList(OperationList list, boolean overwrite) {
		Iterator<Operation> newEntries = list.iterator(false);
		while (newEntries.hasNext()) {
			Operation current = newEntries.next();
			addOperation(current, overwrite);
		}
	}
	
	public Operation get(Operation operation) {
		return this.data.get(operation.getKey(false, true));
	}
	
	/**
	 * With sortedByViewName false, the order is: operations that are not user-implemented first,
	 * then database operations, then the remaining operations by their map key. With true, only
	 * the view key decides. Because a TreeSet keeps one of any elements that compare equal,
	 * operations whose view keys compare equal appear only once in the result.
	 */
	public Iterator<Operation> iterator(boolean sortedByViewName) {
		Collection<Operation> values = this.data.values();
		class OperationViewWrapper implements Comparable<OperationViewWrapper>{
			Operation wrapped;
			private boolean sortedByViewName;

			
			public OperationViewWrapper(Operation operation,
					boolean sortedByViewName) {
				this.wrapped = operation;
				this.sortedByViewName = sortedByViewName;
			}

			public int compareTo(OperationViewWrapper o) {
				if (!sortedByViewName){
					if (wrapped.isNotUserImplemented() && ! o.wrapped.isNotUserImplemented()) return -1;
					if (!wrapped.isNotUserImplemented() && o.wrapped.isNotUserImplemented()) return 1;
					if (wrapped.isDatabaseOperation() && ! o.wrapped.isDatabaseOperation()) return -1;
					if (!wrapped.isDatabaseOperation() && o.wrapped.isDatabaseOperation()) return 1;
				}
				// Reached when neither flag rule decides the order, or in view-name mode, where
				// those rules are skipped.
				return this.wrapped.getKey(sortedByViewName, true).compareTo(o.wrapped.getKey(sortedByViewName, true));
			}		
		}
		TreeSet<OperationViewWrapper> sorter = new TreeSet<OperationViewWrapper>();
		Iterator<Operation> iterator = values.iterator();
		while (iterator.hasNext()){
			Operation current = iterator.next();
			OperationViewWrapper wrapper = new OperationViewWrapper(current,sortedByViewName);
			sorter.add(wrapper);
		}
		Vector<Operation> result = new Vector<Operation>();
		Iterator<OperationViewWrapper> wrapperIterator = sorter.iterator();
		while (wrapperIterator.hasNext()){
			OperationViewWrapper wrapper = wrapperIterator.next();
			result.add(wrapper.wrapped);
		}
		return result.iterator();

	}
	
	/**
	 * Forwards the text insertion to each operation so that it can shift its stored positions in
	 * the given file.
	 */
	public void adaptToInsert(int offset, int length, File file) { 
		Iterator<Operation> operations = this.iterator(false);
		while (operations.hasNext()){
			operations.next().adaptToInsert(offset, length, file);
		}
	}

	public void adaptToRemove(int offset, int length, File file) { 
		Iterator<Operation> operations = this.iterator(false);
		while (operations.hasNext()){
			operations.next().adaptToRemove(offset, length, file);
		}
	}

	public void remove(Operation current) {
		this.data.remove(current.getKey(false, true));
	}

	/**
	 * The key must be built the same way as getKey(false, true), or the lookup misses.
	 */
	public Operation get(String key) {
		return this.data.get(key);
	}

	/**
	 * Removes each operation whose key also occurs in the other list. Matching is by key, not by
	 * object identity.
	 */
	public void removeAll(OperationList operationList) {
		Iterator<Operation> myOperations = this.iterator(false);
		while (myOperations.hasNext()){
			Operation current = myOperations.next();
			// the iterator walks a sorted copy, so removal has to happen on the map itself
			if (operationList.contains(current)) this.remove(current);
		}
		
	}

	/**
	 * Plain Iterable access in map-key order, with removal forbidden.
	 */
	public Iterator<Operation> iterator() {
		return new OperationListIterator(this.iterator(false));
	}

	
}
