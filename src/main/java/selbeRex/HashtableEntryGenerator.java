/*
 * Emits, through a Printer, the generated Java code that stores one field's value in a map named
 * result, for use inside a generated toHashtable method. generate records the field, visits its
 * client type, and finishes with a newline. Each handler reads that recorded field, so generate
 * must run first, and one instance handles one field at a time. Base-typed fields become a single
 * put call. Single references become a null check plus a recursive toHashtable call, and many and
 * map references share one routine that builds a vector-producing call. The emitted code expects
 * result, allResults, depth, essentialLevel, forGUI and tdObserver to be in scope.
 */
package selbeRex;

import model.DateTypeReference;
import model.Field;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.ModelConstants;
import model.NameStructure;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.TypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;
import model.operation.Operation;

/**
 * A printvisitor for field, to generate a java-style class
 *   implementation. The result is that this visitor
 *   will print an entry to a hashtable, collecting the populated
 *   fields of the type.
 */
class HashtableEntryGenerator implements TypeReferenceVisitor {

/**
 * Receives all output; each pushStandardTabAndNewline issued by a handler is matched by a popTab
 * before the handler returns, so indentation stays balanced across fields.
 */
private Printer client;

    /**
     * Both set by generate and read by every handler; stale values from the previous field stay
     * here until generate is called again.
     */
    private Field field;
    private TypeReference type;

    //**** Constructor *********************************

    public HashtableEntryGenerator(Printer client) {
        this.client = client;
    } // HashtableEntryGenerator

    //**** Interface ************************************

    public void generate(Field field) {
        this.field = field;
        // The handler is chosen by the field's client type, not by getType, so a field is rendered
        // according to that type.
        type = field.getClientType();
        type.accept(this);
        client.newline();
    } // generate

    //**** Local helpers ********************************

    public void handleStringTypeReference(StringTypeReference stringTypeReference) {
        handleStringTypes();
    } // end handleStringTypeReference

    public void handleTextTypeReference(TextTypeReference reference) {
        handleStringTypes();
    } // end handleTextTypeReference

    private void handleStringTypes() {

        // Fields flagged isClientAsString are read through their as-string operation, all others
        // through their plain getter; both forms end in an empty call "()" after "this.".
        String accessField =
                field.isClientAsString() ?
                        Operation.generateAsStringOperationName(field) + "()" :
                        GetterSetterGenerator.generateGetterName(field.getName()) + "()";

        client.append("result.put(\"" + field.getName() + "\", this." + accessField + ");");
    } // handleStringTypes

    public void handleDateTypeReference(DateTypeReference dateTypeReference) {

        // Dates are put exactly as the getter returns them, with no string conversion, unlike
        // integers and fractions.
        client.append("result.put(\"" + field.getName() + "\", this." +
                GetterSetterGenerator.generateGetterName(field.getName()) + "()" +
                ");");

    } // handleDateTypeReference

    public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
        client.append("result.put(\"" + field.getName() + "\", this." +
                GetterSetterGenerator.generateGetterName(field.getName()) + "()" +
                ");");
    } // handleTimeStampTypeReference

    public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {

        // The integer getter result is boxed with new Long(...) and turned into a string, so the
        // map holds text rather than a number.
        client.append("result.put(\"" + field.getName() + "\", new Long(this." +
                GetterSetterGenerator.generateGetterName(field.getName()) + "()" +
                ").toString());");

    } // handleIntegerTypeReference

    public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {

        // Fractions are stored as the text from calling toString on the getter result.
        client.append("result.put(\"" + field.getName() + "\", this." +
                GetterSetterGenerator.generateGetterName(field.getName()) + "()" +
                ".toString());");

    } // end handleFractionTypeReference

    public void handleUserTypeReference(UserTypeReference userTypeReference) {

        // Transient-derived fields have getters that take an argument, so the emitted getter call
        // passes tdObserver.
        boolean isTransientDerived = field.isTransientDerived();
        NameStructure fieldName = field.getName();
        // Declares a local in the generated code that has the field's own name, cast to
        // AbstractPersistentRoot so that createProxiInformation, toHashtable and
        // hasEssentialFields can be called on it.
        client.append("AbstractPersistentRoot " +
                fieldName +
                " = (" +
                "AbstractPersistentRoot" +
                ")this." +
                GetterSetterGenerator.generateGetterName(fieldName) +
                "(" +
                (isTransientDerived ? "tdObserver" : "") +
                ")" +
                ";");
        client.newline();
        // A null reference puts nothing into result and starts no recursion.
        client.append("if (" + fieldName + " != null) {");
        client.pushStandardTabAndNewline();
        // The stored entry is the proxy information of the referenced object, given the leaf-view
        // flag and whether the current essentialLevel is zero.
        client.append("result.put(\"" +
                fieldName +
                "\", " +
                fieldName + ".createProxiInformation(" + (field.isLeafView() ? "true" : "false") + ", " + "essentialLevel" + " == 0)" +
                ");");

        client.newline();
        // While depth is above 1, recursion continues with one level less: depth 3 calls the child
        // with 2, and depth 1 falls into the else branch.
        client.append("if(depth > 1) {");
        client.pushStandardTabAndNewline();
        client.append(fieldName + "." + "toHashtable" +
                "(allResults, " + "depth" + " - 1, " + "essentialLevel" +
                ", forGUI" + ", true " + //treat specially
                ", tdObserver);");

        client.popTab();
        client.newline();
        client.append("}else{");
        client.pushStandardTabAndNewline();
        // At the depth limit, essential fields are still expanded with the same depth and
        // essentialLevel raised by one, so each essential hop is counted on the level and not on
        // depth.
        if (field.isEssential()) {
            client.append(fieldName + "." + "toHashtable" +
                    "(allResults, " + "depth" + ", " + "essentialLevel" +
                    " + 1" + ", forGUI" + ", true" + ", tdObserver);");
        } else {
            // A non-essential reference at the limit is expanded only for the GUI and only if the
            // target has essential fields, and the nested call passes forGUI as false.
            client.append("if(forGUI && " +
                    fieldName + ".hasEssentialFields())" +
                    fieldName + "." + "toHashtable" +
                    "(allResults, " +
                    "depth" +
                    ", " +
                    "essentialLevel" +
                    " + 1" +
                    ", " + "false" +
                    ", " + "true" +
                    ", tdObserver);");
        }
        // Two pops close the else block and the null check, matching the two pushes made above.
        client.popTab();
        client.newline();
        client.append("}");
        client.popTab();
        client.newline();
        client.append("}");
    } // end handleUserTypeReference

    public void handleObserveManyReference(ObserveManyReference reference) {
        // Observe-many references produce the same output as a single user reference.
        handleUserTypeReference(reference);
    } // handleObserveManyReference

    public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany) {

        handleAbstractManyReference(false);

    } // end handleUserTypeReferenceMany

    /**
     * Builds one put call whose value is a vector-producing call (GetVectorName) on the
     * collection. The map flag separates map fields from list fields.
     */
    private void handleAbstractManyReference(boolean map) {
        String depth = "depth";
        String essential = "essentialLevel";
        boolean isTransientAndDerived = field.isTransient() && field.isDerived();
        boolean isEssential = field.isEssential();
        // For essential or transient-derived fields, the emitted expression raises a depth of 1 or
        // less by one, so the collection still expands one level. Depth 1 gives 2 and depth 3
        // stays 3; other fields pass depth unchanged.
        String recursiveDepth = ((!isEssential && !isTransientAndDerived) ?
                depth :
                "(" + depth + " > 1 ? " + depth + " : " + depth + " + 1)");
        // For essential fields essentialLevel is raised only when depth is 1 or less: depth 1 with
        // level 0 passes 1, and depth 2 passes 0.
        String recursiveEssentialLevel = (field.isEssential() ?
                "(" + depth + " > 1 ? " + essential + " : " + essential + " + 1)" :
                essential);
        // Derived fields are never treated as decorators. An observer field counts as one when the
        // type it had before observer adaptation is defined as a decorator.
        boolean decorator = (!field.isDerived() &&
                (field.isDecorator() ||
                        (field.isObserver() &&
                                field.getOriginalTypeBeforeObserverAdapter().getDefinition().isDecorator())));
        boolean filtered = field.isFiltered();
        String filterIndirectionPrefix =
                (filtered ?
                        GetterSetterGenerator.generateFilterName(field.getName()) + "(" :
                        "");
        // The filter call wraps the whole access. A list result needs getList() before the vector
        // call, while a map result is used directly.
        String filterIndirectionSuffix =
                (filtered ?
                        (map ?
                                ")." :
                                "getList())."
                        ) :
                        "");
        // A non-decorator map is traversed through getValues(). When filtered, the trailing dot
        // comes from the filter suffix ")." instead, giving filterName(this.getter().getValues()).
        String indirection =
                (map && !decorator) ?
                        "getValues()" + (filtered ? "" : ".") ://do not forget to traverse the vector
                        "";// within the filter
        boolean isTransientDerived = field.isTransientDerived();
        // The getter ends with a dot so that the next segment can be chained onto it. Observer
        // fields add one more hop through the observee's getter.
        String getter =
                GetterSetterGenerator.generateGetterName(field.getName()) +
                        "(" +
                        (isTransientDerived ? "tdObserver" : "")
                        + ")."
                        + (field.isObserver() ? GetterSetterGenerator.generateGetterName(ModelConstants.ObserverClassObserveeFieldName) + "()." : "");

        // Decorator fields replace the whole getter chain with a decorator-specific accessor,
        // which drops the tdObserver argument and the observee hop.
        if (decorator) {
            if (map) {//we cannot traverse with the generic map routine but have to
                // access the specially created vectorof map values of the decorator
                getter = ModelConstants.generateDecoratorValuesMapName(field.getName()) + "().";
            } else {
                getter = ModelConstants.generateFetchDecoratorManyName(field.getName()) + "().";
            }
        }

        // Concatenates prefix, this., getter, indirection, suffix and the vector call. A filtered
        // list becomes filterName(this.getter().getList()).vectorName(allResults, depthExpr,
        // levelExpr, forGUI, tdObserver, leaf, essentialLevel == 0).
        String getVectorString =
                filterIndirectionPrefix +
                        "this." + getter +
                        indirection +
                        filterIndirectionSuffix +
                        (ModelConstants.GetVectorName) +
                        "(" +
                        "allResults, " +
                        recursiveDepth +
                        ", " +
                        recursiveEssentialLevel +
                        ", " +
                        "forGUI, " +
                        "tdObserver, " +
                        (field.isLeafView() ? "true" : "false") +
                        ", " +
                        "essentialLevel" + " == 0)";

        client.append("result.put(\"" + field.getName() + "\", " +
                getVectorString +
                ");");
    } // handleAbstractManyReference


    public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
        // Map fields share the many-reference routine with map set, which adds getValues() and
        // chooses the decorator values accessor.
        handleAbstractManyReference(true);
    } // handleUserTypeReferenceMap
}// HashtableEntryGenerator
