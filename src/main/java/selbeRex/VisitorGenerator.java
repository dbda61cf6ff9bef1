/*
 * Writes the Java source of a visitor interface for one type into the inherited printer buffer,
 * which generate returns as text. The forPersistence flag picks the package and import, the thrown
 * exception, and whether server-only subtypes are included. Handle methods come from visiting each
 * kept direct subtype and then the type itself. Only kept subtypes that have subtypes of their own
 * add a parent visitor. The protected hooks supply defaults that subclasses can override: a void
 * return, no generic parameter, no extra exception, no user-exception import.
 */
package selbeRex;

import java.util.Iterator;

import model.ExceptionClass;
import model.Interface;
import model.NameStructure;
import model.SystemType;
import model.Type;
import model.TypeVisitor;

public class VisitorGenerator extends Printer implements TypeVisitor {
	private final static String HandleExtension = "handle";
	protected Type type;
	protected boolean forPersistence;

	/**
	 * For a type named Order this yields "handleOrder".
	 */
	protected static String generateHandleOperationName(Type clss) {
		return new StringBuilder(HandleExtension).append(clss.getName()).toString();
	}

	public VisitorGenerator(Type type, boolean forPersistence) {
		this.type = type;
		this.forPersistence = forPersistence;
	}

	protected String generate() {
		generateVisitor();
		return result.toString();
	}

	private void generateVisitor() {
		newline();
		append(
			new StringBuilder("package ").
				append(
					forPersistence ? GeneratorConstants.ModelPackageName + "." + GeneratorConstants.VisitorPackageName :
						GeneratorConstants.ViewPackageName + "." + GeneratorConstants.VisitorPackageName
				).
			append(";").
			toString()
		);
		newline();
		generateImportOfUserException();
		newline();
		// The import is only emitted when concrete classes may be visited: either the type is
		// concrete or it has direct implementing classes.
		if (!type.isAbstract() || type.hasDirectImplementingClasses()) {
			append(
				new StringBuilder("import ").
					append(
						forPersistence ? GeneratorConstants.PersistencePackageName :
							GeneratorConstants.ViewPackageName
					).
				append(".*;").
				toString()
			);
			newline();
			newline();
		}
		append(
			new StringBuilder("public interface ").
				append(generateVisitorTypeName()).
				append(generateFormalType()).
				toString()
		);
		// Every name in this text is followed by a comma, so non-empty text ends with one, which
		// the removeLastCharacter call follows.
		String visitorExtends = generateExtends();
		if (!visitorExtends.equals("")) {
			append(
				new StringBuilder("extends ").
					append(visitorExtends).
					toString()
			);
			removeLastCharacter();
		}
		append("{");
		pushStandardTabAndNewline();
		newline();
		generateHandleOperations();
		popTab();
		newline();
		append("}");
		newline();
	}

	protected void generateImportOfUserException() {
	}

	protected NameStructure generateVisitorTypeName() {
		return JavaTypesGenerator.generateVisitorName(type);
	}

	protected String generateFormalType() {
		// The single space separates the interface name from the following "extends" or "{".
		return " ";
	}

	protected String generateActualType() {
		return "";
	}

	private void generateHandleOperations() {
		// Subtypes are visited before the type itself, so the type's own handle method comes last.
		Iterator<Type> subTypes = type.getDirectSubTypes().iterator();
		while (subTypes.hasNext()) {
			Type current = subTypes.next();
			// View visitors omit server-only subtypes; persistence visitors keep them all.
			if (forPersistence || !current.isServerOnly()) {
				current.accept(this);
			}
		}
		type.accept(this);
	}

	@Override
	public void handleClass(model.Class clss) {
		// Abstract classes get no handle method, since no instance can be passed to it.
		if (!clss.isAbstract()) {
			append(
				new StringBuilder("public ").
					append(generateReturnType()).
					append(generateHandleOperationName(clss)).append("(").
					append(JavaTypesGenerator.generateAbstractName(clss, forPersistence)).append(" ").
					append(generateParameterName(clss)).
					append(") throws ").
					append(forPersistence ? GeneratorConstants.PersistenceExceptionName : "ModelException").
					append(generateExceptionalType()).
					append(";").
					toString()
			);
			newline();
		}
	}

	protected String generateExceptionalType() {
		return "";
	}

	protected String generateReturnType() {
		return "void ";
	}

	@Override
	public void handleInterface(Interface interfce) {
	}

	@Override
	public void handleException(ExceptionClass e) {
		handleClass(e);
	}

	protected static NameStructure generateParameterName(Type clss) {
		NameStructure name = clss.getName();
		// A type named Order gives the parameter name order.
		return name.firstToLowerCase();
	}

	private String generateExtends() {
		String result = "";
		Iterator<Type> subTypes = type.getDirectSubTypes().iterator();
		while (subTypes.hasNext()) {
			Type current = subTypes.next();
			// Leaf subtypes are covered by their own handle methods, so only subtypes with further
			// subtypes contribute a visitor to extend.
			if (current.hasSubTypes() && (forPersistence || !current.isServerOnly())) {
				result += generateExtendedVisitorTypeName(current) + ",";
			}
		}
		return result;
	}

	protected String generateExtendedVisitorTypeName(SystemType type) {
		return JavaTypesGenerator.generateVisitorName(type).toString();
	}
}
