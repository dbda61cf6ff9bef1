/*
 * Class variant flagged as a server, built with an empty short-definition list. Its remote
 * interface is its complete operation interface minus the parent server's complete interface. A
 * server root, by contrast, exposes its complete interface.
 */
package model;

import java.io.File;
import java.util.Iterator;

import model.operation.Operation;
import model.operation.OperationList;

public class Server extends Class {
	

	public Server(TypeModifier modifier, NameStructure name, int endPosition, File file, ClassReference extension,
			InterfaceReferenceList implementations, ClassReferenceList covers) {
		super(modifier, name, endPosition, file, extension, implementations, covers, new ClassShortDefinitionList());
	}
	
	
	public boolean isServer() {
		return true;
	}


	/**
	 * A server is a root when it has no superclass, or when its superclass neither is nor extends
	 * a server.
	 */
	public boolean isServerRoot() {
		if (isRootClass())
			return true;
		return !getExtension().getDefinition().extendsOrIsServer();
	}


	/**
	 * True when at least one operation of the remote interface is not internal.
	 */
	public boolean hasExternalOperation() {
		Iterator<Operation> i = iteratorOnRemoteInterface();
		Operation current;
		while (i.hasNext()) {
			current = i.next();
			if (!current.isInternal())
				return true;
		}
		return false;
	}

	
	public Iterator<Operation> iteratorOnRemoteInterface() {
		if (isServerRoot())
			return iteratorOnCompleteInterface(false);
		OperationList result = getCompleteInterface().copy();
		Iterator<Operation> i = getParentServer().iteratorOnCompleteInterface(false);
		Operation current;
		while (i.hasNext()) {
			current = i.next();
			result.remove(current);
		}
		return result.iterator(false);
	}

	
}
