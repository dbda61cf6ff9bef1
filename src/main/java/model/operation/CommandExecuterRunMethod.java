/*
 * Emits the run loop of a command executer thread. It obtains the commit connection handler and
 * begins work. Until the thread is interrupted, it takes a command, executes it inside a
 * transaction, checks its stored exception, finishes the command and sends the result.
 */
package model.operation;

public class CommandExecuterRunMethod extends AbstractMethod {

	@Override
	public String getMethod() {
		// User exceptions roll back but still send the result, persistence exceptions roll back
		// and send the exception, and any other throwable rolls back and ends the loop. A
		// persistence exception outside the loop just returns.
		return "try {\n\t\t\tCommitConnectionHandler handler = (CommitConnectionHandler)ConnectionHandler.getTheConnectionHandler(); \n\t\t\thandler.beginWork();\n\t\t\twhile(!Thread.currentThread().isInterrupted()){\n\t\t\t\tCommand command = this.commandGet();\n\t\t\t\thandler.setCommand(command);\n\t\t\t\tif (command != null){\n\t\t\t\t\ttry {\n\t\t\t\t\t\thandler.setInTransaction(true);\n\t\t\t\t\t\tcommand.execute();\n\t\t\t\t\t\thandler.setInTransaction(false);\n\t\t\t\t\t\tcommand.checkException();\n\t\t\t\t\t\tthis.finishCommand(handler);\n\t\t\t\t\t\tcommand.sendResult();\n\t\t\t\t\t} catch (UserException ue){\n\t\t\t\t\t\thandler.rollback();\n\t\t\t\t\t\tthis.finishCommand(handler);\n\t\t\t\t\t\tcommand.sendResult();\n\t\t\t\t\t} catch (PersistenceException pee){\n\t\t\t\t\t\thandler.rollback();\n\t\t\t\t\t\tthis.finishCommand(handler);\n\t\t\t\t\t\tcommand.sendException(pee);\n\t\t\t\t\t}catch (Throwable t){\n\t\t\t\t\t\thandler.rollback();\n\t\t\t\t\t\tthis.finishCommand(handler);\n\t\t\t\t\t\tSystem.out.println(\"CommanExecuter terminated due to fatal error!\" + t.getMessage());\n\t\t\t\t\t\tt.printStackTrace();\n\t\t\t\t\t\treturn;\n\t\t\t\t\t}\n\t\t\t\t}\n\t\t\t}\n\t\t}catch(PersistenceException pe){\n\t\t\treturn;\n\t\t}";
	}

}
