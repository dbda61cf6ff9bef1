/*
 * Generates a placeholder body that starts a new thread whose run method contains only a comment
 * marking where exception handling goes.
 */
package model.operation;

public class StandardInvokerHandleExceptionMethod extends AbstractMethod {

	public String getMethod() {
		return "new Thread(new Runnable(){\n" +
											"\t\t\tpublic /*INTERNAL*/ void run() {\n" +
												"\t\t\t\t//Handle exception!\n" +
											"\t\t\t}\n" +
										"\t\t}).start();";								
	}

	@Override
	public boolean canBeChangedByUser() {
		return true;
	}

}
