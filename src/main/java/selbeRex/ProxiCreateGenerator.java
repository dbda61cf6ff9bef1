/*
 * Emits the Java statements that fill a factory array with one anonymous factory per concrete
 * model class, each creating that class's proxy from an object id. The in-cache flag picks the
 * in-cache factory array, and the persistence flag picks persistent or view proxies and their
 * constructor arguments. Output starts two standard tabs deep and ends without a final line break.
 */
package selbeRex;

import java.util.Iterator;

import model.Model;
import model.Type;

class ProxiCreateGenerator extends Printer {

	private Model model;
	private boolean forPersistence;
	private boolean inCache;

	
	protected ProxiCreateGenerator(Model model, boolean inCache){
		this.model = model; 
		this.inCache = inCache;
		// Two standard tabs give eight spaces of indentation. The newline flushes the empty first
		// line, so the result starts with a line break.
		this.pushStandardTab();
		pushStandardTabAndNewline();
	}
	
	protected String generate(boolean forPersistence){ 
		this.forPersistence = forPersistence;
		Iterator<Type> classes = model.iteratorOnClasses();
		while (classes.hasNext()){
			Type current = classes.next();
			// Abstract classes are always skipped. Decorators are skipped for persistence and
			// server-only classes for the view side.
			if ((forPersistence  && current.isDecorator())||
			    (current.isAbstract())||
			    (!forPersistence && current.isServerOnly()))
				continue;
			generate(current);
		}
		removeLastNewline();
		return result.toString();
	}


	
	protected void generate(Type clss){
		int clssIndex = (int)clss.getNumber();
		// The absolute value of the class number is taken, then 101 subtracted. For example, class
		// number -103 becomes 103 and then index 2.
		if (clssIndex < 0) clssIndex *= -1;
		clssIndex -= 101; // class numbers start at 101, factory indices at 0
		
		if (inCache){
			append("iCProxiFactories[" + clssIndex + "] = new ICProxiFactory(){");
			pushStandardTabAndNewline();
			append("PersistentInCacheProxi create(long objectId){");
			pushStandardTabAndNewline();
			append("return new " + JavaTypesGenerator.generateProxiName(clss, inCache) + "(objectId);");
			popTab();
			newline();
			append("}");
			popTab();
			newline();
			append("};");
		}
		else{
			String abstractProxiType = (forPersistence ? "PersistentProxi" : "ViewProxi");
			append("proxiFactories[" + clssIndex + "] = new ProxiFactory(){");
			pushStandardTabAndNewline();
			// View proxies also take a class id and connection key in create and in the proxy
			// constructor, and persistent proxies take only the object id.
			append(abstractProxiType + " create(long objectId" + (forPersistence ? "" : ", long classId, ExceptionAndEventHandler connectionKey") + "){");
			pushStandardTabAndNewline();
			append("return new " + JavaTypesGenerator.generateProxiName(clss,inCache) + 
					"(objectId" + (forPersistence ? "" : ", classId, connectionKey") + ");");
			popTab();
			newline();
			append("}");
			popTab();
			newline();
			append("};");
		}
		newline();
	}
}
