package model;

import java.io.File;

/**
 * Signals that a transient type is used in an active operation.
 */
public class TransientParameterNotAllowedInActiveOperations extends CheckerException {

	private static final String TransientParameterNotAllowedInActiveOperationsMessage =
		"Transient types not allowed in active operation!";

	/**
	 * Passes the fixed message, file and position of the offending use to CheckerException.
	 */
	public TransientParameterNotAllowedInActiveOperations(File file, int position) {
		super(TransientParameterNotAllowedInActiveOperationsMessage, file, position);
	}
}
