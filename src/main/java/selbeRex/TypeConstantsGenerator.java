/*
 * Writes numeric constant declarations and returns them as text, one per line in the form NAME
 * constant number := n;. The six base types come first. Each persistent class follows, with its
 * own reachable fields after it, and then each persistent interface. Every type and field
 * contributes its getNo value under a name derived from its name.
 */
package selbeRex;

import java.util.Iterator;

import model.DateType;
import model.Field;
import model.FractionType;
import model.IntegerType;
import model.Model;
import model.NameStructure;
import model.StringType;
import model.SystemType;
import model.TextType;
import model.TimeStampType;
import model.Type;

class TypeConstantsGenerator extends Printer {

    private Model model;

    public TypeConstantsGenerator(Model model) {
        super();
        this.model = model;
        // Indentation is pushed once here and never popped, so every generated line shares this
        // level.
        pushStandardTabAndNewline();
    }

    public String generate() {
        generateBaseTypeConstants();
        generateClassConstants();
        generateInterfaceConstants();
        return result.toString();
    }

    private void generateClassConstants() {
        Iterator<Type> classes = model.iteratorOnPersistentClasses();
        while (classes.hasNext()) {
            model.Class current = (model.Class) classes.next();
            // A class's constant precedes its fields' constants, so each class and its attributes
            // appear together.
            generateType(current);
            generateAttributes(current);
        }
    }

    private void generateAttributes(model.Class clss) {
        Iterator<Field> attributes =clss.getOwnReachableFields(true, false).iterator();
        while (attributes.hasNext()) {
            Field current = attributes.next();
            generateField(current);
        }
    }

    private void generateInterfaceConstants() {
        Iterator<Type> interfaces = model.iteratorOnPersistentInterfaces();
        while (interfaces.hasNext()) {
            Type current = interfaces.next();
            generateType(current);
        }
    }

    private void generateField(Field field) {
        // Field constants are named from the field's schema name as produced by
        // OracleSchemaGenerator, so they line up with that schema's naming.
        NameStructure constantName = GeneratorConstants.generateNumberRepForAttribute(OracleSchemaGenerator.generateFieldName(field));
        //    NUMER$PHONENUMBER_OFFICE constant number := -111;
        append("    " +
                constantName +
                " constant number := " +
                field.getNo() +
                ";");
        newline();
    }


    private void generateBaseTypeConstants() {
        // The base types are written in this fixed order before any model type.
        generateType(IntegerType.getTheIntegerType());
        generateType(StringType.getTheStringType());
        generateType(DateType.getTheDateType());
        generateType(TextType.getTheTextType());
        generateType(TimeStampType.getTheTimeStampType());
        generateType(FractionType.getTheFractionType());
    }

    private void generateType(SystemType type) {
        // Type lines carry no extra leading spaces, while field lines add four on top of the
        // shared indent.
        append(GeneratorConstants.generateNumberRepForType(type.getName()) +
                " constant number := " +
                type.getNo() +
                ";");
        newline();
    }

}
