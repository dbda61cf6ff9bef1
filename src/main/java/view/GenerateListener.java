package view;

import model.Model;

public interface GenerateListener {

	boolean hasCompleteAndIsInSyncSettings();

	void generate(Model model, boolean removeOutdatedEntries, boolean synchonize);

}
