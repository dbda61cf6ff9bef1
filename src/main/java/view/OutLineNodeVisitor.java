/*
 * One callback per outline node kind, each called by that node's accept; handleRootNode takes no
 * node.
 */
package view;

interface OutLineNodeVisitor {
	void handleRootNode();
	void handleInterfaceNode(InterfaceNode node);
	void handleClassNode(ClassNode node);
	void handleExceptionNode(ExceptionNode node);
	void handleOperationNode(OperationNode node);
	void handleFieldNode(FieldNode node);
	void handleUsedByNode(UsedByNode node);
}
