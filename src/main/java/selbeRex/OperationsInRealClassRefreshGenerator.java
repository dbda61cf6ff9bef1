package selbeRex;

import cymeRel.FileManagement;

import java.util.Collection;

import model.operation.Operation;

/**
 * Regenerates real-class operations. Comments and method bodies are reused from the old Java class
 * text when no Goja method file provides one.
 */
public class OperationsInRealClassRefreshGenerator extends OperationsInRealClassGenerator{

	private MethodFinder methodFinder;
	
	//If clip is true, then the found old methods are also saved as Goja method files. 
	private boolean clip;
	
	/**
	 * 
	 * @param clss The structure which is currently generated.
	 * @param oldJavaClassText The text from the old java file of this structure. 
	 */
	public OperationsInRealClassRefreshGenerator(model.Class clss, boolean allParametersFinal, String oldJavaClassText,
			boolean clip) {
		super(clss, allParametersFinal);
		this.methodFinder = new MethodFinder(oldJavaClassText);
		// Clearing the record first means only methods found in this run are kept.
		clss.resetMethodsFound();
		this.clip = clip;
	}
	
	private boolean isClip(){
		return clip;
	}
	
	@Override
	protected void generateOperationComment(Operation operation){
		Collection<String> head = getOperationHeadForMethodAndCommentSearch(operation);
		// The comment found in the old class text is placed above the regenerated head.
		append(methodFinder.findComment(head));
	}

	@Override
	protected void generateOperationBody(Operation operation){
		model.Class thisClass = (model.Class) type;
		//If the class is a concrete shadow for delegation, then the delegation overrides possibly existing Goja implementations:
		if(!thisClass.isConcreteShadowForDelegation()){
			String oldMethod = getGojaMethod(operation);
			if(!operation.hasConstantMethod() && !oldMethod.equals("")){
				//Take the Goja implementation.
				append(oldMethod);
				if(isClip()){
					// With clip set, the found text is also written as a Goja method file.
					FileManagement.saveGojaMethodFile(type, operation, oldMethod);
				}
				newline();
				//Remember that such a method has been found.
				((model.Class)type).addMethodFound(operation);
				return;
			}
		}
		super.generateOperationBody(operation);
	}
	
	/**
	 * This operation returns the method found in the Goja environment for the given operation. 
	 * If no such method exists, it looks in the old java class text. 
	 * @param operation The given operation
	 * @return The method as string found in the Goja environment or in the old Java class text. 
	 * In both cases an empty string is returned if no such method exists. 
	 */
	@Override
	public String getGojaMethod(Operation operation){
		String gojaMethod = super.getGojaMethod(operation);
		if(!gojaMethod.equals("")){
			return gojaMethod;
		}
		else{
			Collection<String> head = getOperationHeadForMethodAndCommentSearch(operation);
			return methodFinder.findMethod(head);
		}
		
	}
		
	public int getHeadStartPosition(Operation operation) {
		// Uses the same head key as the comment and method search.
		Collection<String> head = getOperationHeadForMethodAndCommentSearch(operation);
		return methodFinder.getHeadStartPosition(head);
	}
	
	public int getHeadEndPosition(Operation operation) {
		Collection<String> head = getOperationHeadForMethodAndCommentSearch(operation);
		return methodFinder.getHeadEndPosition(head);
	}

}
