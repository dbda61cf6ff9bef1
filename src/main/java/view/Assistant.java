/*
 * Shows a window listing completion candidates beside a label holding the typed prefix. Callers
 * fill the list, set the prefix with setStart or resetStart and call setVisibleOrSubstitute, which
 * substitutes at once when exactly one entry matches and otherwise shows the window with focus on
 * the list. Keys released in the list edit the prefix and move the selection; Enter hands the
 * selection to the master, and Escape or focus loss closes the window. The master must be set
 * first, since substitute and close call it.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class Assistant extends JFrame {
	/**
	 * Empty prefix; once the label holds it, backspace leaves the text alone, so substring never
	 * gets an empty string.
	 */
	private static final String ResetText = "";
	private JPanel jContentPane = null;

	private JScrollPane typeListScrollPane = null;

	private JList typeList = null;
	private javax.swing.DefaultListModel typeListModel;

	/**
	 * This is the default constructor
	 */
	public Assistant() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
                this.setSize(300, 200);
                this.setContentPane(getJContentPane());
                this.setTitle("Assistant");
	}

	/**
	 * Only a unique match skips showing the window; focus goes to the list so its key listener
	 * receives the typing.
	 */
	public void setVisibleOrSubstitute() {
	    if (actualizeSelection())
	        substitute();
	    else {
	        super.setVisible(true);
            getTypeList().requestFocusInWindow();
        }
	}

    /**
     * Selects the first entry not sorting before the typed start; returns true
     * if it is the only entry beginning with that start.
     */
    private boolean actualizeSelection() {
        String start = getStartInput().getText();
        if (start == null) start = "";
        // Stops at the first entry not sorting before the prefix, which is the match when entries
        // are ascending. Example: abstract, active, class with prefix "ac": active is selected and
        // class lacks the prefix, so the result is true; with prefix "a", active also matches, so
        // the result is false.
        Enumeration elements = getTypeListModel().elements();
        while (elements.hasMoreElements()) {
            String current = (String) elements.nextElement();
            int comparison = current.compareTo(start);
            if (comparison >= 0) {
                getTypeList().setSelectedValue(current, true);
                // An empty prefix matches everything, so it returns true only for a one-entry
                // list.
                return current.startsWith(start) &&
                        ! (elements.hasMoreElements() &&
                           ((String) elements.nextElement()).startsWith(start));
            }
        }
        return false;
    }

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getTypeListScrollPane(), java.awt.BorderLayout.CENTER);
			jContentPane.add(getStartInput(), java.awt.BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * Label whose text is the prefix typed so far; actualizeSelection and the key listener read
	 * and change it.
	 */
	private JLabel startInput = null;
	/**
	 * This method initializes startInput	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getStartInput() {
		if (startInput == null) {
			startInput = new JLabel();
			startInput.setText("   ");
		}
		return startInput;
	}

	/**
	 * This method initializes typeListScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getTypeListScrollPane() {
		if (typeListScrollPane == null) {
			typeListScrollPane = new JScrollPane();
			typeListScrollPane.setViewportView(getTypeList());
		}
		return typeListScrollPane;
	}

	private AssistantMaster master;

	/**
	 * This method initializes typeList	
	 * 	
	 * @return javax.swing.JList	
	 */
	private JList getTypeList() {
		if (typeList == null) {
			typeList = new JList();
			typeList.setBackground(new Color(255, 255, 188));
			typeList.setModel(getTypeListModel());
			// On key release, Escape closes, Enter substitutes, backspace drops the last prefix
			// character and identifier characters are appended, and each prefix change redoes the
			// search.
			typeList.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyReleased(java.awt.event.KeyEvent e) {
					if (e.getKeyChar() == KeyEvent.VK_ESCAPE) 
						close();
					else if (e.getKeyChar() == '\n') 
						substitute();
					else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
						String text = getStartInput().getText();
						if (text != null && ! text.equals(ResetText))
						    getStartInput().setText(text.substring(0, text.length()-1));
						actualizeSelection();
		            } else if (Character.isJavaIdentifierPart(e.getKeyChar())) {
                        getStartInput().setText(getStartInput().getText() + e.getKeyChar());
                        actualizeSelection();
                    }
				}
			});
			typeList.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusLost(java.awt.event.FocusEvent e) {
					close();
				}
			});
		}
		return typeList;
	}

	/**
	 * A null selection inserts nothing, but the window still closes.
	 */
	private void substitute() {
		String selected = (String) getTypeList().getSelectedValue();
		if (selected != null) 
		    master.substitute(selected);
		close();
	}

	private void close() {
        master.prepareAssistantClose();
	    super.setVisible(false);
    }
    
	private javax.swing.DefaultListModel getTypeListModel() {
		if (typeListModel == null) {
			typeListModel = new javax.swing.DefaultListModel();
		}
		return typeListModel;
	}
	public void clear() {
		getTypeListModel().clear();
	}
	public void addSelection(String selection) {
		getTypeListModel().addElement(selection);
	}
    public void setStart(String start) {
        getStartInput().setText(start);
    }

    public void resetStart() {
        getStartInput().setText(ResetText);
    }
    
    public void setMaster(AssistantMaster master) {
        this.master = master;
    }

    /**
     * Inserts before the first entry sorting strictly after symbol, so ascending order holds and
     * an equal entry stays in front. Example: Date, String plus Integer: String is the first
     * greater entry, so Integer goes to index 1.
     */
    public void addSortedSelection(String symbol) {
        for (int i=0;i<getTypeListModel().getSize();i++)
            if (((String)
                    getTypeListModel().getElementAt(i)).compareTo(symbol) > 0) {
                getTypeListModel().add(i, symbol);
                return;
            }
        getTypeListModel().add(getTypeListModel().getSize(), symbol);
    }

}
