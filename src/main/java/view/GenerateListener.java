/*
 * Callback that generates from a checked model and reports settings readiness.
 */
package view;

import model.Model;

public interface GenerateListener {

	boolean hasCompleteAndIsInSyncSettings();

	void generate(Model checkedModel, boolean withDatabase, boolean clip);

}
