/*
 * Computes the complete operation list of every interface, class and exception in the model. It
 * first marks all types as not completed and then completes interfaces, classes and exceptions in
 * that order. When a type needs a supertype that is still incomplete, that supertype is completed
 * first, on demand, through visitor dispatch. Inherited and own operations are merged into one
 * `OperationList`. An operation that is already present must agree in return type definition,
 * event flag and active flag, or a `CheckerException` is raised.
 */
package selbeRex;

import java.util.Iterator;

import model.CheckerException;
import model.ClassReference;
import model.ClassReferenceList;
import model.ExceptionClass;
import model.Interface;
import model.InterfaceReference;
import model.InterfaceReferenceList;
import model.Model;
import model.Type;
import model.TypeVisitor;
import model.operation.Operation;
import model.operation.OperationList;

/** Generates the CompleteInterface attribute for interfaces and classes.
 *  Interfaces are completed first, then classes and finally exceptions.
 */
public class CompleteInterfaceGenerator implements TypeVisitor{
	
	
	private Model model;
	/**
	 * Visitor methods cannot throw checked exceptions. The handle methods store the failure here,
	 * and `completeType` rethrows it after dispatch.
	 */
	private CheckerException exception;

	public CompleteInterfaceGenerator(Model model) {
		super();
		this.model = model;
	}
	
	/**
	 * All types are reset before any completion, so the `isNotCompleted` checks during the lazy
	 * recursion see a consistent state.
	 */
	public void complete() throws CheckerException{
		setInterfacesIncomplete();
		setClassesIncomplete(false);
		setClassesIncomplete(true);
		completeInterfaces();
		completeClasses(false);
		completeClasses(true);
	}
	
	private void setInterfacesIncomplete() {
		Iterator<Type> interfaces = this.model.iteratorOnInterfaces();
		while(interfaces.hasNext()){
			Type current = interfaces.next();
			current.setNotCompleted();
		}
	}

	private void setClassesIncomplete(boolean forExceptions) {
		Iterator<Type> classes = forExceptions ? this.model.iteratorOnExceptions() : this.model.iteratorOnClasses();
		while(classes.hasNext()){
			Type current = classes.next();
			current.setNotCompleted();
		}
	}

	private void completeInterfaces() throws CheckerException {
		Iterator<Type> interfaces = this.model.iteratorOnInterfaces();
		while(interfaces.hasNext()){
			Interface current = (Interface) interfaces.next();
			// A type may already have been completed as a supertype of an earlier entry; it is
			// skipped so it is not recomputed.
			if(current.isNotCompleted()){				
				completeInterface(current);
			}
		}
	}
	
	private void completeInterface(Interface interfce) throws CheckerException{
		OperationList result = new OperationList();
		addInterfaces(result, interfce.getExtensions(true));
		addOperations(result, interfce);
		interfce.setCompleteInterface(result);
	}
	
	private void addInterfaces(OperationList result, InterfaceReferenceList interfaces) throws CheckerException {
		Iterator<InterfaceReference> extensions = interfaces.iterator();
		while(extensions.hasNext()){
			InterfaceReference current = extensions.next();
			// External interfaces are skipped and contribute no operations.
			if(current.isExtern()) continue;
			Type currentInterface = current.getDefinition();
			addInterface(result, currentInterface);
		}
	}
	
	private void addInterfaces(OperationList result, ClassReferenceList coveredClasses) throws CheckerException {
		Iterator<ClassReference> covered = coveredClasses.iterator();
		while(covered.hasNext()){
			ClassReference current = covered.next();
			Type currentClass = current.getDefinition();
			addInterface(result, currentClass);			
		}
	}

	/**
	 * Dispatches to `handleClass`, `handleInterface` or `handleException`, and turns a failure
	 * recorded there back into a thrown exception.
	 */
	private void completeType(Type type) throws CheckerException{
		type.accept(this);
		if(exception!=null) throw exception;
	}
	
	public void handleClass(model.Class clss) {
		try {
			completeClass(clss);
		} catch (CheckerException ce) {
			exception = ce;
		}
	}

	public void handleInterface(Interface interfce) {
		try {
			completeInterface(interfce);
		} catch (CheckerException ce) {
			exception = ce;
		}
	}

	public void handleException(ExceptionClass e) {
		handleClass(e);
	}
	
	/**
	 * Completes the supertype first if needed, then merges its complete interface, not only its
	 * own operations, into the result.
	 */
	private void addInterface(OperationList result, Type type) throws CheckerException{
		if(type.isNotCompleted()){
			completeType(type);
		}
		addAllOperations(result, type.iteratorOnCompleteInterface(false));
	}

	/**
	 * Operations that match one already in the result are validated against it before being added
	 * again.
	 */
	private void addAllOperations(OperationList result, Iterator<Operation> operations) throws CheckerException{
		while(operations.hasNext()){
			Operation current = operations.next();
			if(result.contains(current)){
				Operation old = result.get(current);
				// Return types are compared by definition identity, so two references to the same
				// type definition count as compatible.
				if(old.getType().getDefinition() != current.getType().getDefinition()){
					throw new CheckerException("Incompatible operations in same interface: " + old.toString() + "; " + current.toString(), current.getFile(), current.getStartPosition());
				}
				if(old.isEvent()!=current.isEvent()){
					throw new CheckerException("Event operation and simple operation with same name in same interface: " + old.toString() + "; " + current.toString(), current.getFile(), current.getStartPosition());
				}
				if(old.isSelfOrContainingTypeActive()!=current.isSelfOrContainingTypeActive()){
					throw new CheckerException("Active operation and simple operation with same name in same interface: " + old.toString() + "; " + current.toString(), current.getFile(), current.getStartPosition());
				}
			}
			result.addOperation(current, false);
		}
	}
	
	private void completeClasses(boolean forExceptions) throws CheckerException {
		Iterator<Type> classes = forExceptions ? this.model.iteratorOnExceptions() : this.model.iteratorOnClasses();
		while(classes.hasNext()){
			model.Class current = (model.Class) classes.next();
			if(current.isNotCompleted()){				
				completeClass(current);
			}
		}
	}
	
	/**
	 * Adds implemented interfaces, then covered classes, then the superclass, and finally the
	 * class's own operations. Each own operation is therefore checked against everything
	 * inherited.
	 */
	private void completeClass(model.Class clss) throws CheckerException{
		OperationList result = new OperationList();
		addInterfaces(result, clss.getImplementations());
		addInterfaces(result, clss.getCoveredClasses());
		// A root class has no extension to inherit from.
		if(!clss.isRootClass()){
			Type superClass = clss.getExtension().getDefinition();
			addInterface(result, superClass);
		}
		addOperations(result, clss);
		clss.setCompleteInterface(result);
	}
	
	/* adds the type's own operations to the result, checking them
	 * against operations with the same signature already contained.
	 */
	private void addOperations(OperationList result, Type type) throws CheckerException {
		addAllOperations(result, type.iteratorOnOperations());
	}
}
