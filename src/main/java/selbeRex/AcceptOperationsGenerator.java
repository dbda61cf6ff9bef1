package selbeRex;

import java.util.Iterator;
import java.util.Vector;

import model.ClassReference;
import model.InterfaceReference;
import model.SystemType;
import model.Type;

/** Generates accept operations for the clss specified in the constructor
 *  (only if it has subtypes) and, for non abstract classes, for all its supertypes.
 */
public abstract class AcceptOperationsGenerator {
	
	/**
	 * Printer that receives each generated operation signature.
	 */
	protected Printer printer;
	protected model.Class clss;
	protected boolean forPersistence;

	/**
	 * Types whose accept operations were already printed. Reset on each generate() call so a type
	 * reached along several paths (superclass chain, covered classes, interfaces) is printed only
	 * once.
	 */
	protected Vector<Type> generated;
	
	public AcceptOperationsGenerator(Printer printer, model.Class clss,
			boolean forPersistence) {
		super();
		this.printer = printer;
		this.clss = clss;
		this.forPersistence = forPersistence;
	}
	
	/**
	 * The class itself comes first. Supertypes are added only for non abstract classes; an
	 * abstract class gets nothing unless it has subtypes.
	 */
	protected void generate(){
		this.generated = new Vector<Type>();
		generateSelf();
		if(!clss.isAbstract()) generateForAllSuperTypes(clss);
	}

	public void generateForAllSuperTypes(model.Class clss) {
		generateForAllSuperClasses(clss);
		generateForAllCoveredClasses(clss);
		generateForAllInterfaces(clss);
	}

	private void generateForAllSuperClasses(model.Class clss) {
		model.Class current = clss;
		// Walks the extension chain up to the root class. Each superclass also goes through
		// generateForAllSuperTypes, which walks the chain again from there; the generated list
		// keeps repeats from being printed.
		while(!current.isRootClass()){
			current = current.getExtension().getDefinition();
			generateAcceptOperationIfNotDoneAlready(current);
			generateForAllSuperTypes(current); 
		}
	}

	private void generateForAllInterfaces(model.Class clss) {
		Iterator<InterfaceReference> interfces = clss.getCompleteImplementations().iterator();
		while(interfces.hasNext()){
			InterfaceReference currentReference = interfces.next();
			// Extern interfaces get no accept operations. Server only interfaces are skipped
			// unless generating for persistence.
			if(!currentReference.isExtern()){
				Type current = currentReference.getDefinition();
				if(!forPersistence && current.isServerOnly()) continue;
				generateAcceptOperationIfNotDoneAlready(current);
			}
		}
	}

	private void generateForAllCoveredClasses(model.Class clss) {
		Iterator<ClassReference> coveredClasses = clss.getCoveredClasses().iterator();
		while(coveredClasses.hasNext()){
			ClassReference currentReference = coveredClasses.next();
			model.Class current = currentReference.getDefinition();
			generateAcceptOperationIfNotDoneAlready(current);
			generateForAllSuperTypes(current);
		}
	}

	protected void generateSelf() {
		if(clss.hasSubTypes()) generateAcceptOperationIfNotDoneAlready(clss);
	}

	/** Generates an accept operations taking a visitor as single parameter,
	 *  or nothing if an accept operation for the corresponding super type is
	 *  already generated.
	 *  @param superType the SystemType of the visitor.
	 */
	protected void generateAcceptOperationIfNotDoneAlready(Type superType) {
		// Each type yields four signatures: plain, return, exception and return exception visitor.
		if(!this.generated.contains(superType)){
			this.generated.add(superType);
			generateAcceptOperation(superType);
			generateReturnAcceptOperation(superType);
			generateExceptionAcceptOperation(superType);
			generateReturnExceptionAcceptOperation(superType);
		}
	}

	/** Generates one accept operation taking a return exception visitor for the given
	 *  model.SystemType as single parameter.
	 *  @param superType the SystemType of the visitor.
	 */
	protected void generateReturnExceptionAcceptOperation(
			SystemType superType) {
		// The throws clause is the persistence exception when forPersistence is set,
		// ModelException otherwise. It always adds the generic E of the exception visitor.
		printer.append(
				"public " + ReturnExceptionVisitorGenerator.getGenericType() +
				"R accept(" + JavaTypesGenerator.generateReturnExceptionVisitorName(superType) + 
				ReturnExceptionVisitorGenerator.generateActualGenericType() +
				" visitor) throws " + (forPersistence ? GeneratorConstants.PersistenceExceptionName : "ModelException") +
				", E");
	}

	/** Generates one accept operation taking a return visitor for the given
	 *  model.SystemType as single parameter.
	 *  @param superType the SystemType of the visitor.
	 */
	protected void generateReturnAcceptOperation(
			SystemType superType) {
		printer.append(
				"public " + ReturnVisitorGenerator.generateActualGenericType() + "R" +
				" accept(" + JavaTypesGenerator.generateReturnVisitorName(superType) + 
				ReturnVisitorGenerator.generateActualGenericType() +
				" visitor) throws " + (forPersistence ? GeneratorConstants.PersistenceExceptionName : "ModelException"));

	}

	/** Generates one accept operation taking a visitor for the given
	 *  model.SystemType as single parameter.
	 *  @param superType the SystemType of the visitor.
	 */
	protected void generateAcceptOperation(
			SystemType superType) {
		printer.append(
				"public void accept(" + JavaTypesGenerator.generateVisitorName(superType) + " visitor) throws " +
				(forPersistence ? GeneratorConstants.PersistenceExceptionName : "ModelException"));

	}

	/** Generates one accept operation taking a exception visitor for the given
	 *  model.SystemType as single parameter.
	 *  @param superType the SystemType of the visitor.
	 */
	protected void generateExceptionAcceptOperation(
			SystemType superType) {
		printer.append(
				"public " + ExceptionVisitorGenerator.getGenericType() +
				" void accept(" + JavaTypesGenerator.generateExceptionVisitorName(superType) + 
				ExceptionVisitorGenerator.generateActualGenericType() +
				" visitor) throws " + (forPersistence ? GeneratorConstants.PersistenceExceptionName : "ModelException") +
				", E");
	}

}
