/*
 * Output, indentation and target-class callbacks that TreeModelGenerator relies on.
 */
package selbeRex;

interface TreeModelGeneratorClient {
    public void append(String string);
    public void handleIsLeaf();
    public void pushStandardTab();

    model.Class getClss();

    void popTab();

    void newline();

    void pushStandardTabAndNewline();
}
