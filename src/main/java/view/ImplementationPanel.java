package view;

import cymeRel.origin.MethodHasOrigin;
import cymeRel.origin.MethodHasOriginVisitor;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import model.SystemType;

/**
 * A panel on which methods can be defined either in Java or in Goja.
 */
public class ImplementationPanel extends OperationDetailViewPanel {

	private MethodHasOrigin origin;

	/**
	 * Also used as the background of DetailView's source text area.
	 */
	public static final Color DetailTextAreaBackgroundColor = new Color(255, 255, 224);

	private JPopupMenu implementationPopupMenu = null;

	private JMenuItem letImplementationBeJavaMenuItem = null;

	private JMenuItem letImplementationBeGojaMenuItem = null;

	/**
	 * Creates the panel for the implementation of a method. In addition a pop-up menu for
	 * the body text is added.
	 * 
	 * @param type The type the operation belongs to.
	 * @param method The method text.
	 * @param operationView The detail view this panel belongs to.
	 * @param origin The origin of the method's implementation.
	 */
	public ImplementationPanel(SystemType type, String method, OperationDetailView operationView, MethodHasOrigin origin) {
		super(type, method, operationView);
		// origin is assigned after initialize; it is read only when the pop-up menu is shown.
		initialize();
		this.origin= origin;
		initializeImplementationPanel();
	}


	private void initializeImplementationPanel() {
		getContentsTextPane().addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Some platforms signal a pop-up on mouse press and others on release, so both
				// events are checked.
				if (e.isPopupTrigger()) {
					popUpMenu(e);
				}
			}
			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					popUpMenu(e);
				}
			}		
		});
	}


	protected void popUpMenu(MouseEvent e) {
		// No menu is shown while the text is read-only.
		if (isEditable()) {
			getImplementationPopupMenu().show(getContentsTextPane(), e.getX(), e.getY());
		}
	}


	@Override
	protected Color getBackGroundColor() {
		return DetailTextAreaBackgroundColor;
	}

	
	private JPopupMenu getImplementationPopupMenu() {
		// Built anew on each call so the offered item matches the current origin; the items
		// themselves are created only once.
		implementationPopupMenu = new JPopupMenu();
		implementationPopupMenu.add(getToggleImplementationMenuItem());
		return implementationPopupMenu;
	}

	
	private JMenuItem getToggleImplementationMenuItem() {
		// A Goja origin offers switching to Java, and a Java origin offers switching to Goja.
		return (JMenuItem) origin.accept(
				new MethodHasOriginVisitor() {
					@Override
					public Object handleGojaOrigin() {
						return getRemoveGojaImplementation();
					}
					@Override
					public Object handleJavaOrigin() {
						return getAddGojaImplementation();
					}
				});
	}
	

	/**
	 * @return The menu item to let the implementation be Goja.
	 */
	protected JMenuItem getAddGojaImplementation() {
		// Subclasses may override this to supply a different item.
		return getLetImplementationBeGojaMenuItem();
	}


	/**
	 * @return The menu item to let the implementation be Java.
	 */
	protected JMenuItem getRemoveGojaImplementation() {
		return getLetImplementationBeJavaMenuItem();
	}


	private JMenuItem getLetImplementationBeJavaMenuItem() {
		if (letImplementationBeJavaMenuItem == null) {
			letImplementationBeJavaMenuItem = new JMenuItem();
			letImplementationBeJavaMenuItem.setText("Implement as Java");
		}
		return letImplementationBeJavaMenuItem;
	}


	private JMenuItem getLetImplementationBeGojaMenuItem() {
		if (letImplementationBeGojaMenuItem == null) {
			letImplementationBeGojaMenuItem = new JMenuItem();
			letImplementationBeGojaMenuItem.setText("Implement as Goja");
		}
		return letImplementationBeGojaMenuItem;
	}
	
} // class ImplementationPanel
