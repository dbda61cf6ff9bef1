/*
 * Holds a long name, a mutable short name and a view name in which underscores become spaces.
 * Equality, hashing and ordering use the long name alone, so changing the short name does not
 * affect lookups in maps or sorted sets. A static switch shared by all instances decides whether
 * toString prints short or long names. Names derived through prefix, concat and the case helpers
 * are built with the two-argument constructor, so they lose the explicit-short-name flag and take
 * their view name from the new long name.
 */
package model;

public class NameStructure implements Comparable<NameStructure> {
	
	/**
	 * Shared by all instances: setShort changes toString for existing and future instances alike.
	 */
	private static boolean shrt = false;
	private String shortName;

	protected static void setShort(boolean value) {
		shrt=value;
	}
	
	private boolean explicitShortName = false;
	private final String longName;
	private final String viewName;
	
	public NameStructure(String name) {
		this(name, name, name);
	}
	
	/**
	 * The view name comes from the long name; for example, "first_name" becomes "first name".
	 */
	public NameStructure(String shortName, String longName) {
		this(shortName, longName, longName);
		explicitShortName = false;
	}
	
	public NameStructure(String shortName, String longName, boolean explicitShortName) {
		this(shortName, longName);
		this.explicitShortName = explicitShortName;
	}
	
	public NameStructure(String shortName, String longName, String viewName) {
		this.longName = longName;
		this.shortName = shortName;
		this.viewName = viewName.replace('_', ' ');
	}
	
	public boolean isExplicitShortname(){
		return explicitShortName;
	}
	
	public String getShortName() {
		return shortName;
	}
	
	public String getLongName() {
		return longName;
	}
	
	public String getViewName() {
		return viewName;
	}
	
	public int shortLength() {
		return shortName.length();
	}

	public NameStructure prefix(String delegateePrefix) {
		return new NameStructure(delegateePrefix + getShortName(), delegateePrefix + getLongName());
	}
	
	/**
	 * Both names must be non-empty, because charAt(0) throws otherwise; the first character is
	 * changed only when it can start a Java identifier.
	 */
	public NameStructure firstToUpperCase() {
		char first = getShortName().charAt(0);
		if (Character.isJavaIdentifierStart(first)) first = Character.toUpperCase(first);
		String newShortName = first + getShortName().substring(1, getShortName().length());
		first = getLongName().charAt(0);
		if (Character.isJavaIdentifierStart(first)) first = Character.toUpperCase(first);
		String newLongName = first + getLongName().substring(1, getLongName().length());
		return new NameStructure(newShortName, newLongName);
	}
	
	public NameStructure firstToLowerCase() {
		char first = getShortName().charAt(0);
		if (Character.isJavaIdentifierStart(first)) first = Character.toLowerCase(first);
		String newShortName = first + getShortName().substring(1, getShortName().length());
		first = getLongName().charAt(0);
		if (Character.isJavaIdentifierStart(first)) first = Character.toLowerCase(first);
		String newLongName = first + getLongName().substring(1, getLongName().length());
		return new NameStructure(newShortName, newLongName);
	}

	public NameStructure concat(NameStructure name) {
		String newShortName = getShortName() + name.getShortName();
		String newLongName = getLongName() + name.getLongName(); 
		return new NameStructure(newShortName, newLongName);
	}
	
	public boolean equals(Object object) {
		if (object instanceof NameStructure) return getLongName().equals(((NameStructure)object).getLongName());
		else return false;
	}
	
	public int compareTo(NameStructure object) {
		return (getLongName().compareTo(object.getLongName()));
	}
	
	public String toString() {
		if(shrt)return getShortName();
		else return getLongName();
	}
	
	public int hashCode() {
		return getLongName().hashCode();
	}

	/**
	 * A null argument is ignored, and the previous short name is kept.
	 */
	public void setShortName(String shortName) {
		if(shortName!=null)this.shortName=shortName;
	}
}
