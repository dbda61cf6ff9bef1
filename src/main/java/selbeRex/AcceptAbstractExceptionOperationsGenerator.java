/*
 * Turns each of the four accept operation headers written by AcceptOperationsGenerator into an
 * abstract method declaration. It writes the abstract prefix, lets the superclass append the
 * header to the shared printer, and then ends the line with a semicolon and a newline.
 */
package selbeRex;

import model.Class;
import model.SystemType;

public class AcceptAbstractExceptionOperationsGenerator extends
		AcceptOperationsGenerator {

	public AcceptAbstractExceptionOperationsGenerator(Printer printer,
			Class clss, boolean forPersistence) {
		super(printer, clss, forPersistence);
	}
	
	/**
	 * The prefix has to reach the printer before the super call, because the header is appended
	 * right after whatever the printer already holds.
	 */
	@Override
	protected void generateAcceptOperation(SystemType superClass) {
		this.printer.append("abstract ");
		super.generateAcceptOperation(superClass);
		this.printer.append(";");
		this.printer.newline();
	}

	@Override
	protected void generateReturnAcceptOperation(SystemType superClass) {
		this.printer.append("abstract ");
		super.generateReturnAcceptOperation(superClass);
		this.printer.append(";");
		this.printer.newline();
	}

	@Override
	protected void generateReturnExceptionAcceptOperation(SystemType superClass) {
		this.printer.append("abstract ");
		super.generateReturnExceptionAcceptOperation(superClass);
		this.printer.append(";");
		this.printer.newline();
	}

	@Override
	protected void generateExceptionAcceptOperation(SystemType superClass) {
		this.printer.append("abstract ");
		super.generateExceptionAcceptOperation(superClass);
		this.printer.append(";");
		this.printer.newline();
	}

}
