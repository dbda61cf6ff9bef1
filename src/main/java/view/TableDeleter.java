package view;

import java.io.IOException;

import selbeRex.GeneratorObserver;

/**
 * Implements a refresher that only deletes all sequencers and tables. Runs as a thread in the 
 * background while main function is still in charge.
 *
 */
public class TableDeleter extends TableRefresherOrDeleter {
	
	public TableDeleter(GeneratorObserver listener) {
		super(listener);
	}

	protected String getActionDescription() {
		return "Deleting all tables and sequencers";
	}

	/**
	 * An empty create script means nothing is recreated after deleting.
	 */
	protected String getCreateScript() throws IOException {
		// Nothing to do here.
		return "";
	}
}
