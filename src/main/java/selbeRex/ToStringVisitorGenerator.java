/*
 * Builds the source of an abstract visitor class named ToString$Visitor in the model's visitor
 * package. It extends the standard visitor of the model's Anything interface. The constructor
 * looks up the Anything type once. generate then writes the package, import and class frame, and
 * places inside it one abstract handle declaration for each subclass of Anything that needs a
 * toString. Text accumulates in the inherited result buffer and is returned as a string.
 */
package selbeRex;

import java.util.Iterator;

import model.Model;
import model.ModelConstants;
import model.Type;

public class ToStringVisitorGenerator extends Printer {

    private Type anything;

    public ToStringVisitorGenerator(Model model) {
        anything = (Type) model.getType(ModelConstants.AnythingInterfaceName);
    }

    public String generate() {
        generateVisitor();
        return result.toString();
    }

    private void generateVisitor() {
        newline();
        append("package " + GeneratorConstants.ModelPackageName + "." + GeneratorConstants.VisitorPackageName + ";");
        newline();
        newline();
        append("import " + GeneratorConstants.PersistencePackageName + ".*;");
        newline();
        newline();
        // The superclass name is derived from the Anything type, so the generated class inherits
        // every handle method of the standard visitor.
        append("public abstract class ToString$Visitor extends " + JavaTypesGenerator.generateStandardVisitorName(anything, true));
        append("{");
        // Pushed here and popped after the declarations, so each declaration sits one level inside
        // the class body.
        pushStandardTabAndNewline();
        newline();
        generateHandleOperations();
        popTab();
        newline();
        append("}");
        newline();
    }

    private void generateHandleOperations() {
        // Every element is cast to model.Class below, so this iteration must yield only classes.
        Iterator<Type> classes = anything.iteratorOnAllSubClasses(true, false);
        while (classes.hasNext()) {
            model.Class current = (model.Class) classes.next();
            // Classes that do not need a toString get no abstract handler here.
            if (current.needsToString()) {
                generateHandleOperations(current);
            }
        }
    }

    /**
     * Writes one declaration per class, named and typed from the class, matching the example in
     * the comment below.
     */
    private void generateHandleOperations(Type clss) {
        // public abstract void handleApples(Apples value) throws PersistenceException;
        append("public abstract void " + VisitorGenerator.generateHandleOperationName(clss) +
                "(" + JavaTypesGenerator.generateAbstractName(clss, true) + " " +
                        VisitorGenerator.generateParameterName(clss) + ") throws " + GeneratorConstants.PersistenceExceptionName +";");
        newline();
    }
}
