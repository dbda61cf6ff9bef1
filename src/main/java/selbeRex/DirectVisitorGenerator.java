package selbeRex;

import java.util.Iterator;

import model.ClassReference;
import model.ClassReferenceList;
import model.Type;

/**
 * This generator generates a direct visitor for the persistence or the view
 *
 */
public class  DirectVisitorGenerator extends StandardVisitorGenerator {

	public DirectVisitorGenerator(Type type, boolean forPersistence) {
		super(type, forPersistence);
		}

	/**
	 * A direct visitor writes no standard handling. The shortcuts take its place.
	 */
	@Override
	protected void generateStandardHandlingOperation() {
		// ignore: we do not write anything in this case

	}
	@Override
	protected void generateVisitor(){
		newline();
		append("package " + ( forPersistence ? 
				GeneratorConstants.ModelPackageName + "." + GeneratorConstants.VisitorPackageName 
				: GeneratorConstants.ViewPackageName + "." + GeneratorConstants.VisitorPackageName ) + ";" );
		newline();
		newline();
		// Imports are written only when the type has implementing classes.
		if(type.hasImplementingClasses()){
			if (type.isException() && forPersistence) {// for persistence exceptions, we do not stack
				// ModelException and PersistenceException
				append("import " + GeneratorConstants.ModelPackageName + ".*;");
				newline();
			}
			append("import " +  (forPersistence ?  GeneratorConstants.PersistencePackageName :  GeneratorConstants.ViewPackageName) + ".*;");
			newline();
			newline();
		}	
		append("public abstract class " + JavaTypesGenerator.generateDirectVisitorName(type, forPersistence) + " implements "  + 
				JavaTypesGenerator.generateVisitorName(type) + " {");
		pushStandardTabAndNewline();
		newline();
		generateHandleOperations();
		generateStandardHandlingOperation();
		popTab();
		newline();
		append("}");
		newline();	
	}

	private void generateHandleOperations() {
		// Only first-level subclasses get abstract handlers. Deeper subtypes get concrete
		// shortcuts from generateShortCuts.
		Iterator<Type> subClasses = type.iteratorOnFirstLevelSubClasses(false);
		// Shared across all first-level subclasses. A subtype reachable through two of them under
		// multiple inheritance gets only one shortcut, forwarding to the first one visited, which
		// avoids duplicate method declarations.
		ClassReferenceList done = new ClassReferenceList();
		while(subClasses.hasNext()){
			Type current = subClasses.next();
			// View visitors leave out server-only types. Persistence visitors keep them all.
			if (!forPersistence && current.isServerOnly()){ continue; }
			generateOperation(current);	
			newline();
			generateShortCuts(current, done);
		}
	}

	@Override
	protected void generateOperation(Type clss){
		// Persistence handlers declare the persistence exception, and view handlers declare
		// ModelException.
		append("public abstract void " + VisitorGenerator.generateHandleOperationName(clss) + "(" + JavaTypesGenerator.generateAbstractName(clss, forPersistence) + " " + generateParameterName(clss) +  ") throws " + (forPersistence ? GeneratorConstants.PersistenceExceptionName : ("ModelException")) + ";");
		newline();
	}


	/**
	 * Generate all the operations of the form:
	 * 
	 * || Java
	 * 	public void handleXYZ(Model.XYZ xyz)throws PersistenceException{ //similar to handleXYZ in XYZVisitor
	 *	// for objects of types below XYZ we call the superclass
	 *	 this.handleABC(xyz);
	 *	 }
	 * ||
	 * @param clss
	 * @param done
	 */
	private void generateShortCuts(Type clss, ClassReferenceList done) {
		Iterator<Type> classes = clss.iteratorOnAllSubClasses(true,false);
		while(classes.hasNext()){ // we declare theses operation for all the subclasses of subClass for
			// which nobody has declared these operations (this is the case because of multiple and transitive inheritance)
			Type current = classes.next();
			if(!done.contains(current.getName())  && (forPersistence || !current.isServerOnly() )){ // all the subtypes that are not yet done
				generateHandleOperation(clss, current);
			}
			// Marked even when no shortcut was written, so each subtype name is considered at most
			// once.
			done.add(new ClassReference(current.getName(), current.getStartPosition(), current.getEndPosition(), current.getFile()));
		}
	}

	private void generateHandleOperation(Type clss, Type current) {
		append("public void " +  VisitorGenerator.generateHandleOperationName(current) + "(" + JavaTypesGenerator.generateAbstractName(current, forPersistence) + " " + generateParameterName(current) +  ") throws " + (forPersistence ? GeneratorConstants.PersistenceExceptionName : "ModelException") + "{");
		pushStandardTabAndNewline();
		// The shortcut forwards its parameter to the first-level handler: with A below B,
		// handleA(a) calls this.handleB(a).
		append("this." + VisitorGenerator.generateHandleOperationName(clss) + "(" + generateParameterName(current) + ");");
		popTab();
		newline();
		append("}");
		newline();	
	}

}
