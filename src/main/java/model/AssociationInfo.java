package model;

/**
 * Numbers of an association (attribute) as stored in the database.
 */
public class AssociationInfo {

	long id;
	String name;
	long owner;
	long target;
	long complexity;

	public AssociationInfo(long id, String name, long owner, long target, long complexity) {
		this.id = id;
		this.name = name;
		this.owner = owner;
		this.target = target;
		this.complexity = complexity;
	}

}
