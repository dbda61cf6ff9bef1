package selbeRex;

import java.util.Hashtable;

import model.NameStructure;

/**
 * A class for handling Types in RPC.
 * Some Strings are sent to the server.
 * Its not easy to execute on the server side an operation with dates, integers and Strings AND getting the
 * RPC right (the caller has to know how to interpret the result-object).
 * To facilitate this, only Hasthables or primitive Objects can be transmitted and are handled by this class.
 * An instance of this class can be consulted if such types exist, which name this type has and voce versa.
 * In the RemoteClient the 'Date' type has to pass as an Object, the name 'Date' will not work.
 * If a primitive type (int, boolean...) is return, the corresponding primitive Object type has to be used.
 */
public class RPCTypeHandler {
	/**
	 * Eager singleton built when the class loads, so both tables are filled before any static
	 * lookup runs.
	 */
	private static final RPCTypeHandler theHandler = new RPCTypeHandler();

	/**
	 * Does this type exist?
	 */
	public static boolean check(NameStructure typeName) {
		// Lookups use the long name as the key. Hashtable rejects null keys, so a null long name
		// throws NullPointerException instead of returning false.
		return theHandler.serverTypes.containsKey(typeName.getLongName());
	}
	/**
	 * The type delivered by the serice has to be interpreted on the server side.
	 */
	public static String getRPCServerType(NameStructure typeName) {
		return theHandler.serverTypes.get(typeName.getLongName());
	}
	/**
	 * The type delivered by the serice has to be interpreted on the client side.
	 */
	public static String getRPCClientType(String typeName) {
		// Unlike the two methods above, this takes the plain name and returns null for an unknown
		// type.
		return theHandler.clientTypes.get(typeName);
	}
	// Internal data structures.
	private Hashtable<String, String> serverTypes = new Hashtable<String, String>();
	private Hashtable<String, String> clientTypes;
	// Implementation of the singleton.
	private RPCTypeHandler() {
		this.serverTypes.put("int", "int");
		this.serverTypes.put("boolean", "boolean");
		this.serverTypes.put("String", "String");
		this.serverTypes.put("double", "double");
		this.serverTypes.put("Date", "java.util.Date");
		this.serverTypes.put("Hashtable", "java.util.Hashtable");
		this.serverTypes.put("Vector", "java.util.Vector");
		this.serverTypes.put("byte[]", "byte[]");
		this.clientTypes = new Hashtable<String, String>();
		// Client names differ from server names only for primitives, which become their wrapper
		// classes (int gives Integer). Keep the key sets of both tables equal.
		this.clientTypes.put("int", "Integer");
		this.clientTypes.put("boolean", "Boolean");
		this.clientTypes.put("String", "String");
		this.clientTypes.put("double", "Double");
		this.clientTypes.put("Date", "java.util.Date");
		this.clientTypes.put("Hashtable", "java.util.Hashtable");
		this.clientTypes.put("Vector", "java.util.Vector");
		this.clientTypes.put("byte[]", "byte[]");
	}
}
