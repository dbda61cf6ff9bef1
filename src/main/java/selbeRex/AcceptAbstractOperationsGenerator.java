/*
 * Ends each of the four accept operation headers from AcceptOperationsGenerator with a semicolon
 * and a newline, giving no body. AbstractInterfaceGenerator uses it for interface bodies, where
 * Java treats such declarations as abstract without the keyword.
 */
package selbeRex;

import model.Class;
import model.SystemType;

public class AcceptAbstractOperationsGenerator extends AcceptOperationsGenerator {

	public AcceptAbstractOperationsGenerator(Printer printer,
			Class clss, boolean forPersistence) {
		super(printer, clss, forPersistence);
	}
	
	/**
	 * Unlike the exception variant, no abstract prefix is written before the header.
	 */
	@Override
	protected void generateAcceptOperation(SystemType superClass) {
		super.generateAcceptOperation(superClass);
		this.printer.append(";");
		this.printer.newline();
	}

	@Override
	protected void generateReturnAcceptOperation(SystemType superClass) {
		super.generateReturnAcceptOperation(superClass);
		this.printer.append(";");
		this.printer.newline();
	}

	@Override
	protected void generateReturnExceptionAcceptOperation(SystemType superClass) {
		super.generateReturnExceptionAcceptOperation(superClass);
		this.printer.append(";");
		this.printer.newline();
	}

	@Override
	protected void generateExceptionAcceptOperation(SystemType superClass) {
		super.generateExceptionAcceptOperation(superClass);
		this.printer.append(";");
		this.printer.newline();
	}
}
