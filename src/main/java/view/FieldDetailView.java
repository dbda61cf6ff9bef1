package view;

import java.io.File;

import javax.swing.JPanel;

import model.Field;
import model.InTypeObject;
import model.Model;

import parser.Parser;
import parser.ParserException;
import parser.ParserTokenStream;

/**
 * The detail view which allows to edit a field.
 */
public class FieldDetailView extends DetailView {

	
	
	/**
	 * Creates the new View on the field and starts the analyser thread - which already runs
	 * after returning from this constructor.
	 * @param f The field to be edited.
	 */
	public FieldDetailView(File file, Model model, String text, Field f, SourceEditor editor) {
		// initialize builds the panel and fills the text before initializeContents attaches the
		// listener, so the initial text is not counted as an edit.
		super(model, text, f, file, editor);
		initialize();
		initializeContents();
	}


	@Override
	protected InTypeObject checkForConcreteInTypeObject(Parser parser) throws ParserException {
		return parser.parseAttributeOnly();
	}
	

	@Override
	protected void generateInTypeObject() {
		editor.generateChangedField(getOldInTypeObject(), editText, getNewInTypeObject(), currentNewModel);
	}


	@Override
	public int getHeight() {
		// Overrides Component.getHeight, so callers get the fixed 130 pixels of the text field,
		// not the frame height.
		return DetailView.InTypeObjectViewHeight;
	}


	@Override
	protected Field getNewInTypeObject() {
		return (Field) currentNewInTypeObject;
	}


	@Override
	protected Field getOldInTypeObject() {
		return (Field) oldInTypeObject;
	}


	@Override
	boolean save() {
		return false;
	}


	@Override
	protected JPanel getMainPanel() {
		return getInTypeObjectPanel();
	}


	@Override
	public void doNothing() {
		
	}


	@Override
	public void parse(ParserTokenStream stream) throws ParserException {
		// Only checks the syntax for the assistant; no file is passed.
		new Parser(stream, null).parseAttributeOnly();
	}


	@Override
	public void addFieldModifiers() {
		getAssistantUser().addAttributeFieldModifiers();
	}


	@Override
	public void addResultBaseTypes() {
		getAssistantUser().addBaseTypes(false);
	}


	
	
} // class FieldDetailView
