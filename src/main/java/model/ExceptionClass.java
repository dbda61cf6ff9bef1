/*
 * Class declared as an exception: it passes empty interface, class reference and short definition
 * lists to Class, and identifies itself through isException and a TypeVisitor's handleException.
 */
package model;

import java.io.File;

import selbeRex.GeneratorConstants;

/**
 * A class declared with the keyword exception.
 */
public class ExceptionClass extends Class {

	/**
	 * @return the exceptions that are always part of the model: the abstract root UserException
	 */
	public static TypeList getInitialExceptions() {
		TypeList result = new TypeList();
		TypeModifier modifier = new TypeModifier();
		modifier.setAbstract(0);
		// The root is built without a source position and with a null extension.
		result.add(new ExceptionClass(modifier, GeneratorConstants.UserExceptionName, null));
		return result;
	}

	public ExceptionClass(TypeModifier modifier, NameStructure name, int endPosition,
			File file, ClassReference extension) {
		super(modifier, name, endPosition, file, extension, new InterfaceReferenceList(),
				new ClassReferenceList(), new ClassShortDefinitionList());
	}

	public ExceptionClass(TypeModifier modifier, NameStructure name, ClassReference extension) {
		super(modifier, name, extension, new InterfaceReferenceList(), new ClassReferenceList(), false);
	}

	@Override
	public boolean isException() {
		return true;
	}

	@Override
	public void accept(TypeVisitor visitor) {
		visitor.handleException(this);
	}

}
