/*
 * Runs code completion for a source view. complete_action scans the text up to the caret, takes a
 * trailing identifier as the prefix and drops it from the tokens, then parses the rest; the parser
 * exception says what was expected at the end, and the matching handler fills the assistant with
 * candidates and calls openAssistant. openAssistant places the window below the caret and either
 * shows it or lets it substitute at once. currentPosition and currentLength, set by
 * complete_action, mark the range that substitute later replaces, so a completion must be started
 * before substitute is called. The modifier and base-type helpers add their words in sorted order.
 */
package view;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Iterator;

import model.Model;
import model.NameStructure;

import parser.ClassHeadSymbolException;
import parser.ClassOrServerSymbolExpectedException;
import parser.ClassReferenceExpectedException;
import parser.ConcreteClassReferenceExpectedException;
import parser.EndOfParameterListExpectedException;
import parser.ExtendsSymbolPossibleException;
import parser.GoOnOrThrowsSymbolExpectedException;
import parser.HierarchyPossibleException;
import parser.HierarchyReferenceExpectedException;
import parser.InterfaceReferenceExpectedException;
import parser.ModelSymbolExpectedException;
import parser.NameInNamedModifierExpectedException;
import parser.ParserException;
import parser.ParserTokenStream;
import parser.ResultTypeExpectedException;
import parser.TypeStartSymbolExpectedException;
import parser.UserExceptionExpectedException;
import parser.UserTypeExpectedException;

import scanner.ModelScanner;
import scanner.ScannerException;
import scanner.Token;
import scanner.TokenStream;

public class AssistantUser {

    /**
     * Pixels placed between the caret line and the top of the window.
     */
    private static final int StandardDistance  = 20;
    protected Model model;
    /**
     * Start of the text range to replace; after complete_action it is the caret offset minus the
     * prefix length.
     */
    int currentPosition;
    /**
     * Length of that range: the prefix length, or 0 when the caret does not follow an identifier.
     */
    int currentLength;
    private Assistant assistant;
    private AssistantMaster master;
    
    public AssistantUser(AssistantMaster master, Model model) {
        this.master = master;
        this.model = model;
    }
    
    /**
     * Created on first use and given the master right away, since the assistant calls it on
     * substitute and close.
     */
    Assistant getAssistant() {
        if (assistant == null) {
            assistant = new Assistant();
            assistant.setMaster(master);
        }
        return assistant;
    }
    protected void complete_action() {
        // With no model there is nothing to offer, so completion is skipped; setModel can enable
        // it later.
        if (model == null) return;
        currentPosition = master.getSourceView().getCaretPosition();
    
        try {
            String text = master.getSourceTextFromStartUpTo(currentPosition);
            TokenStream tokens = new ModelScanner(text, null).scan();
            // Token that holds the character just before the caret.
            Token last = tokens.getTokenAt(currentPosition - 1);
            // Example: caret at 42 after "Str" gives prefix Str, currentPosition 39 and
            // currentLength 3, and Str is removed so the parser stops where the word starts and
            // reports what belongs there.
            if (last.isIdentifierToken()) {
                String lastTokenContents = last.getContents();
                getAssistant().setStart(lastTokenContents);
                currentPosition -= lastTokenContents.length();
                currentLength = lastTokenContents.length();
                tokens.removeLastSignificantToken();
            } else {
                // No prefix: substitute will insert at the caret without removing anything.
                getAssistant().resetStart();
                currentLength = 0;
            }
            // A parse that ends without an exception opens nothing.
            master.parse(new ParserTokenStream(tokens));
        } catch (ScannerException se) {
            // Text that cannot be scanned gives no completion.
            master.doNothing();
        
        } catch (HierarchyReferenceExpectedException hree) {
            // Candidates are offered only when the parser's expectation lies at or after the start
            // of the word being completed; an error earlier in the text falls through and nothing
            // opens.
            if (hree.getPosition() >= currentPosition) {
                getAssistant().clear();
                // Each key is turned into a NameStructure to fetch the model's entry, and its long
                // name is what the list shows and what substitution inserts.
                Iterator<String> hierarchies = model.iteratorOnHierarchyKeys();
                while (hierarchies.hasNext())
                    getAssistant().addSelection(
                        model.getHierarchy(new NameStructure(hierarchies.next())).
                                getName().getLongName());
                openAssistant();
                return;
            }
        } catch (ClassReferenceExpectedException cree) {
            if (cree.getPosition() >= currentPosition) {
                getAssistant().clear();
                // The exception tells whether an exception class is wanted, which switches the
                // keys to the exception set.
                Iterator<String> classes = 
                        cree.isForException() ?
                          model.iteratorOnExceptionKeys() :
                          model.iteratorOnClassKeys();
                while (classes.hasNext())
                    getAssistant().addSelection(
                        model.getClass(new NameStructure(classes.next())).
                                getName().getLongName());
                openAssistant();
                return;
            }
        } catch (InterfaceReferenceExpectedException iree) {
            if (iree.getPosition() >= currentPosition) {
                getAssistant().clear();
                Iterator<String> interfaces = model.iteratorOnInterfaceKeys();
                while (interfaces.hasNext())
                    getAssistant().addSelection(
                        model.getInterface(new NameStructure(interfaces.next())).
                                getName().getLongName());
                openAssistant();
                return;
            }
        } catch (UserExceptionExpectedException ueee) {
            if (ueee.getPosition() >= currentPosition) {
                getAssistant().clear();
                Iterator<String> exceptions = model.iteratorOnExceptionKeys();
                while (exceptions.hasNext())
                    getAssistant().addSelection(
                        model.getException(new NameStructure(exceptions.next())).
                                getName().getLongName());
                openAssistant();
                return;
            }
        } catch (ResultTypeExpectedException utee) {
            if (utee.getPosition() >= currentPosition) {
                getAssistant().clear();
                Iterator<String> types = model.iteratorOnAllTypeKeys();
                while (types.hasNext())
                    getAssistant().addSelection(
                        model.getType(new NameStructure(types.next())).
                                getName().getLongName());
                // After the model types, the master adds its own modifier and base-type entries.
                master.addFieldModifiers();
                master.addResultBaseTypes();
                openAssistant();
                return;
            }
        } catch (UserTypeExpectedException utee) {
            if (utee.getPosition() >= currentPosition) {
                getAssistant().clear();
                Iterator<String> types = model.iteratorOnAllTypeKeys();
                while (types.hasNext())
                    getAssistant().addSelection(
                        model.getType(new NameStructure(types.next())).
                                getName().getLongName());
                // The built-in names are inserted in sorted position among the model types,
                // without void.
                addBaseTypes(false);
                openAssistant();
                return;
            }
        } catch (GoOnOrThrowsSymbolExpectedException gotsee) {
            // Keyword cases need no return: the try is the method's last statement, so leaving the
            // handler ends the method as the returns above do.
            if (gotsee.getPosition() >= currentPosition) {
                getAssistant().clear();
                getAssistant().addSelection("throws");
                openAssistant();
            }
        } catch (EndOfParameterListExpectedException eoplee) {
            if (eoplee.getPosition() >= currentPosition) {
                getAssistant().clear();
                // Only parameter modifiers are offered where the parameter list may end.
                addParameterModifiers();
                openAssistant();
            }
        } catch (ConcreteClassReferenceExpectedException ccree) {
            if (ccree.getPosition() >= currentPosition) {
                getAssistant().clear();
                Iterator<String> classes = model.iteratorOnConcreteClassKeys();
                while (classes.hasNext())
                    getAssistant().addSelection(
                        model.getType(new NameStructure(classes.next())).
                                getName().getLongName());
                openAssistant();
                return;
            }
        } catch (ModelSymbolExpectedException msee) {
            if (msee.getPosition() >= currentPosition) {
				getAssistant().clear();
				getAssistant().addSelection("model");
				openAssistant();
            }
        } catch (ClassOrServerSymbolExpectedException csee) {
            if (csee.getPosition() >= currentPosition) {
				getAssistant().clear();
				getAssistant().addSelection("class");
				getAssistant().addSelection("server");
				openAssistant();
            }
        } catch (ExtendsSymbolPossibleException espe) {
            if (espe.getPosition() >= currentPosition) {
				getAssistant().clear();
				getAssistant().addSelection("extends");
				openAssistant();
            }
        } catch (NameInNamedModifierExpectedException ninmee) {
            if (ninmee.getPosition() >= currentPosition) {
				getAssistant().clear();
				getAssistant().addSelection("leaf-view");
				getAssistant().addSelection("no-view");
				getAssistant().addSelection("server-only");
				getAssistant().addSelection("skip-view");
				openAssistant();
            }
        } catch (TypeStartSymbolExpectedException tssee) {
            if (tssee.getPosition() >= currentPosition) {
				getAssistant().clear();
				getAssistant().addSelection("abstract");
				getAssistant().addSelection("active");
				getAssistant().addSelection("class");
				getAssistant().addSelection("exception");
				getAssistant().addSelection("final");
				getAssistant().addSelection("fragment");
				getAssistant().addSelection("hierarchy");
				getAssistant().addSelection("interface");
				getAssistant().addSelection("part");
				getAssistant().addSelection("server");
				getAssistant().addSelection("server-only");
				getAssistant().addSelection("singleton");
				getAssistant().addSelection("string");
				getAssistant().addSelection("string-factory");
				getAssistant().addSelection("transient");
				openAssistant();
            }
        } catch (ClassHeadSymbolException chse) {
            if (chse.getPosition() >= currentPosition) {
				getAssistant().clear();
                if (chse.getType() == ClassHeadSymbolException.DECI) {
                    getAssistant().addSelection("covers");
				    getAssistant().addSelection("decorates");
    				getAssistant().addSelection("extends");
				    getAssistant().addSelection("implements");
                } else if (chse.getType() == ClassHeadSymbolException.ECI) {
                    getAssistant().addSelection("covers");
    				getAssistant().addSelection("extends");
				    getAssistant().addSelection("implements");
                } else if (chse.getType() == ClassHeadSymbolException.CI) {
                    getAssistant().addSelection("covers");
    				getAssistant().addSelection("implements");
                } else if (chse.getType() == ClassHeadSymbolException.I) {
    				getAssistant().addSelection("implements");
                } else if (chse.getType() == ClassHeadSymbolException.E) {
   				    getAssistant().addSelection("extends");
                }
				openAssistant();
            }
        } catch (HierarchyPossibleException eope) {
            // Unlike the other cases, this one opens without comparing positions.
            getAssistant().clear();
            getAssistant().addSelection("hierarchy");
            openAssistant();
        } catch (ParserException se) {
            // Any other parse failure offers nothing.
            master.doNothing();
        }
    }
    void openAssistant() {
    	master.prepareAssistantOpen();
        // The window goes at the caret's screen point: the view origin plus the caret offset,
        // moved down by StandardDistance; a null location falls back to the origin.
        Point fLoc = master.getSourceView().getLocationOnScreen();
        if (fLoc == null) fLoc = new Point(0, 0);
        Point rLoc = master.getSourceView().getCaret().getMagicCaretPosition();
        if (rLoc == null) rLoc = new Point(0, 0);
        double x = fLoc.getX() + rLoc.getX();
        double y = fLoc.getY() + rLoc.getY() + StandardDistance;
        Dimension screenSize =
            Toolkit.getDefaultToolkit().getScreenSize();
        double screenWidth = screenSize.getWidth();
        double screenHeight = screenSize.getHeight();
        int initialWidth = getAssistant().getWidth();
        int initialHeight = getAssistant().getHeight();
        // Clamps so the window stays on screen. Example: view at (1100, 200) and caret at (50, 30)
        // give x 1150 and y 250; on a 1280-wide screen 1150 + 300 exceeds it, so x becomes 980.
        if (x + initialWidth > screenWidth)
            x = screenWidth - initialWidth;
        if (y + initialHeight > screenHeight)
            y = screenHeight - initialHeight;
        getAssistant(). setLocation((int)x, (int)y);
        // Shown only when the prefix is ambiguous; a unique match is substituted without showing
        // the window.
        getAssistant().setVisibleOrSubstitute();
    }

    /**
     * Called through the master with the chosen name: removes the prefix range recorded by
     * complete_action, then inserts at its start, so Str at 39 with length 3 becomes String.
     */
    public void substitute(String name) {
		master.removeInCurrentText(currentPosition, currentLength);
		master.insertStringInCurrentText(currentPosition, name);
    }
	/**
	 * The add helpers use sorted insertion, so the written order does not matter; words already in
	 * the list are added again.
	 */
	void addAllFieldModifiers() {
		getAssistant().addSortedSelection("abstract");
		getAssistant().addSortedSelection("active");
		getAssistant().addSortedSelection("cached");
		getAssistant().addSortedSelection("client-as-string");
		getAssistant().addSortedSelection("database");
		getAssistant().addSortedSelection("derived");
		getAssistant().addSortedSelection("essential");
		getAssistant().addSortedSelection("event");
		getAssistant().addSortedSelection("final");
		getAssistant().addSortedSelection("indexed");
		getAssistant().addSortedSelection("leaf-view");
		getAssistant().addSortedSelection("no-view");
		getAssistant().addSortedSelection("observe");
		getAssistant().addSortedSelection("one-to-one");
		getAssistant().addSortedSelection("pre-initialize");
		getAssistant().addSortedSelection("prior");
		getAssistant().addSortedSelection("server-only");
		getAssistant().addSortedSelection("skip-view");
		getAssistant().addSortedSelection("sorted-view");
		getAssistant().addSortedSelection("specializable");
		getAssistant().addSortedSelection("symmetric");
		getAssistant().addSortedSelection("synchronized");
		getAssistant().addSortedSelection("system");
		getAssistant().addSortedSelection("transient");
	}
	void addAttributeFieldModifiers() {
		getAssistant().addSortedSelection("cached");
		getAssistant().addSortedSelection("client-as-string");
		getAssistant().addSortedSelection("derived");
		getAssistant().addSortedSelection("essential");
		getAssistant().addSortedSelection("final");
		getAssistant().addSortedSelection("indexed");
		getAssistant().addSortedSelection("leaf-view");
		// filtered is out of alphabetical order here, but sorted insertion still places it before
		// final.
		getAssistant().addSortedSelection("filtered");
		getAssistant().addSortedSelection("no-view");
		getAssistant().addSortedSelection("observe");
		getAssistant().addSortedSelection("one-to-one");
		getAssistant().addSortedSelection("pre-initialize");
		getAssistant().addSortedSelection("prior");
		getAssistant().addSortedSelection("server-only");
		getAssistant().addSortedSelection("skip-view");
		getAssistant().addSortedSelection("sorted-view");
		getAssistant().addSortedSelection("specializable");
		getAssistant().addSortedSelection("symmetric");
		getAssistant().addSortedSelection("transient");
	}
	void addOperationFieldModifiers() {
		getAssistant().addSortedSelection("abstract");
		getAssistant().addSortedSelection("active");
		getAssistant().addSortedSelection("database");
		getAssistant().addSortedSelection("event");
		getAssistant().addSortedSelection("no-view");
		getAssistant().addSortedSelection("server-only");
		getAssistant().addSortedSelection("synchronized");
		getAssistant().addSortedSelection("system");
	}
	/**
	 * withVoid adds void; capitalised names sort ahead of lowercase ones under compareTo, so void
	 * lands after them.
	 */
	void addBaseTypes(boolean withVoid) {
		getAssistant().addSortedSelection("Date");
		getAssistant().addSortedSelection("Integer");
		getAssistant().addSortedSelection("String");
		getAssistant().addSortedSelection("Fraction");
		getAssistant().addSortedSelection("Text");
		getAssistant().addSortedSelection("Timestamp");
		if (withVoid)
			getAssistant().addSortedSelection("void");
	}
	void addParameterModifiers() {
		getAssistant().addSortedSelection("final");
		getAssistant().addSortedSelection("checked");
		// Uppercase letters sort before lowercase under compareTo, so PASSWORD ends up ahead of
		// checked and final.
		getAssistant().addSortedSelection("PASSWORD");
	}
    /**
     * A null model turns completion off, since complete_action then returns at once.
     */
    public void setModel(Model model) {
        this.model = model;
    }

}
