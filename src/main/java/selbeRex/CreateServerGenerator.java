/*
 * Builds a chain of Java `if` statements that map a class id to a newly created remote server
 * object. Abstract servers are skipped.
 */
package selbeRex;

import java.util.Iterator;

import model.Model;
import model.Server;
import model.Type;

/** Generates the statements that create a remote server object
 *  for the class id of each non abstract server.
 */
class CreateServerGenerator {
	
	private Model model;
	private StringBuffer result;
	
	protected CreateServerGenerator(Model model) {
		super();
		this.model = model;
	}
	
	protected String generate(){
		// Starts with three tabs. Each appended statement ends with a newline and three tabs, so
		// the next statement lines up.
		this.result = new StringBuffer("\t\t\t");
		Iterator<Type> servers = this.model.getServers().iterator();
		while(servers.hasNext()){
			Server current = (Server) servers.next();
			if(!current.isAbstract())generate(current);
		}
		return result.toString();
	}

	/**
	 * Example: a server numbered 5 and named Foo yields `if(classId == 5)return new
	 * RemoteFoo(connectionName, userName, (...)PersistentProxi.createProxi(objectId, classId));`,
	 * where the cast is the server's abstract type name.
	 */
	private void generate(Server server) {
		result.append(
				"if(classId == "+server.getNo()+
				")return new "+"Remote"+server.getName()+"(connectionName, userName, ("
				+JavaTypesGenerator.generateAbstractName(server, true)+")"+"PersistentProxi"+
				".createProxi(objectId, classId)" +
				");\n\t\t\t"
		);
	}

}
