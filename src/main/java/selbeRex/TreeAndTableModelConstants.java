/*
 * Holds string constants that generators paste verbatim into generated tree-model and table-model
 * Java code. They include method headers ending in an opening brace, and bare service names for
 * building calls. They also include numbered fragments of a body that forwards a call to ViewRoot
 * inside a try and catches ModelException. The private constructor prevents instances, so only the
 * static members are used.
 */
package selbeRex;

public class TreeAndTableModelConstants {

    /**
     * Tree-model headers take the node as an Object parameter, while the matching service headers
     * below act on the node itself and may throw ModelException.
     */
    public static final String GetChildOperation = "public Object getChild(Object object, int index) {";
    public static final String GetChildCountOperation = "public int getChildCount(Object object) {";
    public static final String IsLeafOperation = "public boolean isLeaf(Object object) {";
    public static final String GetIndexOfChildOperation = "public int getIndexOfChild(Object object, Object child) {";
    /**
     * Bare names are kept apart from the headers so generators can build calls such as
     * getChildCount() on another object.
     */
    public static final String GetChildServiceName = "getChild";
    public static final String GetChildService = "public ViewObjectInTree getChild(int originalIndex) throws ModelException {";
    public static final String GetChildCountServiceName = "getChildCount";
    public static final String GetChildCountService = "public int getChildCount() throws ModelException {";
    public static final String IsLeafService = "public boolean isLeaf() throws ModelException {";
    public static final String IsLeafServiceName = "isLeaf";
    public static final String GetIndexOfChildService = "public int getIndexOfChild(Object child) throws ModelException {";
    /**
     * Table-model headers, with row and column indices in place of tree nodes.
     */
    public static final String GetRowCountOperation = "public int getRowCount(){";
    public static final String GetValueAtOperation = "public Object getValueAt(int rowIndex, int columnIndex){";
    public static final String GetIsRowEditableOperation = "public boolean isRowEditable(int index){";
    public static final String GetSetValueAtOperation = "public void setValueAt(String newValue, int rowIndex) throws Exception {";
    /**
     * Body fragments are numbered in emission order: open try, forward to ViewRoot, catch
     * ModelException, then closing braces.
     */
    public static final String TreeModelOperationBody1 = "try {";
    public static final String TreeModelGetChildOperationBody2 = "return ((ViewRoot)object).getChild(index);";
    public static final String TreeModelGetChildCountOperationBody2 = "return ((ViewRoot)object).getChildCount();";
    public static final String TreeModelIsLeafOperationBody2 = "return ((ViewRoot)object).isLeaf();";
    public static final String TreeModelGetIndexOfChildOperationBody2 = "return ((ViewRoot)object).getIndexOfChild(child);";
    public static final String TreeModelOperationBody3 = "} catch (ModelException e){";
    /**
     * Unlike its neighbours this is a static method, so users must call it with parentheses to get
     * the text.
     */
    public static final String TreeModelOperationBody5() { return "return e.getMessage();"; }
    public static final String TreeModelOperationBody6 = "}";
    public static final String TreeModelOperationBody7 = "}";

    private TreeAndTableModelConstants() {
        super();
    }
}
