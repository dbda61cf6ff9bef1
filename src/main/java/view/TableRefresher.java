package view;

import cymeRel.FileManagement;

import java.io.File;
import java.io.IOException;

import selbeRex.GeneratorObserver;

/**
 * Implements a refresher that deletes all sequencers and tables and recreates them from the
 * current model's SQL script. Runs as a thread in the background while main function is still in charge.
 *
 */
public class TableRefresher extends TableRefresherOrDeleter {
	
	public TableRefresher(GeneratorObserver listener) {
		super(listener);
	}

	protected String getCreateScript() throws IOException {
		// The script is named after the model target, so model "Shop" reads "Shop.sql" from the
		// current Oracle target. An IOException propagates.
		String currentModelName = FileManagement.getOracleTargetForModel().getName();
		return FileManagement.openFile(new File(FileManagement.getCurrentOracleTarget(), currentModelName + ".sql"));
	}

	protected String getActionDescription() {
		return "Clearing contents of existing tables";
	}
}
