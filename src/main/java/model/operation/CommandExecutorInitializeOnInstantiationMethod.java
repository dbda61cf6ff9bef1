/*
 * Emits a body that starts the executer's thread as soon as it is instantiated.
 */
package model.operation;

public class CommandExecutorInitializeOnInstantiationMethod extends AbstractMethod {

	@Override
	public String getMethod() {
		return "this.start();";
	}

}
