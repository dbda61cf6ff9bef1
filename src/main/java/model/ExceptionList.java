/*
 * Ordered list of the exceptions an operation throws, held as user type references with unique
 * names, checked by a linear scan with NameStructure.equals. It moves its own range and every
 * entry's when text is inserted or removed, and finds the entry under a cursor position.
 */
package model;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

/**
 * The exceptions thrown by an operation.
 */
public class ExceptionList extends SyntaxObject {

	private static final NameStructure ExceptionListName = new NameStructure("EXCEPTIONLIST");
	private Vector<UserTypeReference> data;

	public ExceptionList(int startPosition, int endPosition, File file) {
		super(ExceptionListName, startPosition, endPosition, file);
		data = new Vector<UserTypeReference>();
	}

	public ExceptionList() {
		super(ExceptionListName);
		data = new Vector<UserTypeReference>();
	}

	public void adaptToInsert(int offset, int length, File file) {
		super.adaptToInsert(offset, length, file);
		Iterator<UserTypeReference> exceptions = iterator();
		while (exceptions.hasNext())
			exceptions.next().adaptToInsert(offset, length, file);
	}

	public void adaptToRemove(int offset, int length, File file) {
		super.adaptToRemove(offset, length, file);
		Iterator<UserTypeReference> exceptions = iterator();
		while (exceptions.hasNext())
			exceptions.next().adaptToRemove(offset, length, file);
	}

	/**
	 * Adds the exception, if no exception with the same name is contained yet.
	 * @return false, if an exception with the same name is already contained
	 */
	public boolean add(TypeReference exception) {
		if (contains(exception.getName()))
			return false;
		// A TypeReference that is not a UserTypeReference makes this cast throw
		// ClassCastException, after the name check has passed.
		data.add((UserTypeReference) exception); // thrown exceptions are user types
		return true;
	}

	public boolean contains(NameStructure name) {
		Iterator<UserTypeReference> exceptions = iterator();
		while (exceptions.hasNext())
			if (exceptions.next().getName().equals(name))
				return true;
		return false;
	}

	public boolean isEmpty() {
		return data.isEmpty();
	}

	public Iterator<UserTypeReference> iterator() {
		return data.iterator();
	}

	/**
	 * Returns the first exception, in the order added, whose range contains the position in that
	 * file, or null.
	 */
	public ResultTypeReference getCurrentReference(int position, File file) {
		Iterator<UserTypeReference> exceptions = iterator();
		while (exceptions.hasNext()) {
			UserTypeReference current = exceptions.next();
			if (current.containsPosition(position, file))
				return current;
		}
		return null;
	}

}
