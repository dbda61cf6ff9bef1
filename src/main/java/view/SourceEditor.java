/*
 * Swing panel for editing a model source text: a styled text pane on the left and, on the right,
 * an explorer tree of the checked model above a type-hierarchy tree, with a toolbar for save,
 * check, generate and clean-up. Checking saves the text, then scans, parses and checks the main
 * file into a fresh Model, rebuilds the explorer, re-colours the shown file and enables
 * generation. Any edit disables generation again and tells the model to adapt its positions, so
 * the enabled Generate button doubles as the marker that the model matches the text. Caret moves
 * keep currentType, currentInTypeObject and currentReference in step with the model, and F3, F4
 * and alt-click work from those fields. File switching, text changes, styling and undo all go
 * through the shared SourceAdministration instance.
 */
package view;

import driver.SourceAdministration;

import cymeRel.FileManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import model.AbstractReference;
import model.AbstractTypeReferenceVisitor;
import model.Checker;
import model.ClassReference;
import model.DateTypeReference;
import model.ExceptionClass;
import model.Field;
import model.FractionTypeReference;
import model.HierarchyReference;
import model.InTypeObject;
import model.InTypeObjectVisitor;
import model.IntegerTypeReference;
import model.Interface;
import model.InterfaceReference;
import model.Model;
import model.NameStructure;
import model.ObserveManyReference;
import model.ResultTypeReference;
import model.Server;
import model.StringTypeReference;
import model.SyntaxObject;
import model.SystemType;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.Type;
import model.TypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;
import model.VoidTypeReference;
import model.operation.Operation;
import model.operation.Parameter;

import parser.Parser;
import parser.ParserException;
import parser.ParserTokenStream;

import selbeRex.GeneratorException;

import scanner.ModelScanner;
import scanner.Token;
import scanner.TokenStream;

/**
 * Registers itself with SourceAdministration when constructed; the AssistantMaster callbacks near
 * the end forward to an AssistantUser or edit the current text through SourceAdministration.
 */
public class SourceEditor extends JPanel implements AssistantMaster {

	/**
	 * Result of the last successful check, null until then; every check replaces it with a new
	 * instance.
	 */
	private Model model;

	/**
	 * Passed to Checker.identifyAndCheck as its second argument on every check.
	 */
	private boolean priorBaseTypes;
	/**
	 * Copied into each new model by setModel and into the models handed to detail views.
	 */
	private boolean finalParameters;

	/**
	 * Shared boolean constants: as the stackIt argument of select, Larger means push the current
	 * position for Back and Smaller means don't; setFontSize(boolean) reads them as grow or
	 * shrink.
	 */
	private final boolean Larger = true;
	private final boolean Smaller = false;
	/**
	 * History for Back: select pushes the current reference, in-type object or type before
	 * jumping, and back_action pops without pushing.
	 */
	private NavigationStack navigationStack;

	/**
	 * Each attribute set is built once in initializeColorsAndFonts from the colour and boldness
	 * constants declared beside it and is later passed to SourceAdministration.highlight.
	 */
	private SimpleAttributeSet KeyWordAttributes;
	private final static Color KeyWordColor = new Color(100, 0, 100);
	private final static Boolean KeyWordBoldness = true;

	private SimpleAttributeSet SpecialKeyWordAttributes;
	private final static Color SpecialKeyWordColor = new Color(140, 0, 140);
	private final static Boolean SpecialKeyWordBoldness = true;

	private SimpleAttributeSet SymbolAttributes;
	private final static Color SymbolColor = new Color(0, 0, 180);
	private final static Boolean SymbolBoldness = false;

	private SimpleAttributeSet CommentAttributes;
	private final static Color CommentColor = new Color(0, 120, 0);
	private final static Boolean CommentBoldness = false;

	private SimpleAttributeSet ViewNameAttributes;
	private final static Color ViewNameColor = new Color(150, 150, 150);
	private final static Boolean ViewNameBoldness = false;

	private SimpleAttributeSet ExternAttributes;
	private final static Color ExternColor = new Color(30, 30, 150);
	private final static Boolean ExternBoldness = true;

	private SimpleAttributeSet ManyAttributes;
	private final static Color ManyColor = new Color(20, 100, 20);
	private final static Boolean ManyBoldness = true;

	/**
	 * Assigned the same instance as ManyAttributes, so fields that are constructor parameters
	 * share the many-reference style.
	 */
	private SimpleAttributeSet PriorAttributes;

	private SimpleAttributeSet PossibleNullAttributes;
	private final static Color PossibleNullColor = new Color(150, 20, 20);
	private final static Boolean PossibleNullBoldness = true;

	private SimpleAttributeSet FinalAttributes;
	private final static Color FinalColor = new Color(200, 0, 0);

	/**
	 * Receives generate requests; set from outside through setGenerateListener and used without a
	 * null check.
	 */
	private GenerateListener generateListener;

	/**
	 * monoFont and propFont are static and setFontSize replaces them, so a size change is seen by
	 * every instance and by setTabs.
	 */
	public final static int StandardFontSize = 12;
	static Font monoFont = new Font("Monospaced", Font.PLAIN, StandardFontSize);
	private static Font propFont = new Font("Dialog", Font.PLAIN,
			StandardFontSize);

	/**
	 * setTabs creates this many stops, each three space widths apart.
	 */
	private static final int NumberOfTabStops = 20;

	private JSplitPane mainEditSplit = null;
	private JPanel sourcePanel = null;
	private JPanel outlinePanel = null;
	private JScrollPane treeScrollPane = null;
	private JTree explorer = null;
	private JScrollPane sourceScrollPane = null;
	private JTextPane sourceView = null;
	private JLabel statusBar = null;
	/**
	 * Context derived from the caret by caretPositionChanged, from least to most specific: the
	 * enclosing type, the field or operation containing the caret, and the reference under it.
	 */
	private Type currentType;
	private InTypeObject currentInTypeObject;
	private AbstractReference currentReference;

	/**
	 * setFontSize already builds the source view, explorer and hierarchy lazily and sets their
	 * fonts, so initialize then only places those same instances into the layout.
	 */
	public SourceEditor() {
		SourceAdministration.getTheSourceAdministration().setSourceEditor(this);
		navigationStack = new NavigationStack();
		setFontSize(StandardFontSize);
		initializeColorsAndFonts();
		initialize();
	}

	public void setPriorBasetypes(boolean priorBasetypes) {
		this.priorBaseTypes = priorBasetypes;
	}

	public boolean isPriorBasetypes() {
		return priorBaseTypes;
	}

	public void setFinalParameters(boolean finalParameters) {
		this.finalParameters = finalParameters;
	}

	public boolean isFinalParameters() {
		return this.finalParameters;
	}

	/**
	 * Each set gets a foreground colour and a bold flag.
	 */
	private void initializeColorsAndFonts() {

		KeyWordAttributes = new SimpleAttributeSet();
		KeyWordAttributes.addAttribute(StyleConstants.ColorConstants.Foreground,
				KeyWordColor);
		KeyWordAttributes.addAttribute(StyleConstants.CharacterConstants.Bold,
				KeyWordBoldness);

		SpecialKeyWordAttributes = new SimpleAttributeSet();
		SpecialKeyWordAttributes.addAttribute(
				StyleConstants.ColorConstants.Foreground, SpecialKeyWordColor);
		SpecialKeyWordAttributes.addAttribute(
						StyleConstants.CharacterConstants.Bold,
				SpecialKeyWordBoldness);

		SymbolAttributes = new SimpleAttributeSet();
		SymbolAttributes.addAttribute(StyleConstants.ColorConstants.Foreground,
						SymbolColor);
		SymbolAttributes.addAttribute(StyleConstants.CharacterConstants.Bold,
				SymbolBoldness);

		ViewNameAttributes = new SimpleAttributeSet();
		ViewNameAttributes.addAttribute(StyleConstants.ColorConstants.Foreground,
				ViewNameColor);
		ViewNameAttributes.addAttribute(StyleConstants.CharacterConstants.Bold,
				ViewNameBoldness);

		CommentAttributes = new SimpleAttributeSet();
		CommentAttributes.addAttribute(StyleConstants.ColorConstants.Foreground,
						CommentColor);
		CommentAttributes.addAttribute(StyleConstants.CharacterConstants.Bold,
				CommentBoldness);

		ExternAttributes = new SimpleAttributeSet();
		ExternAttributes.addAttribute(StyleConstants.ColorConstants.Foreground,
				ExternColor);
		ExternAttributes.addAttribute(StyleConstants.CharacterConstants.Bold,
				ExternBoldness);

		ManyAttributes = new SimpleAttributeSet();
		ManyAttributes.addAttribute(StyleConstants.ColorConstants.Foreground,
				ManyColor);
		ManyAttributes.addAttribute(StyleConstants.CharacterConstants.Bold,
				ManyBoldness);

		PriorAttributes = ManyAttributes;
		
		PossibleNullAttributes = new SimpleAttributeSet();
		PossibleNullAttributes.addAttribute(StyleConstants.ColorConstants.Foreground,
				PossibleNullColor);
		PossibleNullAttributes.addAttribute(StyleConstants.CharacterConstants.Bold,
				PossibleNullBoldness);

		FinalAttributes = new SimpleAttributeSet();
		FinalAttributes.addAttribute(StyleConstants.ColorConstants.Foreground,
				FinalColor);
		FinalAttributes.addAttribute(StyleConstants.CharacterConstants.Bold,
				PossibleNullBoldness);
	}

	/**
	 * Places the edit split in the centre and the source toolbar at the bottom, puts the caret at
	 * 0 and asks for focus.
	 */
	private void initialize() {
		setLayout(new BorderLayout());
		add(getMainEditSplit(), BorderLayout.CENTER);
		add(getSourceToolBar(), BorderLayout.SOUTH);
		getMainSourceView().setCaretPosition(0);
		getMainSourceView().getCaret().setVisible(true);
		getMainSourceView().grabFocus();
		addComponentListener(new ComponentListener() {

			public void componentHidden(ComponentEvent e) {
			}

			public void componentMoved(ComponentEvent e) {
			}

			public void componentResized(ComponentEvent e) {
				// Keeps the source area at four fifths of the panel width: 1000 pixels gives 800,
				// while 999 gives 796 because 999 / 5 truncates to 199 before the multiplication.
				mainEditSplit.setDividerLocation(getWidth() / 5 * 4);
			}

			public void componentShown(ComponentEvent e) {
				mainEditSplit.setDividerLocation(getWidth() / 5 * 4);
			}
		});
	}

	private JSplitPane getMainEditSplit() {

		if (mainEditSplit == null) {
			mainEditSplit = new JSplitPane();
			// Initial divider position in pixels; the resize and show handlers replace it with
			// four fifths of the width.
			mainEditSplit.setDividerLocation(1280);
			mainEditSplit.setLeftComponent(getMainSourcePanel());
			mainEditSplit.setRightComponent(getOutlinePanel());
		}
		return mainEditSplit;
	}

	private JPanel getMainSourcePanel() {
		if (sourcePanel == null) {
			sourcePanel = new JPanel();
			sourcePanel.setLayout(new BorderLayout());
			sourcePanel.add(getMainSourceScrollPane(), BorderLayout.CENTER);
		}
		return sourcePanel;
	}

	private JPanel getOutlinePanel() {
		if (outlinePanel == null) {
			outlinePanel = new JPanel();
			outlinePanel.setLayout(new BorderLayout());
			outlinePanel.add(getIndexSplitPane(), BorderLayout.CENTER);
		}
		return outlinePanel;
	}

	private JScrollPane getTreeScrollPane() {
		if (treeScrollPane == null) {
			treeScrollPane = new JScrollPane();
			treeScrollPane.setViewportView(getExplorer());
		}
		return treeScrollPane;
	}

	/**
	 * Outline of the checked model, empty until syntaxOK installs a tree model. Single selection
	 * only, so getSelectionPath yields the one node that the popup, double-click and navigation
	 * code act on.
	 */
	private JTree getExplorer() {
		if (explorer == null) {
			explorer = new JTree();
			explorer.setRootVisible(false);
			explorer.setModel(null);
			explorer.setCellRenderer(new IconRenderer());
			explorer.setFont(propFont);
			explorer.setToolTipText("DoubleClick on field: selects type of field."); //$NON-NLS-1$
			DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
			selectionModel.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
			explorer.setSelectionModel(selectionModel);
			explorer.addTreeSelectionListener(new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent e) {
					outlineSelection_changed();
				}
			});
			explorer.addMouseListener(new MouseAdapter() {

				@Override
				public void mousePressed(MouseEvent e) {
					if (e.isPopupTrigger()) {
						showExplorerPopUp(e);
					}
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					if (e.isPopupTrigger()) {
						showExplorerPopUp(e);
					} else if (e.getClickCount() == 2) {
						tryMoveToTypeOfField();
					} else if (e.getClickCount() == 1) {
						outlineSelection_changed();
					}
				}

			});
		}
		return explorer;
	}

	/**
	 * Acts only while the model matches the text and only on field nodes: the field's declared
	 * type is visited, and user, many, map and observe-many references jump to their definition
	 * with the current position pushed; integer, fraction, string, text, date and time-stamp types
	 * leave the view unchanged.
	 */
	protected void tryMoveToTypeOfField() {
		if (isSourceTextCorrectModel()) {
			TreePath selected = getExplorer().getSelectionPath();
			if (selected != null) {
				OutlineNode selectedNode = (OutlineNode) selected
						.getLastPathComponent();
				selectedNode.accept(new OutLineNodeVisitor() {

					public void handleClassNode(ClassNode node) {
					}

					public void handleExceptionNode(ExceptionNode node) {
					}

					public void handleFieldNode(FieldNode node) {
						Field field = (Field) node.getUserObject();
						TypeReference fieldType = field.getType();
						fieldType.accept(new TypeReferenceVisitor() {
							
							public void handleDateTypeReference(DateTypeReference reference) {
							}
							
							public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
							}							

							public void handleObserveManyReference(
									ObserveManyReference reference) {
								select(reference.getDefinition(),
										SourceEditor.this.Larger);
							}

							public void handleIntegerTypeReference(
									IntegerTypeReference integerTypeReference) {
								// no action
							}

							public void handleFractionTypeReference(
									FractionTypeReference fractionTypeReference) {
								// no action
							}

							public void handleStringTypeReference(
									StringTypeReference stringTypeReference) {
								// no action
							}

							public void handleTextTypeReference(
									TextTypeReference reference) {
								// no action
							}

							public void handleUserTypeReference(
									UserTypeReference userTypeReference) {
								select(userTypeReference.getDefinition(),
										SourceEditor.this.Larger);
							}

							public void handleUserTypeReferenceMany(
									UserTypeReferenceMany userReferenceTypeMany) {
								select(userReferenceTypeMany.getDefinition(),
										SourceEditor.this.Larger);
							}

							public void handleUserTypeReferenceMap(
									UserTypeReferenceMap map) {
								select(map.getDefinition(), SourceEditor.this.Larger);
							}

						});
					}

					public void handleInterfaceNode(InterfaceNode node) {
					}

					public void handleOperationNode(OperationNode operationNode) {
					}

					public void handleRootNode() {
					}

					public void handleUsedByNode(UsedByNode node) {
					}

				});
			}
		}

	}

	/**
	 * Popups need both a model that matches the text and a Java target directory from
	 * FileManagement; the mouse coordinates place the menu where the click was.
	 */
	private void showExplorerPopUp(final MouseEvent e) {
		if (isSourceTextCorrectModel()
				&& FileManagement.hasJavaTargetDirectory()) {
			TreePath selected = getExplorer().getSelectionPath();
			if (selected != null) {
				OutlineNode selectedNode = (OutlineNode) selected
						.getLastPathComponent();
				selectedNode.accept(new PopupDecider(e.getX(), e.getY()));
			}
		}
	}

	/**
	 * Visitor that shows an explorer popup with one change item for field and operation nodes;
	 * every other node kind gets no menu.
	 */
	private class PopupDecider implements OutLineNodeVisitor {
		private int currentX;
		private int currentY;

		protected PopupDecider(int currentX, int currentY) {
			this.currentX = currentX;
			this.currentY = currentY;
		}

		public void handleClassNode(ClassNode node) {
		}

		public void handleExceptionNode(ExceptionNode node) {
		}

		public void handleFieldNode(FieldNode node) {
			ExplorerPopupMenu menu = new ExplorerPopupMenu(SourceEditor.this);
			menu.addExplorerMenuItem(new ChangeInTypeObjectPopupMenuItem(node));
			menu.show(SourceEditor.this.getExplorer(), currentX, currentY);

		}

		public void handleInterfaceNode(InterfaceNode node) {
		}

		public void handleOperationNode(OperationNode operationNode) {
			ExplorerPopupMenu menu = new ExplorerPopupMenu(SourceEditor.this);
			menu.addExplorerMenuItem(new ChangeInTypeObjectPopupMenuItem(
					operationNode));
			menu.show(SourceEditor.this.getExplorer(), currentX, currentY);

		}

		public void handleRootNode() {
		}

		public void handleUsedByNode(UsedByNode node) {
		}

	}

	/**
	 * Jumps to the selected node's object and, when it is a type, rebuilds the hierarchy tree from
	 * it; a node whose user object is null does nothing.
	 */
	private void outlineSelection_changed() {
		TreePath selectionPath = getExplorer().getSelectionPath();
		if (selectionPath != null) {
			SyntaxObject selected = (SyntaxObject) ((OutlineNode) selectionPath
					.getLastPathComponent()).getUserObject();
			if (selected != null) {
				select(selected, SourceEditor.this.Larger);
				tryBuildHierarchy(selected);
			}
		}

	}

	private void tryBuildHierarchy(final SyntaxObject selected) {
		if (selected.isType()) {
			buildHierarchy((Type) selected);
		}
	}

	/**
	 * Makes the type current, builds its root node, adds its relatives recursively in the
	 * direction chosen by the toggle button, then installs a new tree model. The builder flag
	 * marks whether the type is defined in the file now shown.
	 */
	private void buildHierarchy(Type type) {
		currentType = type;
		TypeNodeBuilder typeNodeBuilder = new TypeNodeBuilder((type
				.getFile() != null && type.getFile().equals(getCurrentShownFile())));
		currentType.accept(typeNodeBuilder);
		TypeNode root = typeNodeBuilder.getNode();
		buildHierarchy(root, getUpDownToggleButton().isSelected());
		getHierarchy().setModel(new DefaultTreeModel(root));
	}

	/**
	 * File whose text is in the shared document; compared with each element's file to decide what
	 * is styled and how outline and hierarchy nodes are marked.
	 */
	private File getCurrentShownFile() {
		return SourceAdministration.getTheSourceAdministration()
				.getCurrentFile();
	}

	/**
	 * Recursive: each direct supertype (upwards) or subtype (downwards) becomes a child expanded
	 * the same way, and after the relatives each observer of the type is added as a UsedByNode
	 * leaf. Viewing A extends B extends C upwards from A gives A, then B under it, then C under B,
	 * each level ending with its observers.
	 */
	private void buildHierarchy(TypeNode node, boolean upwards) {
		Type type = (Type) node.getUserObject();
		Iterator<Type> directRelatives = upwards ? type
				.iteratorOnDirectSuperTypes(true) : type.iteratorOnDirectSubTypes();
		while (directRelatives.hasNext()) {
			Type current = directRelatives.next();
			TypeNodeBuilder typeNodeBuilder = new TypeNodeBuilder((current
					.getFile() != null && current.getFile().equals(
					getCurrentShownFile())));
			current.accept(typeNodeBuilder);
			TypeNode currentNode = typeNodeBuilder.getNode();
			node.add(currentNode);
			buildHierarchy(currentNode, upwards);
		}
		Iterator<SyntaxObject> observers = type.iteratorOnObservers();
		while (observers.hasNext()) {
			SyntaxObject current = observers.next();
			node.add(new UsedByNode(current,
					(current.getFile() != null && current.getFile().equals(
							getCurrentShownFile()))));
		}
	}

	/**
	 * Returns whether the caller may go on: true when nothing changed, when saving succeeded, or
	 * when the dialog is closed without a choice; false when the user declines or the save fails.
	 * check_action aborts on false, while select ignores the result.
	 */
	protected boolean trySave() {
		if (isContentsChanged()) {
			int value = JOptionPane.showConfirmDialog(this, "Save changes?", //$NON-NLS-1$
					"Model view", JOptionPane.YES_NO_OPTION); //$NON-NLS-1$
			switch (value) {
			case JOptionPane.YES_OPTION:
				if (!save_action()) {
					// save_action has already shown its own message; this replaces it with the
					// model file name from FileManagement.
					cannotSaveFile(FileManagement.getTheModelFile());
					return false;
				}
				setStatusBar("Saved to file: " //$NON-NLS-1$
						+ getCurrentShownFile().getAbsolutePath());
				return true;
			case JOptionPane.NO_OPTION:
				return false;
			default:
				break;
			}
		}
		return true;
	}

	private void cannotSaveFile(File file) {
		setStatusBar("Cannot save" + ((file == null) ? " file" : ": " + file.getPath())); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Navigates to a model object. Objects with no file are ignored and the NoFile marker only
	 * yields a message. With stackIt the most specific current context is pushed for Back. If the
	 * object lives in another file, pending changes are offered for saving and that file is opened
	 * without a new check before the object's range is selected.
	 */
	private void select(SyntaxObject object, boolean stackIt) {
		final File objectFile = object.getFile();
		if (objectFile != null) {
			if (objectFile.equals(SyntaxObject.NoFile)) {
				setStatusBar("Object cannot be displayed!"); //$NON-NLS-1$
				return;
			}
			if (stackIt) {
				if (currentReference != null) {
					navigationStack.push(currentReference);
				} else if (currentInTypeObject != null) {
					navigationStack.push(currentInTypeObject);
				} else if (currentType != null) {
					navigationStack.push(currentType);
				}
			}
			// The result of trySave is not consulted, so the jump proceeds even when the user
			// declines to save.
			if (!objectFile.equals(getCurrentShownFile())) {
				trySave();
				openCurrentFile(objectFile, false);
			}

			int currentPosition = getMainSourceView().getCaretPosition();
			final int from = object.getStartPosition();
			final int to = object.getEndPosition();
			// The selection direction follows where the caret came from: with the caret at 10 and
			// an object spanning 50 to 60 the caret ends at 60, and with the caret at 80 it ends
			// at 50; both ways the selection covers 50 to 60.
			if (currentPosition < from) {
				getMainSourceView().setCaretPosition(from);
				getMainSourceView().moveCaretPosition(to);
			} else {
				getMainSourceView().setCaretPosition(to);
				getMainSourceView().moveCaretPosition(from);
			}

			getMainSourceView().getCaret().setSelectionVisible(true);
		}
	}

	private JScrollPane getMainSourceScrollPane() {
		if (sourceScrollPane == null) {
			sourceScrollPane = new JScrollPane();
			sourceScrollPane.setViewportView(getMainSourceView());
		}
		return sourceScrollPane;
	}

	private CaretListener caretListener = null;

	/**
	 * Runs on every caret move. Looks up the type at the caret in the shown file, then the field
	 * or operation within it, then the reference at the caret from that inner object if one
	 * exists, else from the type. Only type and in-type object are cleared up front, so without a
	 * model currentReference keeps its previous value.
	 */
	protected void caretPositionChanged() {
		currentType = null;
		currentInTypeObject = null;
		int position = getMainSourceView().getCaretPosition();
		if (getModel() != null) {
			currentType = getModel().getType(position, getCurrentShownFile());
			if (currentType != null) {
				currentInTypeObject = currentType.getInTypeObject(position,
						getCurrentShownFile());
				if (currentInTypeObject != null) {
					currentReference = currentInTypeObject
							.getCurrentReference(position, getCurrentShownFile());
				} else { //if CaretPosition not at a Field or Operation
					currentReference = currentType.getCurrentReference(position,
							getCurrentShownFile());
				}
			} else {
				currentInTypeObject = null;
				currentReference = null;
			}
		}
	}

	public JTextPane getSourceView() {
		return getMainSourceView();
	}

	private int fontSize;

	private static final String F3Text = "F3"; //$NON-NLS-1$
	private static final Object F4Text = "F4"; //$NON-NLS-1$
	private static final Object F5Text = "F5"; //$NON-NLS-1$
	
	
	/**
	 * Lazily builds the editor pane over the shared document from SourceAdministration, with tab
	 * stops, key and mouse handling, the caret listener and undo and redo bindings. First reached
	 * from the constructor through setFontSize.
	 */
	public JTextPane getMainSourceView() {
		if (sourceView == null) {
			sourceView = new JTextPane();
			sourceView.setAutoscrolls(true);
			sourceView.setBorder(null);
			sourceView.setToolTipText("F3: goto definition; F4: show hierarchy; F5: check; Ctrl+Shft+g: check and generate; Alt+Click: Show operation Assistant");  //$NON-NLS-1$
			sourceView.setFont(monoFont);
			sourceView.setDocument(SourceAdministration.getTheSourceAdministration().getSourceDocument());
			setTabs(sourceView);
			// The caret listener is held in a field and created only once.
			if (caretListener == null) {
				caretListener = new CaretListener() {
					public void caretUpdate(CaretEvent e) {
						caretPositionChanged();
					}
				};
			}
			sourceView.addKeyListener(new KeyAdapter() {

				@Override
				public void keyReleased(KeyEvent e) {
					// Ctrl shortcuts: Space completes, Shift+G checks then generates, plain G
					// generates only while the Generate button is enabled, S saves and B goes
					// back.
					if (e.isControlDown()) {
						if (e.getKeyCode() == KeyEvent.VK_SPACE) {
							getAssistantUser().complete_action();
						}
						if (e.getKeyCode() == KeyEvent.VK_G) {
							if (e.isShiftDown()) {
								checkAndGenerate();
							} else if (getGenerateButton().isEnabled()) {
								generate_action(true);
							}
						}
						if (e.getKeyCode() == KeyEvent.VK_S) {
							save_action();
						}
						if (e.getKeyCode() == KeyEvent.VK_B) {
							back_action();
						}
					}
					// Function keys are recognised by comparing KeyEvent.getKeyText with the F3,
					// F4 and F5 constants.
					if (e.isActionKey()) {
						String keytext = KeyEvent.getKeyText(e.getKeyCode());
						if (keytext.equals(SourceEditor.F3Text)) {
							toDefinition_action();
						} 
						if (keytext.equals(SourceEditor.F4Text)) {
							toHierarchy_action();
						}
						if (keytext.equals(SourceEditor.F5Text)) {
							check_action();
						}
					}
				}

			});
			sourceView.addMouseListener(new MouseAdapter() {

				@Override
				public void mousePressed(MouseEvent e) {
					if (e.isPopupTrigger()) {
						popUp(e);
					}
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					if (e.isPopupTrigger()) {
						popUp(e);
					}
				}

				// Builds a fresh menu on each trigger: a font submenu, Back enabled only when the
				// navigation stack has entries, and To root! enabled only when the shown file is
				// not the main file.
				private void popUp(MouseEvent e) {
					JPopupMenu popup = new JPopupMenu();
					JMenu fontItem = new JMenu();
					fontItem.setText("Font"); //$NON-NLS-1$
					popup.add(fontItem);
					JMenuItem fontLargerItem = new JMenuItem();
					fontLargerItem.setText("Larger"); //$NON-NLS-1$
					fontLargerItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							setFontSize(SourceEditor.this.Larger);
						}
					});
					fontItem.add(fontLargerItem);
					JMenuItem fontSmallerItem = new JMenuItem();
					fontSmallerItem.setText("Smaller"); //$NON-NLS-1$
					fontSmallerItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							setFontSize(SourceEditor.this.Smaller);
						}
					});
					fontItem.add(fontSmallerItem);

					JMenuItem backItem = new JMenuItem();
					backItem.setText("Back"); //$NON-NLS-1$
					backItem.setEnabled(!navigationStack.isEmpty());
					backItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							back_action();
						}
					});
					popup.add(backItem);

					JMenuItem rootItem = new JMenuItem();
					rootItem.setText("To root!"); //$NON-NLS-1$
					rootItem.setEnabled(!SourceAdministration.getTheSourceAdministration()
							.isTheMainFileTheCurrentFile());
					rootItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							toRoot_action();
						}
					});
					popup.add(rootItem);

					popup.show(getMainSourceView(), e.getX(), e.getY());
				}

				@Override
				public void mouseClicked(MouseEvent e) {
					// The caret moves on the press, so by the click the current context already
					// reflects the clicked point.
					if (e.getClickCount() == 1 && e.isAltDown()) {
						SourceEditor.this.sourceView_altClick();
					}
				}

			});
			sourceView.addCaretListener(caretListener);

			// Undo and redo act on SourceAdministration's undo manager, guarded by canUndo and
			// canRedo; an exception still thrown is shown in the status bar.
			sourceView.getActionMap().put("Undo", new AbstractAction("Undo") { //$NON-NLS-1$ //$NON-NLS-2$
				public void actionPerformed(ActionEvent evt) {
					try {
						if (SourceAdministration.getTheSourceAdministration().getUndoManager().canUndo()) {
							SourceAdministration.getTheSourceAdministration().getUndoManager().undo();
						}
					} catch (CannotUndoException e) {
						setStatusBar(e.getMessage());
					}
				}
			});
			
			// Binds Ctrl+Z in the pane's input map to the Undo action; Ctrl+Y below does the same
			// for Redo.
			sourceView.getInputMap().put(KeyStroke.getKeyStroke("control Z"), //$NON-NLS-1$
					"Undo"); //$NON-NLS-1$

			sourceView.getActionMap().put("Redo", new AbstractAction("Redo") { //$NON-NLS-1$ //$NON-NLS-2$
				public void actionPerformed(ActionEvent evt) {
					try {
						if (SourceAdministration.getTheSourceAdministration().getUndoManager().canRedo()) {
							SourceAdministration.getTheSourceAdministration().getUndoManager().redo();
						}
					} catch (CannotRedoException e) {
						setStatusBar(e.getMessage());
					}
				}
			});

			sourceView.getInputMap().put(KeyStroke.getKeyStroke("control Y"), //$NON-NLS-1$
					"Redo"); //$NON-NLS-1$
		}

		return sourceView;
	}

	/**
	 * Pops the previous object and selects it with Smaller, so the jump back is not pushed again;
	 * an empty stack surfaces as NoSuchObjectException, whose message goes to the status bar.
	 */
	private void back_action() {
		try {
			SyntaxObject back = navigationStack.back();
			select(back, SourceEditor.this.Smaller);
		} catch (NoSuchObjectException nsoe) {
			getStatusBar().setText(nsoe.getMessage());
		}
	}

	/**
	 * Passes the model itself to select, which opens the model's file and selects its range with
	 * the current position pushed.
	 */
	private void toRoot_action() {
		select(getModel(), Larger);
	}

	private AssistantUser assistantUser = null;
	private static final String CleanUpButtonText = "Clean-Up"; //$NON-NLS-1$

	/**
	 * Created once, but its model is reset on each call because every check replaces the model.
	 */
	protected AssistantUser getAssistantUser() {
		if (assistantUser == null) {
			assistantUser = new AssistantUser(this, getModel());
		}
		assistantUser.setModel(getModel());
		return assistantUser;
	}

	/**
	 * Generation follows only when the check succeeded, which syntaxOK signals by enabling the
	 * Generate button.
	 */
	protected void checkAndGenerate() {
		check_action();
		if (getGenerateButton().isEnabled()) {
			generate_action(true);
		}
	}

	/**
	 * F4: builds the hierarchy from the definition the reference under the caret points to, or
	 * else from the enclosing type; tryBuildHierarchy ignores anything that is not a type.
	 */
	protected void toHierarchy_action() {
		if (currentReference != null) {
			tryBuildHierarchy(currentReference.getDefinition());
		} else if (currentType != null) {
			tryBuildHierarchy(currentType);
		}
	}

	protected void setFontSize(boolean larger) {
		// Steps two points from the current monospaced size: 12 becomes 14 when larger and 10 when
		// smaller.
		fontSize = monoFont.getSize() + 2 * (((larger) ? 1 : -1));
		setFontSize();
	}

	/**
	 * Replaces both static fonts, pushes the size into the document's paragraph attributes through
	 * SourceAdministration, and sets both tree row heights four pixels above the size, 16 for size
	 * 12.
	 */
	private void setFontSize() {
		monoFont = new Font("Monospaced", Font.PLAIN, fontSize); //$NON-NLS-1$
		propFont = new Font("Dialog", Font.PLAIN, fontSize); //$NON-NLS-1$

		SimpleAttributeSet newAttributes = new SimpleAttributeSet();
		newAttributes.addAttribute(StyleConstants.FontSize, new Integer(
				fontSize));
		SourceAdministration.getTheSourceAdministration().setParagraphAttributes(newAttributes);
		getMainSourceView().repaint();

		getExplorer().setFont(propFont);
		getExplorer().setRowHeight(fontSize + 4);
		getHierarchy().setFont(propFont);
		getHierarchy().setRowHeight(fontSize + 4);
	}

	/**
	 * Prefers the field or operation under the caret; changeType for a whole type does nothing.
	 */
	protected void sourceView_altClick() {
		if (currentInTypeObject != null) {
			changeInTypeObject();
		} else if (currentType != null) {
			changeType(currentType);
		}
	}

	private void changeType(SystemType type) {
	}

	/*
	 * F3 is pressed.
	 */
	protected void toDefinition_action() {
		if (currentReference != null) {
			currentReference.accept(new AbstractTypeReferenceVisitor() {
				public void handleVoidTypeReference(VoidTypeReference reference)  {
				}
	
				public void handleObserveManyReference(
						ObserveManyReference reference) {
					select(reference);
				}

				public void handleUserTypeReference(
						UserTypeReference userTypeReference) {
					select(userTypeReference);
				}

				public void handleUserTypeReferenceMany(
						UserTypeReferenceMany userTypeReference) {
					select(userTypeReference);
				}

				public void handleDateTypeReference(DateTypeReference reference) {
				}

				public void handleTimeStampTypeReference(
						TimeStampTypeReference reference) {
				}				
				
				private void select(UserTypeReference userTypeReference) {
					SourceEditor.this.select(userTypeReference.getDefinition(),
							SourceEditor.this.Larger);
				}

				public void handleIntegerTypeReference(
						IntegerTypeReference integerTypeReference) {
					// do nothing
				}

				public void handleFractionTypeReference(
						FractionTypeReference fractionTypeReference) {
					// do nothing
				}

				public void handleStringTypeReference(
						StringTypeReference stringTypeReference) {
					// do nothing
				}

				public void handleTextTypeReference(
						TextTypeReference reference) {
					// do nothing
				}

				public void handleClassReference(ClassReference reference) {
					SourceEditor.this.select(reference.getDefinition(), Larger);
				}

				public void handleInterfaceReference(InterfaceReference reference) {
					SourceEditor.this.select(reference.getDefinition(), Larger);
				}

				public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
					select(map);
				}

				public void handleHierarchyReference(HierarchyReference reference) {
					SourceEditor.this.select(reference.getDefinition(), Larger);
				}
				
			});
		}
	}

	/**
	 * Sets NumberOfTabStops stops spaced three space widths of the monospaced font apart across
	 * the whole document, replacing its paragraph attributes. With a space width of 7 pixels the
	 * stops fall at 21, 42 and so on up to 420. Uses whatever monoFont is current at the call.
	 */
	protected static void setTabs(JTextPane sourceView) {
		FontMetrics metrics = sourceView.getFontMetrics(SourceEditor.monoFont);
		float FontTabstopWidth = metrics.getWidths()[' '] * 3;
		TabStop[] tabs = new TabStop[NumberOfTabStops];
		for (int i = 0; i < NumberOfTabStops; i++) {
			tabs[i] = new TabStop((i + 1) * FontTabstopWidth);
		}
		TabSet tabset = new TabSet(tabs);
		SimpleAttributeSet MonoFontAttributeSet = new SimpleAttributeSet();
		StyleConstants.setTabSet(MonoFontAttributeSet, tabset);
		((DefaultStyledDocument) sourceView.getDocument())
				.setParagraphAttributes(0, sourceView.getDocument().getLength(),
						MonoFontAttributeSet, true);
	}

	public void doNothing() {
		setStatusBar("No assistance available!"); //$NON-NLS-1$
	}

	private JToolBar sourceToolBar = null;
	private JButton checkCommand = null;
	private JLabel spaceLabel = null;
	private JSplitPane indexSplitPane = null;
	private JPanel indexPanel = null;
	private JLabel explorerLabel = null;
	private JPanel hierarchyPanel = null;
	private JScrollPane hierarchyScrollPane = null;
	private JLabel hierarchyLabel = null;
	private JTree hierarchy = null;
	private JToolBar hierarchyToolBar = null;
	private JToggleButton upDownToggleButton = null;

	/**
	 * Ignored while SourceAdministration is swapping files in. Otherwise generation is disabled
	 * until the next check and the model is given the offset and length of the insertion in the
	 * shown file to adapt its positions.
	 */
	public void sourceDocument_insertUpdate(DocumentEvent e) {
		if (SourceAdministration.getTheSourceAdministration().isFileChanging()) {
			return;
		}
		sourceDocument_changed();
		adaptToInsert(e.getOffset(), e.getLength(), getCurrentShownFile());
	}

	/**
	 * Any edit means the model no longer matches the text: both generate buttons go off, which is
	 * what isSourceTextCorrectModel reads, and the clean-up button is hidden.
	 */
	private void sourceDocument_changed() {
		getGenerateButton().setEnabled(false);
		getGenerateWithoutDatabaseButton().setEnabled(false);
		getCleanUpButton().setVisible(false);
	}

	/**
	 * Does nothing before the first successful check.
	 */
	private void adaptToInsert(int offset, int length, File file) {
		if (getModel() != null) {
			getModel().adaptToInsert(offset, length, file);
		}
	}

	/**
	 * Null until the first successful check.
	 */
	private Model getModel() {
		return model;
	}

	/**
	 * Same guard and invalidation as insertions, with the removed range passed to the model.
	 */
	public void sourceDocument_removeUpdate(DocumentEvent e) {
		if (SourceAdministration.getTheSourceAdministration().isFileChanging()) {
			return;
		}
		sourceDocument_changed();
		adaptToRemove(e.getOffset(), e.getLength(), getCurrentShownFile());
	}

	private void adaptToRemove(int offset, int length, File file) {
		if (getModel() != null) {
			getModel().adaptToRemove(offset, length, file);
		}
	}

	/**
	 * This method initializes sourceToolBar
	 * 
	 * @return JToolBar
	 */
	private JToolBar getSourceToolBar() {
		// Left to right: Save, Check, the two generate buttons, Clean-Up, a spacer and the status
		// label.
		if (sourceToolBar == null) {
			spaceLabel = new JLabel();
			spaceLabel.setText("    "); //$NON-NLS-1$
			sourceToolBar = new JToolBar();
			sourceToolBar.add(getSaveButton());
			sourceToolBar.add(getCheckCommand());
			sourceToolBar.add(getGenerateButton());
			sourceToolBar.add(getGenerateWithoutDatabaseButton());
			sourceToolBar.add(getCleanUpButton());
			sourceToolBar.add(spaceLabel);
			sourceToolBar.add(getStatusBar());
		}
		return sourceToolBar;
	}

	private JButton cleanUpButton = null;

	/**
	 * Visible at creation only when FileManagement reports unused files.
	 */
	protected JButton getCleanUpButton() {
		if (cleanUpButton == null) {
			cleanUpButton = new JButton();
			cleanUpButton.setText(CleanUpButtonText);
			cleanUpButton.setVisible(FileManagement.getNumberOfUnUsedFiles() > 0);
			cleanUpButton.setForeground(Color.red);
			cleanUpButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					cleanUp_action();
				}

			});
		}
		return cleanUpButton;
	}

	/**
	 * Refreshes visibility and puts the count in the label, e.g. Clean-Up (3 Files).
	 */
	void handleCleanupButton() {
		JButton cleanUpButton = getCleanUpButton();
		int unUsedFiles = FileManagement.getNumberOfUnUsedFiles();
		cleanUpButton.setVisible((unUsedFiles > 0));
		cleanUpButton.setText(CleanUpButtonText + " (" + unUsedFiles + " Files)"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Runs the automatic clean-up first; if that throws, the message is shown and nothing else
	 * happens. Model and client files still unused afterwards are listed in the clean-up panel for
	 * manual removal.
	 */
	protected void cleanUp_action() {
		Vector<File> unusedModelFiles;
		try {
			FileManagement.cleanUpWithoutAsking();
		} catch (IOException e) {
			setStatusBar(e.getMessage());
			return;
		}
		unusedModelFiles = FileManagement.getUnUsedModelAndClientFiles();
		if (!unusedModelFiles.isEmpty()) {
			changeToCleanUpDialog(unusedModelFiles);
		}
		getCleanUpButton().setVisible(false);
	}

	/**
	 * Swaps the edit split for the clean-up panel and hides the source toolbar; changeToEditPane
	 * reverses each step. The panel is hidden during the swap and shown again afterwards.
	 */
	private void changeToCleanUpDialog(Vector<File> unusedModelFiles) {
		setVisible(false);
		remove(getMainEditSplit());
		add(getCleanupPanel());
		getSourceToolBar().setVisible(false);
		getFilesList().setListData(unusedModelFiles);
		setVisible(true);
	}

	private JPanel cleanupPanel = null;
	private StatusBarResetter statusBarResetter = null;

	private JPanel getCleanupPanel() {
		if (cleanupPanel == null) {
			cleanupPanel = new JPanel();
			cleanupPanel.setLayout(new BorderLayout());
			cleanupPanel
					.setBorder(BorderFactory
							.createTitledBorder(null, "Clean-up in Model Package", //$NON-NLS-1$
									TitledBorder.DEFAULT_JUSTIFICATION,
									TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, //$NON-NLS-1$
											12), new Color(51, 51, 51)));
			cleanupPanel.add(getFilesScrollPane(), BorderLayout.CENTER);
			cleanupPanel.add(getCleanupToolBar(), BorderLayout.SOUTH);
		}
		return cleanupPanel;
	}

	/**
	 * This method initializes checkCommand
	 * 
	 * @return JButton
	 */
	private JButton getCheckCommand() {
		if (checkCommand == null) {
			checkCommand = new JButton();
			checkCommand.setText("Check"); //$NON-NLS-1$
			checkCommand.setToolTipText("F5"); //$NON-NLS-1$
			checkCommand.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					check_action();
				}
			});
		}
		return checkCommand;
	}

	/**
	 * Saves first and stops if that is declined or fails, turns short names off, scans and parses
	 * the main file's text into a new Model, identifies and checks it, then publishes it through
	 * syntaxOK and re-colours the shown file. The main file is checked whichever file is shown. A
	 * GeneratorException from any step moves the caret to its position through setException.
	 */
	public void check_action() {
		try {
			if (!trySave()) {
				return;
			}
			Model.setShortNames(false);
			ModelScanner scanner = new ModelScanner(getMainSource(), getMainFile());
			TokenStream tokens = scanner.scan();
			Parser parser = new Parser(new ParserTokenStream(tokens), getMainFile());
			Model model = parser.parse(new Model());
			Checker checker = new Checker(model);
			checker.identifyAndCheck(true, isPriorBasetypes());
			syntaxOK(model);
			highLightChangedFile();
		} catch (GeneratorException e) {
			setException(e);
		}
	}

	private File getMainFile() {
		return SourceAdministration.getTheSourceAdministration().getMainFile();
	}

	private String getMainSource() {
		return SourceAdministration.getTheSourceAdministration().getMainSource();
	}

	/**
	 * Styles the shown file's tokens when the model kept a token stream for that file, then adds
	 * the model-derived markings.
	 */
	private void highLightChangedFile() {
		if (getModel() != null) {
			TokenStream currentTokens = getModel().getTokenStream(
					getCurrentShownFile());
			if (currentTokens != null) {
				highlightTokens(currentTokens);
			}
			highlightModel();
		}
	}

	/**
	 * Detaches SourceAdministration's undoable-edit listener while styling and re-attaches it
	 * afterwards, so the colour changes are made with it removed.
	 */
	private void highlightModel() {
		SourceAdministration.getTheSourceAdministration().removeUndoableEditListener();
		highlightTypes();
		SourceAdministration.getTheSourceAdministration().addUndoableEditListener();
	}

	/**
	 * Interfaces, then classes, then exceptions; exceptions are cast to model.Class and styled
	 * like classes.
	 */
	private void highlightTypes() {
		highlightInterfaces(getModel().iteratorOnInterfaces());
		highlightClasses(getModel().iteratorOnClasses());
		highlightExceptions(getModel().iteratorOnExceptions());
	}

	private void highlightExceptions(Iterator<Type> iterator) {
		while (iterator.hasNext()) {
			highlightClass((model.Class) iterator.next());
		}
	}

	private void highlightClasses(Iterator<Type> iterator) {
		while (iterator.hasNext()) {
			highlightClass((model.Class) iterator.next());
		}
	}

	/**
	 * Operations, implemented-interface references and fields get styling; covered-class
	 * references currently get none.
	 */
	private void highlightClass(model.Class clss) {
		highlightOperations(clss.iteratorOnOperations());
		highlightInterfaceReferences(clss.getImplementations().iterator());
		highlightClassReferences(clss.getCoveredClasses().iterator());
		highlightFields(clss.getTheFields(false).iterator());
	}

	private void highlightFields(Iterator<Field> iterator) {
		while (iterator.hasNext()) {
			highlightField(iterator.next());
		}
	}

	private void highlightField(Field field) {
		highlightTypeReference(field.getType(), field);
	}

	private void highlightClassReferences(Iterator<ClassReference> iterator) {
		while (iterator.hasNext()) {
			highlightClassReference(iterator.next());
		}
	}

	private void highlightClassReference(ClassReference reference) {
		// none yet
	}

	private void highlightInterfaces(Iterator<Type> iterator) {
		while (iterator.hasNext()) {
			highlightInterface((Interface) iterator.next());
		}
	}

	private void highlightInterface(Interface interfce) {
		highlightInterfaceReferences(interfce.getExtensions(true).iterator());
		highlightOperations(interfce.iteratorOnOperations());
	}

	private void highlightOperations(Iterator<Operation> iterator) {
		while (iterator.hasNext()) {
			highlightOperation(iterator.next());
		}
	}

	/**
	 * Only operations in the shown file; their parameter types and result type are styled with no
	 * field context.
	 */
	private void highlightOperation(Operation operation) {
		if ((operation.getFile() != null && operation.getFile().equals(getCurrentShownFile()))) {
			highlightParameters(operation.getParameters().iterator());
			highlightTypeReference(operation.getType(), null);
		}
	}

	private void highlightParameters(Iterator<Parameter> iterator) {
		while (iterator.hasNext()) {
			highlightParameter(iterator.next());
		}
	}

	private void highlightParameter(Parameter parameter) {
		highlightTypeReference(parameter.getType(), null);
	}

	/**
	 * Styles one type reference in the shown file. Extern references get the extern style and
	 * nothing else. A field of a user type after identification is styled by the field:
	 * constructor parameter gives the many style, final gives the red style, anything else the
	 * possible-null style; for parameters and results a single user type gets the possible-null
	 * style. A name that was a user type before identification but not after gets the
	 * special-keyword style, and many or map references get the many style last.
	 */
	private void highlightTypeReference(ResultTypeReference reference,
			Field fieldOrNull) {
		if (reference.getFile() != null && reference.getFile().equals(getCurrentShownFile())) {
			boolean field = fieldOrNull != null;
			int position = reference.getStartPosition();
			int length = reference.getEndPosition() - reference.getStartPosition();
			if (reference.isExtern()) {
				highlight(position, length, ExternAttributes);
				return;
			}
			if (field) {
				if (reference.isUserTypeReferenceAfterIdentifcation()) {
					highlight(position, length, 
							fieldOrNull.isParameterInConstructor() ? PriorAttributes :
								fieldOrNull.isFinal() ? FinalAttributes : PossibleNullAttributes);
				}
			} else if (reference.isUserTypeReferenceAfterIdentifcation() && !reference.isMany()) {
				highlight(position, length, PossibleNullAttributes);
			}
			if (!reference.isUserTypeReferenceAfterIdentifcation() && reference.isUserTypeReferenceBeforeIdentifcation()) {
				highlight(position, length, SpecialKeyWordAttributes);
			}
			if (reference.isMany() || reference.isMap()) {
				highlight(position, length, ManyAttributes);
			}
		}
	}

	private void highlightInterfaceReferences(
			Iterator<InterfaceReference> iterator) {
		while (iterator.hasNext()) {
			highlightInterfaceReference(iterator.next());
		}
	}

	/**
	 * Only extern interface references in the shown file are styled.
	 */
	private void highlightInterfaceReference(InterfaceReference reference) {
		if (reference.getFile() != null && reference.getFile().equals(getCurrentShownFile())) {
			int position = reference.getStartPosition();
			int length = reference.getEndPosition() - reference.getStartPosition();
			if (reference.isExtern()) {
				highlight(position, length, ExternAttributes);
			}
		}
	}

	private void highlightTokens(TokenStream tokens) {
		SourceAdministration.getTheSourceAdministration().removeUndoableEditListener();
		highlightTokensWithoutNoticeOfUndoManager(tokens);
		SourceAdministration.getTheSourceAdministration().addUndoableEditListener();
	}

	private boolean viewNameIdentifier;

	/**
	 * Clears all styling, then walks the tokens: keywords, special keywords, symbols and comments
	 * get their styles. A view-name separator sets a flag, and an identifier reached while it is
	 * set gets the view-name style. Whitespace and tokens ending in continue leave the flag set;
	 * any other token, including the separator itself if it matches none of the styled kinds,
	 * clears it at the end of the loop.
	 */
	private void highlightTokensWithoutNoticeOfUndoManager(TokenStream tokens) {
		resetHighlighting();
		Iterator<Token> highlighter = tokens.iterator();
		while (highlighter.hasNext()) {
			Token current = highlighter.next();
			if (current.isWhiteSpaceToken()) {
				continue;
			}
			if (current.isViewNameSeparatorToken()) {
				viewNameIdentifier = true;
			}
			if (current.isKeyWordToken()) {
				highlight(current.getPosition(), current.getBruttoLength(),
						KeyWordAttributes);
				continue;
			}
			if (current.isSpecialKeyWordToken()) {
				highlight(current.getPosition(), current.getBruttoLength(),
						SpecialKeyWordAttributes);
				continue;
			}
			if (current.isRealSymbolToken()) {
				highlight(current.getPosition(), current.getBruttoLength(),
						SymbolAttributes);
				continue;
			}
			if (current.isCommentToken()) {
				highlight(current.getPosition(), current.getBruttoLength(),
						CommentAttributes);
				continue;
			}
			if (current.isIdentifierToken() && viewNameIdentifier) {
				highlight(current.getPosition(), current.getBruttoLength(),
						ViewNameAttributes);
				viewNameIdentifier = false;
			}
			viewNameIdentifier = false;
		}
	}

	/**
	 * Clears the view-name flag together with the document styling so a new pass starts fresh.
	 */
	private void resetHighlighting() {
		viewNameIdentifier = false;
		SourceAdministration.getTheSourceAdministration().resetHighlighting();
	}

	private void highlight(int position, int length, SimpleAttributeSet attributes) {
		SourceAdministration.getTheSourceAdministration().highlight(position, length, attributes);
	}

	/**
	 * Installs the checked model, builds a new explorer outline under an invisible root with
	 * sections for interfaces, server classes, other classes and exceptions, and enables both
	 * generate buttons, which marks the text as matching the model.
	 */
	private void syntaxOK(Model model) {
		setStatusBar("Syntax o.k."); //$NON-NLS-1$
		setModel(model);
		OutlineNode root = new OutlineNode() {
			void accept(OutLineNodeVisitor visitor) {
				visitor.handleRootNode();
			}
			void setIcon(IconRenderer renderer) {
				// no icon for root
			}
		};
		addInterfacesToOutline(root);
		addClasses(root, true);
		addClasses(root, false);
		addExceptions(root);
		// Clearing first makes the tree drop the old model before the new root is installed.
		getExplorer().setModel(null);
		getExplorer().setModel(new DefaultTreeModel(root));
		getGenerateButton().setEnabled(true);
		// The field is already set here because getSourceToolBar created it during initialize.
		generateWithoutDatabaseButton.setEnabled(true);
	}

	/**
	 * Applies the final-parameters setting to every new model.
	 */
	private void setModel(Model model) {
		this.model = model;
		this.model.setAllParametersFinal(isFinalParameters());
	}

	/**
	 * Adds an exceptions section only when the model has exceptions; each exception node lists its
	 * sorted fields and operations, and its flag tells whether it is defined in the shown file.
	 */
	private void addExceptions(DefaultMutableTreeNode root) {
		Iterator<String> exceptions = getModel().iteratorOnExceptionKeys();
		if (exceptions.hasNext()) {
			ExceptionNode exceptionRoot = new ExceptionNode();
			root.add(exceptionRoot);
			while (exceptions.hasNext()) {
				ExceptionClass ex = getModel().getException(
						new NameStructure(exceptions.next()));
				ExceptionNode exceptionNode = new ExceptionNode(ex, (ex.getFile() != null
						&& ex.getFile().equals(getCurrentShownFile())));
				exceptionRoot.add(exceptionNode);
				addFieldsAndOperations(exceptionNode);
			}
		}
	}

	/**
	 * Called once for server classes and once for the rest. Every class gets a node with its
	 * fields and operations, but only those whose isServer matches the flag are attached. The
	 * section node is created at the first class of any kind, so a model without servers still
	 * gets an empty server section.
	 */
	private void addClasses(DefaultMutableTreeNode root, boolean server) {
		Iterator<String> classes = getModel().iteratorOnClassKeys();
		if (classes.hasNext()) {
			OutlineNode subRoot = null;
			while (classes.hasNext()) {
				Type current = getModel().getClass(
						new NameStructure(classes.next()));
				if (subRoot == null) {
					subRoot = server ? new ServerNode() : new ClassNode(); 
					root.add(subRoot);
				}
				OutlineNode classNode;
				if (current.isServer()) {
					if (current.isAbstract()) {
						classNode = new ServerAbstractNode((Server) current,
								(current.getFile() != null && current.getFile()
										.equals(getCurrentShownFile())));
					} else {
						classNode = new ServerNode(current, false,
								(current.getFile() != null && current.getFile()
										.equals(getCurrentShownFile())));
					}
				} else if (current.isAbstract()) {
						classNode = new ClassAbstractNode(current,
								(current.getFile() != null && current.getFile()
										.equals(getCurrentShownFile())));
				} else {
					classNode = new ClassNode(current, false,
								(current.getFile() != null && current.getFile()
										.equals(getCurrentShownFile())));
					}
				addFieldsAndOperations(classNode);
				if (server == current.isServer()) {
					subRoot.add(classNode);
				}
			}
		}
	}

	/**
	 * TreeSet sorts fields and operations by their natural order, so elements that compare equal
	 * appear once. Many-valued fields get a FieldSetNode; each node records whether its element is
	 * in the shown file.
	 */
	private void addFieldsAndOperations(OutlineNode classNode) {
		Type type = (Type) classNode.getUserObject();
		Set<Field> sorted = new TreeSet<Field>();
		for (Field current : type.getTheFields(false)) {
			sorted.add(current);
		}
		Iterator<Field> fields = sorted.iterator();
		while (fields.hasNext()) {
			Field current = fields.next();
			classNode.add(current.isMany() ? new FieldSetNode(current,
					(current.getFile() != null && current.getFile().equals(
							getCurrentShownFile())))
					: new FieldNode(current, (current.getFile() != null && current
							.getFile().equals(getCurrentShownFile()))));
		}
		Iterator<Operation> operations = type.iteratorOnOperations();
		Set<Operation> sortedOperations = new TreeSet<Operation>();
		while (operations.hasNext()) {
			sortedOperations.add(operations.next());	
		}
		operations = sortedOperations.iterator();
		while (operations.hasNext()) {
			Operation current = operations.next();
			classNode.add(new OperationNode(current,
					(current.getFile() != null && current.getFile().equals(
							getCurrentShownFile()))));
		}
	}

	/**
	 * Interfaces section, built like the exceptions section and skipped when the model has no
	 * interfaces.
	 */
	private void addInterfacesToOutline(DefaultMutableTreeNode root) {
		Iterator<String> interfaces = getModel().iteratorOnInterfaceKeys();
		if (interfaces.hasNext()) {
			InterfaceNode interfaceRoot = new InterfaceNode();
			root.add(interfaceRoot);
			while (interfaces.hasNext()) {
				Type current = getModel().getInterface(
						new NameStructure(interfaces.next()));
				InterfaceNode interfaceNode = new InterfaceNode(current,
						(current.getFile() != null && current.getFile().equals(
								getCurrentShownFile())));
				interfaceRoot.add(interfaceNode);
				addFieldsAndOperations(interfaceNode);
			}
		}
	}

	/**
	 * Registers the main file with SourceAdministration and opens it with a full check; a bad
	 * position is reported in the status bar.
	 */
	public void setMainFile(File modelFile) throws IOException {
		try {
			SourceAdministration.getTheSourceAdministration().setTheMainFile(modelFile);
			openCurrentFile(modelFile, true);
		} catch (BadLocationException e) {
			setStatusBar(e.getMessage());
		}
	}

	/**
	 * Switches the shared document to the file; a check runs only when asked, otherwise the
	 * current model's styling is reapplied to the new text.
	 */
	private void openCurrentFile(File file, boolean compile) {
		try {
			SourceAdministration.getTheSourceAdministration().changeCurrentFile(file);
			if (compile) {
				check_action();
			} else {
				highLightChangedFile();
			}
		} catch (IOException e) {
			cannotOpenFile(file);
		} catch (BadLocationException e) {
			wrongPosition();
		}
	}

	private void cannotOpenFile(File file) {
		setStatusBar("Cannot open file " + file.getName() + '!'); //$NON-NLS-1$
	}

	private void wrongPosition() {
		setStatusBar("Invalid position selected!"); //$NON-NLS-1$
	}

	/**
	 * getStatusBar creates the resetter together with the label and is called first, so the
	 * resetter exists here.
	 */
	public void setStatusBar(String text) {
		getStatusBar().setText(text);
		statusBarResetter.activate();
	}

	/**
	 * This method initializes statusBar
	 * 
	 * @return JLabel
	 */
	private JLabel getStatusBar() {
		if (statusBar == null) {
			statusBar = new JLabel();
			statusBarResetter = new StatusBarResetter(statusBar);
		}
		return statusBar;
	}

	/**
	 * Opens the failing file without a new check, puts the caret at the error position and selects
	 * the character after it. At the end of the text, position + 1 is out of range and
	 * moveCaretPosition throws IllegalArgumentException, so the character before is selected
	 * instead, unless the position is 0. Generation is then disabled and focus returns to the
	 * text.
	 */
	public void setException(GeneratorException lastException) {
		openCurrentFile(lastException.getFile(), false);
		int position = lastException.getPosition();
		getSourceView().setCaretPosition(position);
		try {
			getSourceView().moveCaretPosition(position + 1);
		} catch (IllegalArgumentException iae) {
			if (position != 0) {
				getSourceView().moveCaretPosition(position - 1);
			}
		}
		getSourceView().getCaret().setSelectionVisible(true);
		setStatusBar(lastException.getMessage() + " in: " //$NON-NLS-1$
				+ lastException.getFile().getName());
		getGenerateButton().setEnabled(false);
		getSourceView().requestFocusInWindow();
	}

	/**
	 * The enabled Generate button marks that the model matches the text: syntaxOK and the end of
	 * generation enable it; edits, check errors and generation in progress disable it.
	 */
	private boolean isSourceTextCorrectModel() {
		return getGenerateButton().isEnabled();
	}

	public boolean save() {
		return SourceAdministration.getTheSourceAdministration().save();
	}

	public boolean isContentsChanged() {
		return SourceAdministration.getTheSourceAdministration().isChanged();
	}

	/**
	 * This method initializes indexSplitPane
	 * 
	 * @return JSplitPane
	 */
	private JSplitPane getIndexSplitPane() {
		// Vertical split with the explorer above the hierarchy; the divider starts at 666 pixels.
		if (indexSplitPane == null) {
			indexSplitPane = new JSplitPane();
			indexSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			indexSplitPane.setTopComponent(getIndexPanel());
			indexSplitPane.setBottomComponent(getHierarchyPanel());
			indexSplitPane.setDividerLocation(666);
		}
		return indexSplitPane;
	}

	/**
	 * This method initializes indexPanel
	 * 
	 * @return JPanel
	 */
	private JPanel getIndexPanel() {
		if (indexPanel == null) {
			explorerLabel = new JLabel();
			explorerLabel.setText(" Explorer"); //$NON-NLS-1$
			indexPanel = new JPanel();
			indexPanel.setLayout(new BorderLayout());
			indexPanel.add(getTreeScrollPane(), BorderLayout.CENTER);
			indexPanel.add(explorerLabel, BorderLayout.NORTH);
			indexPanel.add(getSearchToolBar(), BorderLayout.SOUTH);
		}
		return indexPanel;
	}

	/**
	 * This method initializes searchToolBar
	 * 
	 * @return JToolBar
	 */
	private JToolBar searchToolBar = null;

	/**
	 * Left to right: label, live toggle, search text, the Types and Fields filters, and the
	 * previous and next buttons.
	 */
	private JToolBar getSearchToolBar() {
		if (searchToolBar == null) {
			searchToolBar = new JToolBar();
			JLabel searchLabel = new JLabel("Search "); //$NON-NLS-1$
			searchToolBar.add(searchLabel);
			searchToolBar.add(getLiveButton());
			searchToolBar.add(getSearchTextField());
			searchToolBar.add(getTypesCheckBox());
			searchToolBar.add(getFieldsCheckBox());
			searchToolBar.add(getPrevButton());
			searchToolBar.add(getNextButton());
		}
		return searchToolBar;
	}

	private JButton prevButton = null;

	private JButton getPrevButton() {
		if (prevButton == null) {
			prevButton = new JButton("<<<"); //$NON-NLS-1$
			prevButton.setEnabled(false);
			prevButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// Moves to the earlier result; the button is enabled only when one exists,
					// which keeps the index in range.
					currentSearchResultPosition--;
					adjustExplorerSelection();
				}

			});
		}
		return prevButton;
	}

	private JButton nextButton = null;

	private JButton getNextButton() {
		if (nextButton == null) {
			nextButton = new JButton(">>>"); //$NON-NLS-1$
			nextButton.setEnabled(false);
			nextButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// Moves to the later result; enabled only when one exists.
					currentSearchResultPosition++;
					adjustExplorerSelection();
				}

			});
		}
		return nextButton;
	}

	private JTextField searchTextField = null;

	private static final String NotLiveText = " is passive: "; //$NON-NLS-1$
	private static final String LiveText = "is active: "; //$NON-NLS-1$
	private JTextField getSearchTextField() {
		if (searchTextField == null) {
			searchTextField = new JTextField();
			searchTextField.addKeyListener(new KeyListener() {
				public void keyPressed(KeyEvent e) {
				}

				public void keyTyped(KeyEvent e) {
				}

				// In live mode every key release reruns the search.
				public void keyReleased(KeyEvent e) {
					if (getLiveButton().isSelected()) {
						adjustSearchResults();
					}
				}
			});
		}
		return searchTextField;
	}

	private JToggleButton liveButton = null;

	private JToggleButton getLiveButton() {
		if (liveButton == null) {
			liveButton = new JToggleButton();
			liveButton.setText(NotLiveText);
			liveButton.addActionListener(new ActionListener() {

				// Switching live on searches at once; switching it off returns focus to the text
				// field.
				public void actionPerformed(ActionEvent e) {
					if (getLiveButton().isSelected()) {
						getLiveButton().setText(LiveText);
						adjustSearchResults();
					} else {
						getLiveButton().setText(NotLiveText);
						getSearchTextField().grabFocus();
					}
				}
			});
		}
		return liveButton;
	}

	private JCheckBox typesCheckBox = null;

	protected JCheckBox getTypesCheckBox() {
		if (typesCheckBox == null) {
			typesCheckBox = new JCheckBox("Types"); //$NON-NLS-1$
			typesCheckBox.setSelected(true);
			typesCheckBox.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// At least one of Types and Fields stays selected: clearing the last one
					// re-selects the other before the search reruns.
					if ((!getTypesCheckBox().isSelected())
							&& (!getFieldsCheckBox().isSelected())) {
						getFieldsCheckBox().setSelected(true);
					}
					adjustSearchResults();
				}

			});
		}
		return typesCheckBox;
	}

	private JCheckBox fieldsCheckBox = null;

	protected JCheckBox getFieldsCheckBox() {
		if (fieldsCheckBox == null) {
			fieldsCheckBox = new JCheckBox("Fields"); //$NON-NLS-1$
			fieldsCheckBox.setSelected(false);
			fieldsCheckBox.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					if ((!getFieldsCheckBox().isSelected())
							&& (!getTypesCheckBox().isSelected())) {
						getTypesCheckBox().setSelected(true);
					}
					adjustSearchResults();
				}

			});
		}
		return fieldsCheckBox;
	}
	
	/**
	 * Paths found by the last search and the index of the selected one.
	 */
	Vector<TreePath> currentSearchResult = null;
	int currentSearchResultPosition = 0;
	Vector<TreePath> getCurrentSearchResult() {
		if (currentSearchResult == null) {
			currentSearchResult = new Vector<TreePath>();
		}
		return currentSearchResult;
	}
	
	/**
	 * Searches the explorer three levels deep: sections under the root, types under sections, and
	 * members under types. A type or member matches when its label contains the text,
	 * case-sensitively; types are collected only with Types checked and members only with Fields
	 * checked. The first result is then selected. An empty text keeps the previous results.
	 */
	protected void adjustSearchResults() {
		String text = getSearchTextField().getText();
		if (text == null || text.equals("")) { //$NON-NLS-1$
			return;
		}
		boolean types = getTypesCheckBox().isSelected();
		boolean fields = getFieldsCheckBox().isSelected();
		getCurrentSearchResult().clear();
		currentSearchResultPosition = 0;
		TreeModel model = getExplorer().getModel();
		Object root = model.getRoot(); 
		TreePath rootPath = new TreePath(root);
		for (int i=0;i < model.getChildCount(root); i++) {
			Object currentSection = model.getChild(root, i);
			TreePath sectionPath = rootPath.pathByAddingChild(currentSection);
			for (int j=0; j < model.getChildCount(currentSection); j++) {
				Object currentType = model.getChild(currentSection, j);
				TreePath typePath = sectionPath.pathByAddingChild(currentType);
				if ((currentType.toString().contains(text)) && types) {
					currentSearchResult.add(typePath);
				}
				if (fields) {
					for (int k=0; k < model.getChildCount(currentType); k++) {
						Object currentField = model.getChild(currentType, k);
						if (currentField.toString().contains(text)) {
							TreePath fieldPath = typePath.pathByAddingChild(currentField);
							currentSearchResult.add(fieldPath); 
						}
					}
				}
			}
		}
		adjustExplorerSelection();
	}

	/**
	 * Selects and reveals the result at the current index if it exists, then enables >>> only when
	 * a later result exists and <<< only when an earlier one does: with 3 results at index 0 only
	 * >>> is on, at index 2 only <<< is on.
	 */
	private void adjustExplorerSelection() {
		int size = getCurrentSearchResult().size();
		int position = currentSearchResultPosition; 
		if (size > position) {
			TreePath currentPath = currentSearchResult.get(position);
			getExplorer().setSelectionPath(currentPath);
			getExplorer().scrollPathToVisible(currentPath);
		}
		getNextButton().setEnabled(size > position + 1);
		getPrevButton().setEnabled(position > 0);
	}

	/**
	 * This method initializes hierarchyPanel
	 * 
	 * @return JPanel
	 */
	private JPanel getHierarchyPanel() {
		if (hierarchyPanel == null) {
			hierarchyPanel = new JPanel();
			hierarchyPanel.setLayout(new BorderLayout());
			hierarchyPanel.add(getHierarchyScrollPane(), BorderLayout.CENTER);
			hierarchyPanel.add(getHierarchyToolBar(), BorderLayout.NORTH);
		}
		return hierarchyPanel;
	}

	/**
	 * This method initializes hierarchyScrollPane
	 * 
	 * @return JScrollPane
	 */
	private JScrollPane getHierarchyScrollPane() {
		if (hierarchyScrollPane == null) {
			hierarchyScrollPane = new JScrollPane();
			hierarchyScrollPane.setViewportView(getHierarchy());
		}
		return hierarchyScrollPane;
	}

	/**
	 * This method initializes hierarchy
	 * 
	 * @return JTree
	 */
	private JTree getHierarchy() {
		// Single-selection tree of one type's relatives, built by buildHierarchy; selecting a node
		// navigates to it.
		if (hierarchy == null) {
			hierarchy = new JTree();
			hierarchy.setModel(null);
			hierarchy.setCellRenderer(new IconRenderer());
			DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
			selectionModel.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
			hierarchy.setSelectionModel(selectionModel);
			hierarchy.addTreeSelectionListener(new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent e) {
					hierarchy_valueChanged();
				}
			});
		}
		return hierarchy;
	}

	/**
	 * Navigates to the selected node's object and, for types, makes it current so that toggling
	 * the direction rebuilds from it.
	 */
	private void hierarchy_valueChanged() {
		TreePath selectionPath = hierarchy.getSelectionPath();
		if (selectionPath != null) {
			SyntaxObject selected = (SyntaxObject) ((OutlineNode) selectionPath
					.getLastPathComponent()).getUserObject();
			select(selected, SourceEditor.this.Larger);
			if (selected.isType()) {
				currentType = (Type) selected;
			}
		}
	}

	/**
	 * This method initializes hierarchyToolBar
	 * 
	 * @return JToolBar
	 */
	private JToolBar getHierarchyToolBar() {
		if (hierarchyToolBar == null) {
			hierarchyToolBar = new JToolBar();
			hierarchyLabel = new JLabel();
			hierarchyLabel.setText(" Hierarchy ("); //$NON-NLS-1$
			hierarchyToolBar.add(hierarchyLabel);
			hierarchyToolBar.add(getOrientationLabel());
			JLabel hierarchyLabel2 = new JLabel();
			hierarchyLabel2.setText(")  "); //$NON-NLS-1$
			hierarchyToolBar.add(hierarchyLabel2);
			hierarchyToolBar.add(getUpDownToggleButton());
		}
		return hierarchyToolBar;
	}

	private JLabel orientationLabel = null;

	private static final String Upwards = "Upwards"; //$NON-NLS-1$

	private static final String Downwards = "Downwards"; //$NON-NLS-1$

	private JLabel getOrientationLabel() {
		if (orientationLabel == null) {
			orientationLabel = new JLabel();
			orientationLabel.setText(Downwards);
		}
		return orientationLabel;
	}

	private JButton saveButton = null;
	private JButton generateButton = null;
	private JScrollPane filesScrollPane = null;
	private JList filesList = null;
	private JToolBar cleanupToolBar = null;
	private JButton cancelButton = null;
	private JButton removeButton = null;

	/**
	 * Selected means upwards, since buildHierarchy passes isSelected as the direction. The button
	 * shows the direction it switches to and the label the one in use; it starts unselected,
	 * showing Downwards.
	 */
	private JToggleButton getUpDownToggleButton() {
		if (upDownToggleButton == null) {
			upDownToggleButton = new JToggleButton();
			upDownToggleButton.setText(Upwards);
			upDownToggleButton.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					hierarchyButton_stateChanged();
				}
			});
		}
		return upDownToggleButton;
	}

	/**
	 * Updates both texts and rebuilds from the current type, if there is one.
	 */
	private void hierarchyButton_stateChanged() {
		if (getUpDownToggleButton().isSelected()) {
			getUpDownToggleButton().setText(Downwards);
			getOrientationLabel().setText(Upwards);
		} else {
			getUpDownToggleButton().setText(Upwards);
			getOrientationLabel().setText(Downwards);
		}
		if (currentType != null) {
			buildHierarchy(currentType);
		}
	}

	/**
	 * This method initializes saveButton
	 * 
	 * @return JButton
	 */
	private JButton getSaveButton() {
		if (saveButton == null) {
			saveButton = new JButton();
			saveButton.setText("Save"); //$NON-NLS-1$
			saveButton.setToolTipText("Ctrl+s"); //$NON-NLS-1$
			saveButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					save_action();
				}
			});
		}
		return saveButton;
	}

	/**
	 * Returns the save result and reports it with the shown file's path.
	 */
	private boolean save_action() {
		if (!save()) {
			setStatusBar("Cannot save to file " + getCurrentShownFile().getAbsolutePath()); //$NON-NLS-1$
			return false;
		}
		setStatusBar("Saved to file " + getCurrentShownFile().getAbsolutePath()); //$NON-NLS-1$
		return true;
		}

	/**
	 * Checked exception carrying a fixed message.
	 */
	class OutOfSyncException extends Exception {

		public OutOfSyncException() {
			super("File system is out of sync"); //$NON-NLS-1$
		}
		
	}

	/**
	 * This method initializes generateButton
	 * 
	 * @return JButton
	 */
	private JButton getGenerateButton() {
		// Starts disabled; enabled by syntaxOK and by setGenerationInProgress(false).
		if (generateButton == null) {
			generateButton = new JButton();
			generateButton.setText("Generate"); //$NON-NLS-1$
			generateButton.setToolTipText("Ctrl+g"); //$NON-NLS-1$
			generateButton.setEnabled(false);
			generateButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					generate_action(true);
				}
			});
		}
		return generateButton;
	}

	private JButton generateWithoutDatabaseButton = null;
	DetailView changeView;
	

	/**
	 * This method initializes generateWithoutDatabaseButton
	 * 
	 * @return JButton
	 */
	private JButton getGenerateWithoutDatabaseButton() {
		if (generateWithoutDatabaseButton == null) {
			generateWithoutDatabaseButton = new JButton();
			generateWithoutDatabaseButton.setText("Generate without Database"); //$NON-NLS-1$
			generateWithoutDatabaseButton.setEnabled(false);
			generateWithoutDatabaseButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					generate_action(false);
				}
			});
		}
		return generateWithoutDatabaseButton;
	}

	/**
	 * Saves first and gives up if that fails; passes no prechecked model to the listener.
	 */
	private void generate_action(boolean withDatabase) {
		if (!save_action()) {
			return;
		}
		getGenerateListener().generate(null, withDatabase, false);
	}

	/**
	 * generate_action before checking on changed Field or Operation
	 * i.e. from Field- or OperationDetailView
	 */
	private void generate_action(Model checkedModel, boolean withDatabase) {
		if (!save_action()) {
			return;
		}
		getGenerateListener().generate(checkedModel, withDatabase, false);
	}

	private GenerateListener getGenerateListener() {
		return generateListener;
	}

	protected void setGenerateListener(GenerateListener generateListener) {
		this.generateListener = generateListener;
	}

	public void changeInTypeObject() {
		changeInTypeObject(currentInTypeObject);
	}

	/**
	 * Opens a detail view only for an object in the shown file while the model matches the text.
	 * The visitor builds a field or operation view from the main file, the current model with the
	 * final-parameters setting applied, and the current source text, then stores it in changeView
	 * for popup.
	 */
	public void changeInTypeObject(InTypeObject object) {

		if (object.getFile() != null && object.getFile().equals(getCurrentShownFile())
				&& isSourceTextCorrectModel()) {
			final String text = SourceAdministration.getTheSourceAdministration().getCurrentSource();
			object.accept(new InTypeObjectVisitor() {
				public void handleField(Field field) {
					Model mdl = getModel();
					mdl.setAllParametersFinal(finalParameters);
					changeView = new FieldDetailView(getMainFile(), mdl, text, field, SourceEditor.this);
				}

				public void handleOperation(Operation operation) {
					Model mdl = getModel();
					mdl.setAllParametersFinal(finalParameters);
					if (finalParameters) {
						operation.setAllParametersFinal();
					}
					changeView = new OperationDetailView(getMainFile(), mdl, text, operation, SourceEditor.this);
				}
			});
			popup(changeView);
		}
	}

	/**
	 * Sizes the view to the text pane width and places it at the caret's visible height, shifted
	 * up when it would overflow the panel. With the panel at 100 on screen, the view scrolled to
	 * 200 and the caret at 500, the caret is 300 down; a 400-high view in a 600-high panel
	 * overflows by 100, so it goes to 100 + 300 - 100 = 300. No magic caret position counts as
	 * 0,0.
	 */
	private void popup(DetailView changeView) {
		changeView.setSize(getMainSourceView().getWidth(), changeView.getHeight());

		int sourceYLocation = (int) this.getLocationOnScreen().getY();
		int sourceViewVisibleYLocation = ((int) getMainSourceView().getVisibleRect().getY());
		JTextPane textPane = getMainSourceView();
		Caret caret = textPane.getCaret();
		Point point = caret.getMagicCaretPosition();
		if (point == null) {
			point = new Point(0, 0);
		}
		int y = (int) point.getY();
		int relativeCursorYLocation = y - sourceViewVisibleYLocation;
		
		// shift up if underneath visible range
		int height = this.getHeight();
		int adjustment = relativeCursorYLocation + changeView.getHeight() - height;
		changeView.setLocation((int) this.getMainSourceView().getLocationOnScreen().getX(),
				sourceYLocation + relativeCursorYLocation -
					(adjustment > 0 ? adjustment : 0));
		changeView.setVisible(true);
	}

	/**
	 * Swaps the source scroll pane for a detail panel; setSmall reverses it.
	 */
	public void setLarge(JPanel detailView) {
		getMainSourcePanel().remove(getMainSourceScrollPane());
		getMainSourcePanel().add(detailView, BorderLayout.CENTER);
		getMainSourcePanel().validate();
	}

	public void setSmall(JPanel detailView) {
		getMainSourcePanel().remove(detailView);
		getMainSourcePanel().add(getMainSourceScrollPane(), BorderLayout.CENTER);
		getMainSourcePanel().validate();
		getMainSourcePanel().repaint();
	}

	/**
	 * Finds the containing type by name in the new checked model and its matching field there,
	 * marks it as changed from the old field, then writes the new text and generates with the
	 * database.
	 */
	public boolean generateChangedField(Field oldField,
			String newUncheckedFieldText, Field newUncheckedField,
			Model newCheckedModel) {
		Type type = oldField.getContainingType();
		Field newCheckedField = ((model.Class)
				newCheckedModel.getType(type.getName())).getField(newUncheckedField);
		newCheckedField.setChanged(oldField);
		return generateInTypeObject(oldField, newUncheckedFieldText, newCheckedModel, true);
	}

	/**
	 * Replaces the old object's text range in the shared document with the new text, brings this
	 * editor's tab to the front, generates from the already checked model and then rechecks the
	 * edited text. Requires the parent to be a JTabbedPane. Returns whether the replacement
	 * succeeded; generation and check run either way.
	 */
	private boolean generateInTypeObject(InTypeObject oldInTypeObject, String newUncheckedInTypeObjectText, Model newCheckedModel, boolean withDatabase) {
		boolean result = false;
		try {
			SourceAdministration.getTheSourceAdministration().getSourceDocument().replace(
					oldInTypeObject.getStartPosition(),
					oldInTypeObject.getEndPosition() - oldInTypeObject.getStartPosition(),
					newUncheckedInTypeObjectText, null);
			result = true;
		} catch (BadLocationException e) {
			wrongPosition();
		}

		((JTabbedPane) this.getParent()).setSelectedComponent(this);
		generate_action(newCheckedModel, withDatabase);
		check_action();
		return result;

	}

	/**
	 * Database generation is chosen when the new operation is a database operation or it or its
	 * containing type is active.
	 */
	public boolean generateChangedOperation(Operation oldOperation, String newUncheckedOperationText,
			Operation newUncheckedOperation, Model newCheckedModel) {

		SystemType type = oldOperation.getContainingType();
		Operation newCheckedOperation = ((Type)	newCheckedModel.getType(type.getName())).getOperation(newUncheckedOperation);
		if (isFinalParameters()) {
			newCheckedModel.setAllParametersFinal(true);
		}
		return generateInTypeObject(oldOperation, newUncheckedOperationText, newCheckedModel,
				newCheckedOperation.isDatabaseOperation() ||
					newCheckedOperation.isSelfOrContainingTypeActive());
	}
	
	/**
	 * Disables Generate and Save during generation, which also makes isSourceTextCorrectModel
	 * false until it ends.
	 */
	public void setGenerationInProgress(boolean inProgress) {
		getGenerateButton().setEnabled(!inProgress);
		getSaveButton().setEnabled(!inProgress);
	}
	
	/**
	 * This method initializes filesScrollPane
	 * 
	 * @return JScrollPane
	 */
	private JScrollPane getFilesScrollPane() {
		if (filesScrollPane == null) {
			filesScrollPane = new JScrollPane();
			filesScrollPane.setViewportView(getFilesList());
		}
		return filesScrollPane;
	}

	/**
	 * This method initializes filesList
	 * 
	 * @return JList
	 */
	private JList getFilesList() {
		// Filled by changeToCleanUpDialog with the files still unused after automatic clean-up.
		if (filesList == null) {
			filesList = new JList<File>();
		}
		return filesList;
	}

	/**
	 * This method initializes cleanupToolBar
	 * 
	 * @return JToolBar
	 */
	private JToolBar getCleanupToolBar() {
		if (cleanupToolBar == null) {
			cleanupToolBar = new JToolBar();
			cleanupToolBar.add(getCancelButton());
			cleanupToolBar.add(getRemoveButton());
		}
		return cleanupToolBar;
	}

	/**
	 * This method initializes cancelButton
	 * 
	 * @return JButton
	 */
	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setText("Cancel"); //$NON-NLS-1$
			cancelButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					cancel_action();
				}

			});
		}
		return cancelButton;
	}

	protected void cancel_action() {
		changeToEditPane();
	}

	/**
	 * This method initializes removeButton
	 * 
	 * @return JButton
	 */
	private JButton getRemoveButton() {
		if (removeButton == null) {
			removeButton = new JButton();
			removeButton.setText("Remove Selected Files"); //$NON-NLS-1$
			removeButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					remove_action();
				}

			});
		}
		return removeButton;
	}

	/**
	 * Deletes each selected file; a failure is reported and the remaining files are still tried.
	 * Returns to the editor afterwards.
	 */
	protected void remove_action() {
		Object[] selected = getFilesList().getSelectedValues();
		for (int i = 0 ; i < selected.length; i++) {
			File selectedFile = (File) selected[i];
			try {
				FileManagement.delete(selectedFile);
			} catch (IOException e) {
				setStatusBar(e.getMessage());
			}
		}
		changeToEditPane();
	}

	/**
	 * Reverses changeToCleanUpDialog, again hiding the panel during the swap.
	 */
	private void changeToEditPane() {
		setVisible(false);
		remove(getCleanupPanel());
		add(getMainEditSplit());
		getSourceToolBar().setVisible(true);
		setVisible(true);
	}

	public int getSourceWidth() {
		return getMainSourceView().getWidth();
	}

	/**
	 * Sets an absolute size, as the constructor does with StandardFontSize.
	 */
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
		setFontSize();
	}
	
	public int getFontSize() {
		return this.fontSize;
	}
	
	public void substitute(String selected) {
		getAssistantUser().substitute(selected);
	}

	/**
	 * Parses into a throwaway model with no file; the only result the caller sees is a thrown
	 * ParserException.
	 */
	public void parse(ParserTokenStream stream) throws ParserException {
		new Parser(stream, null).parse(new Model());
	}

	public void prepareAssistantClose() {
	}

	public void prepareAssistantOpen() {
	}

	public void addFieldModifiers() {
		getAssistantUser().addAllFieldModifiers();
	}

	public void addResultBaseTypes() {
		getAssistantUser().addBaseTypes(true);
	}

	/**
	 * Returns an empty string after a status message when the position is invalid.
	 */
	public String getSourceTextFromStartUpTo(int position) {
		try {
			return SourceAdministration.getTheSourceAdministration().getSourceTextFromStartUpTo(position);
		} catch (BadLocationException e) {
			setStatusBar(e.getMessage());
			return ""; //$NON-NLS-1$
		}
	}

	/**
	 * A BadLocationException is reported in the status bar instead of being thrown.
	 */
	public void removeInCurrentText(int position, int length) {
		try {
			SourceAdministration.getTheSourceAdministration().removeInCurrrentText(position, length);
		} catch (BadLocationException e) {
			setStatusBar(e.getMessage());
		}
	}
	
	public void insertStringInCurrentText(int position, String text) {
		try {
			SourceAdministration.getTheSourceAdministration().insertStringInCurrentText(position, text);
		} catch (BadLocationException e) {
			setStatusBar(e.getMessage());
		}
	}

}
