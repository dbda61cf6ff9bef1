/*
 * Reports a short name found in the Oracle reserved list, positioned at the element's own file and
 * start position.
 */
package model;

public class NameReservedOracleCheckerException extends CheckerException {

	private static final String ReservedOracleName = "Reserved name in Oracle: ";

	public NameReservedOracleCheckerException(SyntaxObject element) {
		super(ReservedOracleName + element.getName().getShortName(), element.getFile(), element.getStartPosition());
	}

}
