/*
 * Refresher that deletes all packages and creates nothing. When not connected, it sends the
 * message to the listener and returns an empty delete script, so run gets empty scripts on both
 * sides.
 */
package view;

import cymeRel.Database;
import cymeRel.NotConnectedException;

import java.io.IOException;

import selbeRex.GeneratorObserver;

public class PackageDeleter extends Refresher {

	public PackageDeleter(GeneratorObserver listener) {
		super(listener);
	}

	/* @see Refresher#getCreateScript() */
	protected String getCreateScript() throws IOException {
		// no create script necessary!
		return "";
	}

	/* @see Refresher#getDeleteScript() */
	protected String getDeleteScript() throws IOException {
		try {
			return Database.generateAllPackagesDeleteScript(listener);
		} catch (NotConnectedException e) {
			listener.sendMessage(e.getMessage());
			return "";
		}
	}

	/* @see Refresher#getActionDescription() */
	protected String getActionDescription() {
		return "Deleting all packages!";
	}
}
