/*
 * Numbers every type in the model. The constructor loads known numbers from saved meta information
 * and, if that throws, from the database's existing type and association numbers. Numbering then
 * runs over classes, interfaces and exceptions in that order, each through setNumbers on the
 * shared table. Afterwards the numbers are saved and the highest class number is handed to the
 * model.
 */
package model;

import cymeRel.Database;
import cymeRel.MetaInformationHandling;
import cymeRel.NotConnectedException;

import java.io.IOException;
import java.util.Iterator;

import org.xml.sax.SAXException;

public class TypeNumbering {

	private Model model;
	private TypeNumberTable currentNumbers;

	public TypeNumbering(Model model) {
		this.model = model;
		currentNumbers = new TypeNumberTable();
		try {
			currentNumbers = tryGetNumberMetaData();
		}
		catch (Exception e) {
			// Any exception on the meta-information path, not only IO or parsing errors, switches
			// to the database.
			currentNumbers = tryGetExistingDatabaseNumbers();
		}
	}

	private TypeNumberTable tryGetNumberMetaData() throws IOException, SAXException {
		return MetaInformationHandling.retrieveCurrentNumbers();
	}

	/**
	 * When getExistingTypeNumbers throws NotConnectedException, the empty table built here is
	 * returned, so every type gets a new number.
	 */
	private TypeNumberTable tryGetExistingDatabaseNumbers() {
		TypeNumberTable result = new TypeNumberTable();
		try {
			result = Database.getExistingTypeNumbers();
			result.integrate(Database.getExistingAssociationNumbers());
		}
		catch (NotConnectedException e) {
		}
		return result;
	}

	public void numberTypesAndSaveNumbers() {
		numberTypes();
		saveNumbers();
		// This is read after numbering, so the maximum includes numbers just issued.
		model.setMaximalTypeNumber(currentNumbers.getLastClassNumber());
	}

	private void saveNumbers() {
		MetaInformationHandling.saveTypeNumbers(model);
	}

	private void numberTypes() {
		numberClasses();
		numberInterfaces();
		numberExceptions();
	}

	private void numberExceptions() {
		for (Iterator<Type> exceptions = model.iteratorOnExceptions(); exceptions.hasNext(); ) {
			// The cast throws ClassCastException if the exception iterator yields any other kind
			// of Type.
			ExceptionClass current = (ExceptionClass) exceptions.next();
			current.setNumbers(currentNumbers);
		}
	}

	private void numberInterfaces() {
		for (Iterator<Type> interfaces = model.iteratorOnInterfaces(); interfaces.hasNext(); ) {
			Type current = interfaces.next();
			current.setNumbers(currentNumbers);
		}
	}

	private void numberClasses() {
		for (Iterator<Type> classes = model.iteratorOnClasses(); classes.hasNext(); ) {
			Type current = classes.next();
			current.setNumbers(currentNumbers);
		}
	}
}
