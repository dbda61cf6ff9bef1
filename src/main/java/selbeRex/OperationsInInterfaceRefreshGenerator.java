package selbeRex;

import model.Type;
import model.operation.Operation;

//This class is responsible for generating the java code which represents the operations of a single class in the java interface which belongs to the class. 
//The following class is very similar to its base class, the difference is the following:
//- whenever an operation is generated, the generator looks for a comment of this operation in the old java interface text
public class OperationsInInterfaceRefreshGenerator extends OperationsInInterfaceGenerator{

	private NormalizedString oldJavaInterfaceText;
	
	public OperationsInInterfaceRefreshGenerator(Type clss, boolean allParametersFinal, String oldJavaInterfaceText) {
		super(clss, allParametersFinal);
		this.oldJavaInterfaceText = new NormalizedString(oldJavaInterfaceText);
	}
	
	@Override
	protected void generateTheOperation(Operation operation){
		// The old comment is appended before the base class writes the head, so it lands directly
		// above the regenerated declaration.
		tryGenerateOperationComment(operation);
		super.generateTheOperation(operation);
	}
	
	private void tryGenerateOperationComment(Operation operation) {
		String comment = getComment(operation);
		// An empty result means the old interface text holds no comment for this head, so nothing
		// is appended.
		if(comment.equals("")){
			return;
		}
		append(comment);
	}
	
	/**
	 * Searches with the same head key that is used to look up methods in old text.
	 */
	public String getComment(Operation operation){
		return oldJavaInterfaceText.findComment(getOperationHeadForMethodAndCommentSearch(
				operation));
	}
	
}
