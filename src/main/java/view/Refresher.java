/*
 * Runnable that rebuilds database state. Subclasses supply a delete script and a create script;
 * run splits both into statements, deletes first, and executes them as one sequence while
 * reporting progress to the observer.
 */
package view;

import cymeRel.Database;
import cymeRel.NotConnectedException;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Vector;

import selbeRex.GeneratorException;
import selbeRex.GeneratorObserver;

public abstract class Refresher implements Runnable {
	protected GeneratorObserver listener;

	public Refresher(GeneratorObserver listener) {
		this.listener = listener;
	}

	public void run() {
		String deleteScript, createScript;
		try {
			deleteScript = getDeleteScript();
			createScript = getCreateScript();
		} catch (IOException e) {
			// On a script read failure the aim is one step, so the single step call completes the
			// progress after the error is sent.
			listener.setAim(1);
			listener.sendError(new GeneratorException("Cannot open scripts!", null, 0));
			listener.step();
			return;
		}
		Vector<String> deleteStatements = Database.produceStatementSequence(deleteScript);
		Vector<String> createStatements = Database.produceStatementSequence(createScript);
		Vector<String> completeScript = new Vector<String>();
		completeScript.addAll(deleteStatements);
		completeScript.addAll(createStatements);

		// One step more than the statement count, covering the action-description step taken just
		// below.
		listener.setAim(completeScript.size() + 1);
		listener.step(getActionDescription());
		try {
			Database.executeStatementSequence(completeScript, listener);
		} catch (NotConnectedException e) {
			listener.sendMessage(e.getMessage());
		} catch (SQLException e) {
			listener.sendError(new GeneratorException(e.getMessage(), null, 0));
		}
	}

	protected abstract String getActionDescription();

	protected abstract String getCreateScript()  throws IOException;

	protected abstract String getDeleteScript()  throws IOException;
}
