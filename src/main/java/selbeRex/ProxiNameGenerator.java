package selbeRex;

import model.ExceptionClass;
import model.Interface;
import model.NameStructure;
import model.Type;
import model.TypeVisitor;

/**
 * Gives the proxy name for a model type. Classes get their name plus the in-cache or the ordinary
 * proxy extension, chosen by the flag. Interfaces and exceptions keep their bare names.
 */
class ProxiNameGenerator implements TypeVisitor {

	private Type type;
	private boolean inCache;
	
	private NameStructure result;
	
	protected ProxiNameGenerator(Type type, boolean inCache){
		this.type = type;
		this.inCache = inCache;
	}
	
	protected NameStructure generate(){
		type.accept(this);
		return result;
	}
	
	public void handleClass(model.Class clss) {
		result = clss.getName().concat(inCache ? JavaTypesGenerator.InCacheProxiExtension : JavaTypesGenerator.ProxiExtension); 
	}

	public void handleInterface(Interface interfce) {
		result = interfce.getName(); 
	}

	public void handleException(ExceptionClass e) {
		result = e.getName(); 
	}

	
}
