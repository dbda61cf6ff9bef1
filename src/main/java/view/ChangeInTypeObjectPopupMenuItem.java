/*
 * Popup menu item labelled Edit: choosing it takes the object held by its InTypeNode at that
 * moment and passes it to changeInTypeObject on the editor that getEditor returns.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import model.InTypeObject;

class ChangeInTypeObjectPopupMenuItem extends ExplorerPopupmenuItem {

    private static final String ChangeOperationText = 
        "Edit";

    
    InTypeNode inTypeNode;
    
    protected ChangeInTypeObjectPopupMenuItem(
    		InTypeNode inTypeObjectNode) {
        inTypeNode = inTypeObjectNode;
        setText(ChangeOperationText);
        addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    change_action();
                }
            });
    } 
    private void change_action() {
    	InTypeObject inTypeObject = inTypeNode.getInTypeObject();
        getEditor().changeInTypeObject(inTypeObject);
    }

}
