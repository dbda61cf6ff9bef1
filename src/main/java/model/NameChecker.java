/*
 * Checks the names of interfaces, classes, exceptions and hierarchies, and of their attributes,
 * operations and parameters, against reserved-word lists and a maximum short-name length. Where no
 * short name was given, it fills in a vowel-stripped one. Every element passes through
 * checkNameStructure with a transient flag: the Java reserved-name test on the long name always
 * runs, while the Oracle reserved test, short-name generation and the length limit run only for
 * non-transient elements. The first failure throws and stops the run.
 */
package model;

import java.util.Iterator;

import model.operation.Operation;
import model.operation.Parameter;

public class NameChecker {
	
	/**
	 * Upper bound for short names; for example, a 12-character short name throws
	 * NameTooLongCheckerException.
	 */
	static final long MaxIdentifierLength = 11;
	private Model model;
	
	public NameChecker(Model model) {
		this.model=model;
	}

	public void check() throws CheckerException {
		checkInterfaceNames();
		checkClassNames();
		checkExceptionNames();
		checkHierarchyNames();		
	}
	
	private void checkExceptionNames() throws CheckerException {
		Iterator<Type> exceptions = model.iteratorOnExceptions();
		while (exceptions.hasNext()) {
			ExceptionClass current = (ExceptionClass) exceptions.next();
			// Exception names and their attributes are always treated as transient, so they face
			// only the Java reserved-name test; their operations still depend on being active.
			checkNameStructure(current, true);
			checkAttributes(current, true);
			checkOperationNames(current);
		}
	}

	private void checkHierarchyNames() throws CheckerException {
		Iterator<Type> hierarchies = model.iteratorOnHierarchies();
		while (hierarchies.hasNext()) {
			Hierarchy current = (Hierarchy) hierarchies.next();
			checkHierarchyName(current);
		}		
	}
	
	private void checkHierarchyName(Hierarchy current) throws CheckerException{
		checkNameStructure(current, false);
	}
	
	private void checkClassNames() throws CheckerException {
		Iterator<Type> classes = model.iteratorOnClasses();
		while (classes.hasNext()) 
		{
			Type current = classes.next();
			
			// A class name is exempt from the short-name checks when its hierarchy is transient,
			// and an attribute is exempt when its class or the field itself is transient.
			checkNameStructure(current, current.isTransientHierarchy());
			checkAttributes(current, current.isTransient());
			checkOperationNames(current);
		
		}
	}
	
	private void checkAttributes(Type clss, boolean transnt) throws CheckerException {
		Iterator<Field> attributes = clss.getTheFields(true).iterator();
		while (attributes.hasNext()) {
			Field current = attributes.next();
			checkNameStructure(current, transnt || current.isTransient());
		}
	}
	
	private void checkInterfaceNames() throws CheckerException {
		Iterator<Type> interfaces = model.iteratorOnInterfaces();
		while (interfaces.hasNext()) {
			Type current=interfaces.next(); 
			checkNameStructure(current, current.isTransient());
			checkOperationNames(current);
		}
	}

	private void checkOperationNames(Type type) throws CheckerException {
		Iterator<Operation> operations = type.iteratorOnOperations();
		while (operations.hasNext()) {
			Operation current = operations.next();
			// An operation gets the full checks only if it or its containing type is active, and
			// its parameters get the same flag.
			boolean transnt = !current.isSelfOrContainingTypeActive();
			checkNameStructure(current, transnt);
			checkParameterList(current, transnt);
		}
	}
	
	private void checkParameterList(Operation operation, boolean transnt) throws CheckerException {
		Iterator<Parameter> parameters = operation.getParameters().iterator();
		while (parameters.hasNext()) {
			Parameter current = parameters.next();
			checkNameStructure(current, transnt);
		}
	}
	
	private void checkNameStructure(SyntaxObject element, boolean transnt) throws CheckerException {
		NameStructure name = element.getName();
		String shortName = name.getShortName();
		String longName = name.getLongName();
		
		checkLongNameReserved(element);

		if(!transnt){		
			// This test sees the short name as given, before any generated short name is stored
			// below.
			checkShortNameReserved(element);
			if(
				!name.isExplicitShortname() &&
				shortName.equals(longName) && 
				longName.length()>0
			) {
				// Short name: keep the first character and drop the vowels from the rest
				String generatedShortname = longName.substring(0,1)+longName.substring(1,longName.length()).replaceAll("[aeuoiy\u00f6\u00e4\u00fc]","");
				// Generation happens only when the short name still equals the long name. Worked
				// example: "customer" keeps "c" and strips "ustomer" to "stmr", giving "cstmr".
				// For "ai" the result "a" is shorter than two characters, so the short name stays
				// "ai".
				if(generatedShortname.length()>=2){
					name.setShortName(generatedShortname);
				}
			} 
				
			// Measured after generation, so given short names are held to the limit as well as
			// generated ones.
			if (name.getShortName().length() > MaxIdentifierLength) {
				throw new NameTooLongCheckerException(model.getFile(), element.getStartPosition(), name.getShortName());
			}
		}
	}

	private void checkShortNameReserved(SyntaxObject element) throws NameReservedOracleCheckerException {
		if (ModelConstants.getReservedOracleNames().contains(element.getName().getShortName())) {
			throw new NameReservedOracleCheckerException(element);
		}
	}

	private void checkLongNameReserved(SyntaxObject element) throws NameReservedJavaCheckerException {
		if (ModelConstants.getReservedNames().contains(element.getName().getLongName())) {
			throw new NameReservedJavaCheckerException(element);
		}
	}
}
