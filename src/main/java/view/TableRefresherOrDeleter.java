package view;

import cymeRel.Database;
import cymeRel.NotConnectedException;

import java.io.IOException;

import selbeRex.GeneratorObserver;

/**
 * Implements a generic refresher or deleter. Work is in a background thread.
 *
 */
public abstract class TableRefresherOrDeleter extends Refresher {
	
	public TableRefresherOrDeleter(GeneratorObserver listener) {
		super(listener);
	}
	
	/**
	 * Without a connection, the listener gets the message and an empty script is returned instead
	 * of an exception.
	 */
	protected String getDeleteScript() throws IOException {
		try {
			return Database.generateAllSchemaDeleteScript(listener);
		} catch (NotConnectedException e) {
			listener.sendMessage(e.getMessage());
			return "";
		}
	}
}
