/*
 * Builds the Java source of the abstract interface for one model class, in a persistence or a view
 * flavour chosen per call to generate. Text builds up in the inherited Printer buffer in this
 * order: the package line, conditional imports, the header with its extends list, getter and
 * setter declarations, accept declarations, and then either persistence operations or a connect
 * operation for a server in the view flavour. Helpers either write into this printer or return
 * strings that are appended, so output stays in sequence. The forPersistence field is set first in
 * generate and read by the helpers, so they only make sense after it.
 */
package selbeRex;

import java.util.Iterator;

import model.Class;
import model.ClassReference;
import model.InterfaceReference;
import model.Model;
import model.Server;
import model.Type;
import model.operation.Operation;

public class AbstractInterfaceGenerator extends Printer {

	protected Class clss;
	boolean forPersistence;
	protected Model model;
	
	public AbstractInterfaceGenerator(Class c, Model model) {
		this.clss = c;
		this.model = model;
	}

	public String generate(boolean forPersistence) {
		this.forPersistence = forPersistence;
		this.append("package " + (this.forPersistence ? GeneratorConstants.PersistencePackageName : GeneratorConstants.ViewPackageName) + ";");
		this.newline();
		this.newline();
		
		if (this.forPersistence) {
			if (clss.hasOwnExceptionalOperations() || clss.hasAccepts(true)) {
				this.append("import " + GeneratorConstants.ModelPackageName + "." + GeneratorConstants.UserExceptionName + ";");
				this.newline();
				this.newline();
			}
		}
		else {
			if (this.clss.isServer()) {
				this.append("import viewClient.*;");
				this.newline();
				this.newline();
			}
		}
		// Root classes in the view flavour also import the view objects package, whether or not
		// the server import above was written.
		if (!forPersistence && this.clss.isRootClass()) {
			this.append("import " + GeneratorConstants.ViewPackageName + "." + GeneratorConstants.ViewObjectsPackageName + ".*;");
			this.newline();
			this.newline();
		}
		
		// Visitor types come from the model visitor package for persistence and from the view
		// visitor package otherwise.
		if (clss.hasAccepts(true)) {
			this.append("import " + (forPersistence ? GeneratorConstants.ModelVisitorPackageName : GeneratorConstants.ViewVisitorPackageName) + ".*;");
			this.newline();
			this.newline();
		}
		
		// generateImplements must follow the name directly, because it writes the whole extends
		// clause including the keyword.
		this.append("public interface " + JavaTypesGenerator.generateAbstractName(this.clss, this.forPersistence));
		this.generateImplements();
		this.append(" {");
		this.pushStandardTabAndNewline();
		this.newline();

		GetterSetterInterfaceGenerator getterSetterGenerator = new GetterSetterInterfaceGenerator(this, this.clss, model);
		getterSetterGenerator.generate(this.forPersistence);
		this.newline();
		
		// Accept declarations are written in both flavours, but operations only for persistence.
		this.generateAccepts();
		if (this.forPersistence) {
			OperationsInInterfaceGenerator operationsGenerator = this.getOperationsGenerator();
			this.append(operationsGenerator.generate());
		}
		if (this.clss.isServer() && !this.forPersistence) {
			this.newline();
			this.append(this.generateConnectOperation());
		}
		// popTab undoes the push made after the opening brace, so the closing brace returns to the
		// outer indentation.
		this.popTab();
		this.newline();
		this.append("}");
		this.newline();
		this.newline();
		return this.result.toString();
	}

	/**
	 * Hook overridden by the refresh subclass; passes the model's all-parameters-final setting on
	 * to the operations generator.
	 */
	protected OperationsInInterfaceGenerator getOperationsGenerator() {
		OperationsInInterfaceGenerator operationsGenerator =
			new OperationsInInterfaceGenerator(this.clss, model.areAllParametersFinal());
		return operationsGenerator;
	}

	private String generateConnectOperation() {
		// The cast relies on the isServer check in generate, and a class that is not a Server
		// would raise ClassCastException here.
		Server server = (Server)this.clss;
		return Operation.generateConnectOperationHead(server) + ";";
	}

	protected void generateAccepts() {
		AcceptAbstractOperationsGenerator acceptOperationsgenerator =
			new AcceptAbstractOperationsGenerator(this, clss, this.forPersistence);
		acceptOperationsgenerator.generate();
	}

	/**
	 * Order matters: the first two helpers end each name with a comma and a space, and
	 * generateExtendImplement writes exactly one name with no separator, so it must come last to
	 * close the list. Example: an extern interface Foo on a root class in the persistence flavour
	 * yields extends Foo, AbstractPersistentProxi.
	 */
	private void generateImplements() {
		this.append(" extends ");
		this.generateInterfaceImplements();
		this.generateCoveredImplements();
		this.generateExtendImplement();
		
	}

	private void generateExtendImplement() {
		// Non-root classes extend the abstract interface of their superclass definition, and root
		// classes fall back to the proxy base interface of the flavour.
		if (!this.clss.isRootClass()) {
			this.append(JavaTypesGenerator.generateAbstractName(this.clss.getExtension().getDefinition(), this.forPersistence).getLongName());
		}
		else {
			this.append(this.forPersistence ? "AbstractPersistentProxi" : "AbstractViewProxi");
		}
	}

	private void generateCoveredImplements() {
		Iterator<ClassReference> coveredClasses = this.clss.getCoveredClasses().iterator();
		while (coveredClasses.hasNext()) {
			ClassReference currentRef = coveredClasses.next();
			Class currentClass = currentRef.getDefinition();
			// Server-only covered classes are left out of the view flavour, and the name written
			// is that of the covered class's delegatee class, not of the covered class itself.
			if (!this.forPersistence && currentClass.isServerOnly()) {
				continue;
			}
			this.append(JavaTypesGenerator.generateAbstractName(currentClass.getDelegateeClass(), this.forPersistence) + ", ");
		}
	}

	private void generateInterfaceImplements() {
		Iterator<InterfaceReference> interfaces = this.clss.getImplementations().iterator();
		while (interfaces.hasNext()) {
			InterfaceReference interfceRef = interfaces.next();
			// Extern interfaces are listed by their plain name and only for persistence, so the
			// view flavour drops them.
			if (interfceRef.isExtern()) {
				if (this.forPersistence) {
					this.append(interfceRef.getName() + ", ");
				}
			}
			else {
				Type currentInterface = interfceRef.getDefinition();
				// Server-only interfaces are skipped for the view flavour, the same as covered
				// classes.
				if (!this.forPersistence && currentInterface.isServerOnly()) {
					continue;
				}
				this.append(JavaTypesGenerator.generateAbstractName(currentInterface, this.forPersistence) + ", ");
			}
		}
	}

}
