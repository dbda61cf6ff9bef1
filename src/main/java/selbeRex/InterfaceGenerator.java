/*
 * Builds the Java source of one model interface, in the persistence or view variant chosen by
 * forPersistence. generate hands the package line, the conditional imports, the header with its
 * generic part and extends clause, and then the body to the inherited append in a fixed order. It
 * returns the inherited result as a string. Operations are written only for persistence, through
 * the overridable generateOperations, and four accept signatures follow when the interface has
 * subtypes.
 */
package selbeRex;

import java.util.Iterator;

import model.Interface;
import model.InterfaceReference;
import model.Model;

/**
 * 
 * This class generates a Interface (model) into Java text
 * 
 */
public class InterfaceGenerator extends Printer {
	protected Interface interfce;
	protected boolean forPersistence;
	protected Model model;
	private boolean clip;

	protected boolean isClip() {
		return this.clip;
	}

	public InterfaceGenerator(Interface interfce, Model model,
			boolean forPersistence, boolean clip) {
		super();
		this.interfce = interfce;
		this.model = model;
		this.forPersistence = forPersistence;
		this.clip = clip;
	}

	public String generate() {
		append("package "
				+ (this.forPersistence ? GeneratorConstants.PersistencePackageName
						: GeneratorConstants.ViewPackageName) + ";");
		newline();
		newline();
		// View only
		if (this.interfce.isRootInterface(this.forPersistence)
				&& !this.forPersistence) {
			// Import view objects
			append("import " + GeneratorConstants.ViewPackageName + "."
					+ GeneratorConstants.ViewObjectsPackageName + ".*;");
			this.newline();
			this.newline();
		}
		// Visitor imports
		if (this.interfce.hasAccepts()) {
			append("import "
					+ (this.forPersistence ? GeneratorConstants.ModelVisitorPackageName
							: GeneratorConstants.ViewVisitorPackageName) + ".*;");
			this.newline();
		}

		if (this.forPersistence) {
			// Model exceptions all the time not yet!!!!
			if (this.interfce.hasOperationsWithExceptions()
					|| this.interfce.hasAccepts()) {
				append("import " + GeneratorConstants.ModelPackageName + ".*;");
				this.newline();
				this.newline();
			}
			this.newline();
			// Persistence output always ends its import section with this marker line, even when
			// no import was written before it.
			append("/* Additional import section end */");
			this.newline();
			this.newline();
		}
		append("public interface " + this.interfce.getName());
		if (this.interfce.isGeneric()) {
			append(this.interfce.getGeneric());
		}
		if (!this.interfce.isHierarchy()) {
			this.generateExtends();
		}
		append(" {");
		// The indentation pushed here is undone by popTab before the closing brace, so the
		// operations and accept signatures sit one level in.
		this.pushStandardTabAndNewline();
		if (this.forPersistence) {
			this.generateOperations();
		}
		this.newline();

		this.generateAccepts();
		this.popTab();
		this.newline();
		append("}");
		this.newline();
		this.newline();
		return this.result.toString();
	}

	/**
	 * Writes the plain, return, exception and return-exception accept signatures in that order,
	 * separated by newlines, but only when the interface has subtypes.
	 */
	private void generateAccepts() {
		if (this.interfce.hasSubTypes()) {
			generateAccept();
			this.newline();
			generateReturnAccept();
			this.newline();
			generateExceptionAccept();
			this.newline();
			generateReturnExceptionAccept();
		}
	}

	/**
	 * In every accept signature the thrown type is the persistence exception name for persistence
	 * and the literal ModelException for views. Here the visitor returns R, so the return
	 * visitor's generic type precedes R.
	 */
	private void generateReturnAccept() {
		append("public " + ReturnVisitorGenerator.generateActualGenericType()
				+ "R" + " accept("
				+ JavaTypesGenerator.generateReturnVisitorName(this.interfce)
				+ ReturnVisitorGenerator.generateActualGenericType()
				+ " visitor)" + " throws "
				+ (this.forPersistence ? GeneratorConstants.PersistenceExceptionName
						: "ModelException") + ";");
	}

	/**
	 * Combines the return type R with an exception type E, so the signature throws both the
	 * variant's exception and E.
	 */
	private void generateReturnExceptionAccept() {
		append("public " + ReturnExceptionVisitorGenerator.getGenericType()
				+ "R" + " accept("
				+ JavaTypesGenerator.generateReturnExceptionVisitorName(this.interfce)
				+ ReturnExceptionVisitorGenerator.generateActualGenericType()
				+ " visitor)" + " throws "
				+ (this.forPersistence ? GeneratorConstants.PersistenceExceptionName
						: "ModelException") + ", " + "E" + ";");
	}

	private void generateExceptionAccept() {
		append("public " + ExceptionVisitorGenerator.getGenericType() + " void accept("
				+ JavaTypesGenerator.generateExceptionVisitorName(this.interfce)
				+ ExceptionVisitorGenerator.generateActualGenericType()
				+ " visitor)" + " throws "
				+ (this.forPersistence ? GeneratorConstants.PersistenceExceptionName
						: "ModelException") + ", " + "E" + ";");
	}

	private void generateAccept() {
		append("public void accept("
				+ JavaTypesGenerator.generateVisitorName(this.interfce)
				+ " visitor)" + " throws "
				+ (this.forPersistence ? GeneratorConstants.PersistenceExceptionName
						: "ModelException") + ";");
	}

	/**
	 * Each extension is written as a space, its name and a comma. Extern references keep their own
	 * name; the others get the abstract name for the variant. A root interface then appends its
	 * proxy base, which takes the place after the last comma; otherwise the trailing comma is
	 * removed. For example, two non-root extensions A and B give " extends  A, B," trimmed to "
	 * extends  A, B".
	 */
	private void generateExtends() {
		append(" extends ");

		Iterator<InterfaceReference> implementations = this.interfce
				.getExtensions(this.forPersistence).iterator();
		while (implementations.hasNext()) {
			InterfaceReference current = implementations.next();
			if (current.isExtern()) {
				append(" " + current.getName() + ",");
			} else {
				append(" " + JavaTypesGenerator
						.generateAbstractName(
								current.getDefinition(), this.forPersistence)
						+ ",");
			}
		}
		if (this.interfce.isRootInterface(this.forPersistence)) {
			append(this.forPersistence ? "AbstractPersistentProxi"
					: "AbstractViewProxi");
		} else {
			this.removeLastCharacter();
		}
	}

	protected void generateOperations() {
		OperationsInInterfaceGenerator generator = new OperationsInInterfaceGenerator(
				this.interfce, this.model.areAllParametersFinal());
		append(generator.generate());
	}
}
