/*
 * Detail-view panel for a type's comment: it passes the type, starting text and parent to
 * OperationDetailViewPanel, names itself Comment and supplies a pale cyan background through
 * getBackGroundColor.
 */
package view;

import java.awt.Color;

import model.SystemType;

public class CommentPanel extends OperationDetailViewPanel {
    
    static final String CommentComponentTitle = 
        "Comment";  

    public static final Color CommentAreaBackgroundColor = new Color(224, 255, 255);

    
    public CommentPanel(SystemType type, 
            String initialText, 
            OperationDetailView parent) {
        super(type, initialText, parent);
        setName(CommentComponentTitle);
    }

    protected Color getBackGroundColor() {
        return CommentAreaBackgroundColor;
    }
    
}
