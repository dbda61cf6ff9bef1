/*
 * Emits an abstract visitor base class for a type, with one handle method per concrete subtype,
 * each forwarding its argument to a single abstract standardHandling method. The persistence
 * variant includes server-only subtypes and uses the persistence package and exception. The view
 * variant skips server-only subtypes and throws ModelException. A subclass of the emitted class
 * only has to implement standardHandling to handle every subtype alike.
 */
package selbeRex;

import java.util.Iterator;

import model.NameStructure;
import model.SystemType;
import model.Type;

public class StandardVisitorGenerator extends Printer{

	private final static String StandardHandlingName="standardHandling";
	
	protected Type type;
	protected boolean forPersistence;
	
	public StandardVisitorGenerator(Type type, boolean forPersistence){
		this.type=type;
		this.forPersistence=forPersistence;
	}
	
	protected String generate(){
		generateVisitor();
		return result.toString();
	}
	
	protected void generateVisitor(){
		newline();
		append("package "+
				(forPersistence ? GeneratorConstants.ModelPackageName+"."+GeneratorConstants.VisitorPackageName : GeneratorConstants.ViewPackageName+"."+GeneratorConstants.VisitorPackageName)
				+";");
		newline();
		newline();
		append("import "+(forPersistence ? GeneratorConstants.PersistencePackageName : GeneratorConstants.ViewPackageName)+".*;");
		newline();
		newline();
		append("public abstract class "+JavaTypesGenerator.generateStandardVisitorName(type,forPersistence)+" implements "+JavaTypesGenerator.generateVisitorName(type)+" {");
		pushStandardTabAndNewline();
		newline();
		generateHandleOperations();
		generateStandardHandlingOperation();
		popTab();
		newline();
		append("}");
		newline();
	}

	protected void generateStandardHandlingOperation() {
		// Its parameter type is the abstract name of the visited type itself, so every handle
		// method's argument can be passed to it.
		append("protected abstract void "+StandardHandlingName+"("+JavaTypesGenerator.generateAbstractName(type, forPersistence)+" "+generateParameterName(type)+") throws "+(forPersistence ? GeneratorConstants.PersistenceExceptionName : "ModelException")+";");
	}

	private void generateHandleOperations() {
		Iterator<Type> subTypes = type.iteratorOnAllSubClasses(true, true);
		while (subTypes.hasNext()){
			Type current = subTypes.next();
			// Abstract subtypes get no handle method, and in the view variant neither do
			// server-only ones.
			if (!current.isAbstract() && (forPersistence || !current.isServerOnly())){
				generateOperation(current);
			}
		}
	}

	protected void generateOperation(Type clss) {
		append("public void "+VisitorGenerator.generateHandleOperationName(clss)+"("+JavaTypesGenerator.generateAbstractName(clss, forPersistence)+" "+generateParameterName(clss)+") throws "+(forPersistence ? GeneratorConstants.PersistenceExceptionName : "ModelException")+"{");
		pushStandardTabAndNewline();
		append("this."+StandardHandlingName+"("+generateParameterName(clss)+");");
		popTab();
		newline();
		append("}");
		newline();
	}

	/**
	 * Derives the parameter name by lowering the first letter of the type name, so a type named
	 * Order yields the parameter order.
	 */
	protected NameStructure generateParameterName(SystemType clss) {
		NameStructure name = clss.getName();
		return name.firstToLowerCase();
	}
}
