/*
 * Callback pair that tells plain string type restrictions apart from generated ones.
 */
package model;

public interface StringTypeRestrictionVisitor {

	public void handleStringTypeRestriction(StringTypeRestriction restriction);
	
	public void handleGeneratedStringTypeRestriction(GeneratedStringTypeRestriction restriction);
	
}
