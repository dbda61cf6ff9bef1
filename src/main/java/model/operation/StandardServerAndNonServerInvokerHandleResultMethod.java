/*
 * Generates a result handler that runs on a new thread and first calls command.checkException().
 * User exceptions are caught in an inner try and PersistenceException in an outer one, which
 * leaves only a placeholder comment. Successes and user exceptions are each left as a comment, or
 * they signal a change when the server option is set.
 */
package model.operation;

import selbeRex.GeneratorConstants;

public class StandardServerAndNonServerInvokerHandleResultMethod extends AbstractMethod {
	/**
	 * When true, both a success and a caught user exception emit signalChanged(true); when false,
	 * both cases stay as placeholder comments.
	 */
	private boolean server;
	/**
	 * Used only when server is true. It adds a display visitor whose result, built from the user
	 * exception, is appended to getErrors() before the change is signalled.
	 */
	private boolean errorService;

	public StandardServerAndNonServerInvokerHandleResultMethod(boolean server, boolean errorService) {
		super();
		this.server = server;
		this.errorService = errorService;
	}

	public String getMethod() {
		return "new Thread(new Runnable(){\n" +
											"\t\t\tpublic void  /*INTERNAL*/  run() {\n" +
												"\t\t\t\ttry {\n" +
													"\t\t\t\t\ttry {\n" +
														"\t\t\t\t\t\tcommand.checkException();\n" +
														"\t\t\t\t\t\t//Handle result!\n" +
														(server? "\t\t\t\t\t\tsignalChanged(true);\n" : "") +
													"\t\t\t\t\t} catch (" + GeneratorConstants.getCompleteUserExceptionName(true) + " e) {\n" +
														(server? (errorService? "\t\t\t\t\t\t" + GeneratorConstants.CompleteUserExceptionToDisplayVisitorName + " visitor = new " + GeneratorConstants.CompleteUserExceptionToDisplayVisitorName + "();\n" +
														"\t\t\t\t\t\te.accept(visitor);\n" +
														"\t\t\t\t\t\tgetErrors().add(visitor.getResult());\n" : "") + 
														"\t\t\t\t\t\tsignalChanged(true);\n" : "\t\t\t\t\t\t//Handle user exception!\n") + 
													"\t\t\t\t\t}\n" +
												"\t\t\t\t} catch (PersistenceException e) {\n" +
													"\t\t\t\t\t//Handle fatal exception!\n" +
												"\t\t\t\t}\n" +
												"\t\t\t}\n" +
										"\t\t}).start();";								
	}

	@Override
	public boolean canBeChangedByUser() {
		return true;
	}

}
