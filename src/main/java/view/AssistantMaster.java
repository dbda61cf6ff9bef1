/*
 * Callback contract the completion assistant relies on: supplying the source view and text,
 * parsing tokens, adding candidates, editing text at a position and length, and hearing when the
 * assistant opens or closes.
 */
package view;

import javax.swing.JTextPane;

import parser.ParserException;
import parser.ParserTokenStream;

public interface AssistantMaster {

    void substitute(String selected);
    JTextPane getSourceView();
    void doNothing();
    void parse(ParserTokenStream parserTokenStream) throws ParserException;
    void prepareAssistantOpen();
    void prepareAssistantClose();
    void addFieldModifiers();
    void addResultBaseTypes();
    String getSourceTextFromStartUpTo(int currentPosition);
    void removeInCurrentText(int currentPosition, int currentLength);
    void insertStringInCurrentText(int currentPosition, String text);

}
