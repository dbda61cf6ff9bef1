/*
 * Visitor for operation and field changes; one handleCreated and handleDeleted serve both.
 */
package modelChanges;

public interface InTypeEditStatusVisitor extends OperationChangedCreatedDeletedVisitor, FieldChangedCreatedDeletedVisitor {

}
