/*
 * Completes each accept operation header from AcceptOperationsGenerator with a body that passes
 * this object to the visitor's handle operation for the class; the two return variants return the
 * visitor's result. The body uses a parameter named visitor, so the header written by the
 * superclass must declare that name.
 */
package selbeRex;

import model.Class;
import model.SystemType;

public class AcceptMethodsGenerator extends AcceptOperationsGenerator {

	public AcceptMethodsGenerator(Printer printer, Class clss, boolean forPersistence) {
		super(printer, clss, forPersistence);
	}
	
	@Override
	protected void generateAcceptOperation(SystemType superClass) {
		// The superClass argument only shapes the header. The handle operation called is always
		// derived from this.clss, so every variant goes to the handler of the class being
		// generated.
		super.generateAcceptOperation(superClass);
		this.printer.append(" {");
		this.printer.pushStandardTabAndNewline();
		this.printer.append("visitor." + VisitorGenerator.generateHandleOperationName(this.clss) + "(this);");
		// popTab comes before the newline so the closing brace lines up with the header.
		this.printer.popTab();
		this.printer.newline();
		this.printer.append("}");
		this.printer.newline();
	}
	
	@Override
	protected void generateReturnAcceptOperation(SystemType superClass) {
		super.generateReturnAcceptOperation(superClass);
		this.printer.append(" {");
		this.printer.pushStandardTabAndNewline();
		// This variant returns the value of the visitor call; the leading space only changes the
		// layout of the generated line.
		this.printer.append(" return visitor." + VisitorGenerator.generateHandleOperationName(this.clss) + "(this);");
		this.printer.popTab();
		this.printer.newline();
		this.printer.append("}");
		this.printer.newline();
	}
	
	@Override
	protected void generateReturnExceptionAcceptOperation(SystemType superClass) {
		super.generateReturnExceptionAcceptOperation(superClass);
		this.printer.append(" {");
		this.printer.pushStandardTabAndNewline();
		this.printer.append(" return visitor." + VisitorGenerator.generateHandleOperationName(this.clss) + "(this);");
		this.printer.popTab();
		this.printer.newline();
		this.printer.append("}");
		this.printer.newline();
	}
	
	@Override
	protected void generateExceptionAcceptOperation(SystemType superClass) {
		super.generateExceptionAcceptOperation(superClass);
		this.printer.append(" {");
		this.printer.pushStandardTabAndNewline();
		// This variant has no return statement, like the plain accept, and only differs in the
		// header the superclass writes.
		this.printer.append(" visitor." + VisitorGenerator.generateHandleOperationName(this.clss) + "(this);");
		this.printer.popTab();
		this.printer.newline();
		this.printer.append("}");
		this.printer.newline();
	}

	/**
	 * The four variants typed on the class itself are written only for a concrete class that has
	 * subtypes. Abstract classes and classes without subtypes get nothing from this step.
	 */
	@Override
	protected void generateSelf() {
		if (!this.clss.isAbstract() && this.clss.hasSubTypes()) {
			this.generateAcceptOperation(this.clss);
			this.generateReturnAcceptOperation(this.clss);
			this.generateExceptionAcceptOperation(this.clss);
			this.generateReturnExceptionAcceptOperation(this.clss);
		}
	}

}
