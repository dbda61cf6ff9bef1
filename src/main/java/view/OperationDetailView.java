/*
 * Detail view for an operation that looks up each type implementing the operation. Each type that
 * has a method gets its own ImplementationPanel tab. Types without a method are listed in a combo
 * box, from which a new Goja method file can be created. Double-clicking the methods tabs toggles
 * edit mode, which moves the main panel into the source editor's large area and back. The subclass
 * hooks return Operation-typed old and new objects and parse only an operation. On generation they
 * write Goja files for Java-origin implementations before handing the changed operation to the
 * editor.
 */
package view;

import cymeRel.FileManagement;
import cymeRel.origin.MethodHasOrigin;
import cymeRel.origin.MethodOriginPair;
import cymeRel.origin.OriginIsJava;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

import model.Model;
import model.SystemType;
import model.operation.Operation;

import parser.Parser;
import parser.ParserException;
import parser.ParserTokenStream;

public class OperationDetailView extends DetailView {

	private static final int Height = 350;

	private JSplitPane mainSplitPane = null; // @jve:decl-index=0:visual-constraint="10,10"

	private JPanel methodsPanel = null;

	private JTabbedPane implementationsTabbedPane = null;

	private boolean editable = false;

	private Point position;

	private JToolBar methodToolBar = null;

	private JComboBox classesWithoutImplementationComboBox = null;

	private JLabel classesWithoutImplementationLabel = null;

	private JButton newJavaMethodButton = null;

	private JTabbedPane operationTabbedPane = null;

	private JPanel mainPanel = null;

	/**
	 * Maps each implementing type to its method/origin pair; initializeContents rebuilds it, and
	 * generateInTypeObject reads it, so generation uses the most recent lookup.
	 */
	Hashtable<model.Type, MethodOriginPair> implementations;

	public OperationDetailView(File file, Model model,
			String modelText, Operation operation, SourceEditor editor) {
		super(model, modelText, operation, file, editor);
		// The layout is built first and then filled with the implementing types.
		initialize();
		initializeContents();
	}

	@Override
	protected void initializeContents() {
		// Old tabs and combo entries are cleared first, so reloading after a new method file is
		// saved does not duplicate them.
		clearContents();
		implementations = FileManagement.typesImplementingOperation(
				getOldInTypeObject(), oldModel);
		Iterator<model.Type> implementingTypes = implementations.keySet()
				.iterator();
		while (implementingTypes.hasNext()) {
			final SystemType current = implementingTypes.next();
			final MethodOriginPair method = implementations.get(current);
			// A type with a method gets a tab titled with its long name; a type without one goes
			// into the combo box instead.
			if (method.hasMethod()) {
				ImplementationPanel panel = new ImplementationPanel(current,
						method.getMethod(), this, (MethodHasOrigin) method
								.getOrigin());
				// New panels take the current edit mode, so they match panels that were already
				// toggled.
				panel.setEditable(editable);
				getImplementationsTabbedPane().add(
						current.getName().getLongName(), panel);
			} else {
				((DefaultComboBoxModel) getClassesWithoutImplementationComboBox()
						.getModel()).addElement(current);
			}
		}
		setNewButtonsVisible(editable);
		super.initializeContents();
	}

	private void clearContents() {
		getImplementationsTabbedPane().removeAll();
		((DefaultComboBoxModel) getClassesWithoutImplementationComboBox()
				.getModel()).removeAllElements();
		getClassesWithoutImplementationComboBox().validate();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	@Override
	protected void initialize() {
		super.initialize();
	}

	/**
	 * This method initializes main JSplitPane
	 * 
	 * @return JSplitPane
	 */
	private JSplitPane getMainSplitPane() {
		if (mainSplitPane == null) {
			mainSplitPane = new JSplitPane();
			mainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			mainSplitPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			mainSplitPane.setOneTouchExpandable(true);
			mainSplitPane.setTopComponent(getOperationTabbedPane());
			mainSplitPane.setBottomComponent(getMethodsPanel());
			// A divider 130 pixels from the top sizes the operation tab, leaving roughly 220 of
			// the normal 350-pixel height for the methods.
			mainSplitPane.setDividerLocation(130);
		}
		return mainSplitPane;
	}

	/**
	 * This method initializes methodsPanel
	 * 
	 * @return JPanel
	 */
	private JPanel getMethodsPanel() {
		if (methodsPanel == null) {
			methodsPanel = new JPanel();
			methodsPanel.setLayout(new BorderLayout());
			methodsPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			methodsPanel.add(getImplementationsTabbedPane(),
					java.awt.BorderLayout.CENTER);
			methodsPanel.add(getMethodToolBar(), java.awt.BorderLayout.NORTH);
		}
		return methodsPanel;
	}

	/**
	 * This method initializes implementationsTabbedPane
	 * 
	 * @return JTabbedPane
	 */
	private JTabbedPane getImplementationsTabbedPane() {
		if (implementationsTabbedPane == null) {
			implementationsTabbedPane = new JTabbedPane();
			implementationsTabbedPane.addMouseListener(new MouseAdapter() {

				@Override
				public void mouseClicked(MouseEvent e) {
					// Only a double click toggles edit mode; a single click still just switches
					// tabs.
					if (e.getClickCount() == 2) {
						toggleEditable();
					}
				}

			});
			implementationsTabbedPane.setBorder(BorderFactory
					.createTitledBorder(null, "Methods", TitledBorder.DEFAULT_JUSTIFICATION,
							TitledBorder.DEFAULT_POSITION, new Font(
									"Dialog", Font.PLAIN, 12),
									new Color(51, 51, 51)));
		}
		return implementationsTabbedPane;
	}

	/**
	 * Flips edit mode for every tab, then resizes the view. Each tab component must be an
	 * OperationDetailViewPanel, or the cast fails.
	 */
	protected void toggleEditable() {
		editable = !editable;
		for (int i = 0; i < getImplementationsTabbedPane().getTabCount(); i++) {
			((OperationDetailViewPanel) getImplementationsTabbedPane()
					.getComponent(i)).setEditable(editable);
		}
		setFutureSize(editable);
	}

	/**
	 * This method returns the fixed height of the DetailView (Override)
	 * 
	 * @return int the fixed height of the component
	 */
	@Override
	public int getHeight() {
		return Height;
	}

	/**
	 * This method changes the size and/or content of the DetailView depending
	 * on whether the future editable-state is true or false. If the
	 * editable-state is true whole source manager is taken of the editor,
	 * otherwise, the whole editor is restored.
	 * 
	 * @param b
	 *            the value of the future editable-state
	 */
	public void setFutureSize(boolean b) {
		if (b) {
			JPanel panel = getMainPanel();
			// Entering edit mode saves the location that the false branch later restores, so calls
			// must alternate true, false.
			position = getLocation();
			resizeInProgress = true;
			remove(panel);
			setVisible(false);
			editor.setLarge(panel);
		} else {
			editor.setSmall(getMainPanel());
			setLocation(position);
			// Width follows the editor's source width, and height resets to the fixed 350.
			setSize(editor.getSourceWidth(), Height);
			setContentPane(getMainPanel());
			setVisible(true);
			validate();
		}
		setNewButtonsVisible(b);
	}

	private void setNewButtonsVisible(boolean b) {
		// With no type selected there is nothing to create a method for, so both buttons stay
		// hidden whatever the edit mode.
		if (getClassesWithoutImplementationComboBox().getSelectedItem() == null) {
			getNewJavaMethodButton().setVisible(false);
			getNewGojaMethodButton().setVisible(false);
		} else {
			getNewJavaMethodButton().setVisible(b);
			getNewGojaMethodButton().setVisible(b);
		}
	}

	/**
	 * This method initializes methodToolBar
	 * 
	 * @return JToolBar
	 */
	private JToolBar getMethodToolBar() {
		if (methodToolBar == null) {
			classesWithoutImplementationLabel = new JLabel();
			classesWithoutImplementationLabel
					.setText(" Classes without Method: ");
			methodToolBar = new JToolBar();
			methodToolBar.add(classesWithoutImplementationLabel);
			methodToolBar.add(getClassesWithoutImplementationComboBox());
			methodToolBar.add(getNewJavaMethodButton());
			methodToolBar.add(getNewGojaMethodButton());
		}
		return methodToolBar;
	}

	/**
	 * This method initializes classesWithoutImplementationComboBox
	 * 
	 * @return JComboBox
	 */
	private JComboBox getClassesWithoutImplementationComboBox() {
		if (classesWithoutImplementationComboBox == null) {
			classesWithoutImplementationComboBox = new JComboBox<SystemType>();
			classesWithoutImplementationComboBox
					.setModel(new DefaultComboBoxModel<SystemType>());
		}
		return classesWithoutImplementationComboBox;
	}

	/**
	 * This method initializes newJavaMethodButton
	 * 
	 * @return JButton
	 */
	private JButton getNewJavaMethodButton() {
		if (newJavaMethodButton == null) {
			newJavaMethodButton = new JButton();
			newJavaMethodButton.setText("New Java Method");
			newJavaMethodButton.setVisible(false);
		}
		return newJavaMethodButton;
	}

	private JButton newGojaMethodButton = null;

	/**
	 * This method initializes newGojaMethodButton
	 * 
	 * @return JButton
	 */
	private JButton getNewGojaMethodButton() {
		if (newGojaMethodButton == null) {
			newGojaMethodButton = new JButton();
			newGojaMethodButton.setText("New Goja Method");
			newGojaMethodButton.setVisible(false);
			newGojaMethodButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					newGojaMethod_action();
				}

			});
		}
		return newGojaMethodButton;
	}

	protected void newGojaMethod_action() {
		final model.Type selectedClass = (model.Type) getClassesWithoutImplementationComboBox()
				.getSelectedItem();
		// Saves a Goja file for the selected type using the operation's initial Goja method. On
		// failure a status message is shown. On success the contents are reloaded to reflect the
		// new file.
		if (!FileManagement.saveGojaMethodFile(selectedClass,
				getOldInTypeObject(), getOldInTypeObject()
						.getGojaInitialMethod())) {
			setStatusBar("File already exists or could not be created!");
		} else
			initializeContents();
	}

	private void setStatusBar(String string) {
		editor.setStatusBar(string);
	}

	/**
	 * This method initializes operationTabbedPane
	 * 
	 * @return JTabbedPane
	 */
	private JTabbedPane getOperationTabbedPane() {
		if (operationTabbedPane == null) {
			operationTabbedPane = new JTabbedPane();
			operationTabbedPane.addTab("Operation", null,
					getInTypeObjectPanel(), null);
			final String commentString = FileManagement.getCommentForOperation(
					getOldInTypeObject(), oldModel);
			// The comment tab is added only when the comment string is non-empty.
			if (!commentString.equals(""))
				operationTabbedPane.add(new CommentPanel(getOldInTypeObject()
						.getContainingType(), commentString, this));
		}
		return operationTabbedPane;
	}

	boolean save() {
		return false;
	}

	protected JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();
			mainPanel.setLayout(new BorderLayout());
			mainPanel.add(getMainSplitPane(), java.awt.BorderLayout.CENTER);
		}
		return mainPanel;
	}

	protected Operation getOldInTypeObject() {
		return (Operation)oldInTypeObject;
	}

	protected Operation getNewInTypeObject() {
		return (Operation)currentNewInTypeObject;
	}

	/**
	 * Parses the edited text as a lone operation; a ParserException propagates to the caller.
	 */
	protected Operation checkForConcreteInTypeObject(
			parser.Parser parser) throws ParserException {
		return parser.parseOperationOnly();
	}

	protected void generateInTypeObject() {
		Operation newInTypeObject = getNewInTypeObject();
		for (model.Type currentImplementor : implementations.keySet()) {
			MethodOriginPair currentEntry = implementations
					.get(currentImplementor);
			// Only implementations whose origin is Java get a Goja method file written against the
			// new operation.
			if (currentEntry.getOrigin() instanceof OriginIsJava)
				FileManagement.saveGojaMethodFile(currentImplementor,
						newInTypeObject, currentEntry.getMethod());
		}
		// The editor then receives the old operation, the edited text, the new operation and the
		// new model.
		editor.generateChangedOperation(getOldInTypeObject(), editText,
				newInTypeObject, currentNewModel);
	}

	public void doNothing() {
		setStatusBar("No assistance available!");
	}

	/** Parse the operation string. */
	public void parse(ParserTokenStream stream) throws ParserException {
		(new parser.Parser(stream, null)).parseOperationOnly();
	}
	
	@Override
	public void addFieldModifiers() {
		getAssistantUser().addOperationFieldModifiers();
	}

	@Override
	public void addResultBaseTypes() {
		getAssistantUser().addBaseTypes(true);
	}

} //  @jve:decl-index=0:visual-constraint="10,10"
