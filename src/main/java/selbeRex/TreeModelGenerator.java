/*
 * Writes four tree-navigation services for one model class: getChild, getChildCount, isLeaf and
 * getIndexOfChild. All output goes through a client that owns the buffer and indentation. Each
 * service walks the class's accessible fields, skips no-view fields, and dispatches on each
 * field's type with an anonymous visitor. Value types add nothing. A non-null single reference is
 * one child, or with skip-view it is replaced by the referenced object's own children. Collections
 * add one child per element. getIndexOfChild also skips client-as-string fields and dispatches on
 * the field's type, while the others use the client type.
 */
package selbeRex;

import java.util.Iterator;

import model.DateTypeReference;
import model.Field;
import model.FractionTypeReference;
import model.IntegerTypeReference;
import model.NameStructure;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceAbstractMany;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;

public class TreeModelGenerator {

    private TreeModelGeneratorClient client;
    private model.Class clss;
    /**
     * Field currently being visited. The anonymous visitors read it instead of taking a parameter,
     * so it must be assigned before each accept call.
     */
    private Field currentField;

    public TreeModelGenerator(TreeModelGeneratorClient client) {
        this.client = client;
        // The class is captured once, so the client must already know its class when this
        // generator is built.
        this.clss = client.getClss();
    }

    /**
     * Fixes the order of the four methods in the output. Each writes a complete method ending in a
     * newline.
     */
    public void generate() {
        generateGetChildService();
        generateGetChildCountService();
        generateIsLeafService();
        generateGetIndexOfChildService();
    }

    /**
     * These helpers only forward to the client, so generated text lands in the client's buffer at
     * the client's current indent.
     */
    private void append(String string) { client.append(string); }
    private void pushStandardTabAndNewline() { client.pushStandardTabAndNewline();}
    private void newline() {client.newline();}
    private void popTab() {client.popTab();}
    protected void pushStandardTab() {client.pushStandardTab();}

    private void generateGetChildService() {
        append(TreeAndTableModelConstants.GetChildService);
        pushStandardTabAndNewline();
        // index is declared only when object-valued fields exist, since only their code reads or
        // lowers it. originalIndex stays unchanged for the wrappers.
        if(clss.hasObjectValuedFields()) append("int index = originalIndex;");
        generateGetChildServiceFields();
        newline();
        // The generated method reaches this when index runs past every child slot.
        append("return null;");
        popTab();
        newline();
        append("}");
        newline();
    }

    private void generateGetChildServiceFields(){
        // Each field gets a run of slots in this order, and index is reduced past each run it does
        // not hit.
        Iterator<Field> fields = clss.getAllAccessibleFields(false).iterator();
        while(fields.hasNext()) {
            currentField = fields.next();
            // No-view fields get no slot here, and the count and leaf services skip them too, so
            // positions stay aligned.
            if (!currentField.isNoView())
                currentField.getClientType().accept(new TypeReferenceVisitor() {
                    // Value types are not tree children, so they emit nothing.
                    public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {}
                    public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {}
                    public void handleStringTypeReference(StringTypeReference stringTypeReference) {}
                    public void handleDateTypeReference(DateTypeReference reference) {}
                    public void handleTimeStampTypeReference(TimeStampTypeReference reference) {}
                    public void handleTextTypeReference(TextTypeReference reference) {}

                    public void handleUserTypeReference(UserTypeReference userTypeReference) {
                        newline();
                        String getter = GetterSetterGenerator.generateGetterName(currentField.getName()) + "()";
                        // With skip-view, the referenced object's children sit directly under this
                        // node. Example: with 3 such children and index 4, nothing is returned and
                        // index becomes 1 for the next field.
                        if (currentField.isSkipView()) {
                            //if(this.getBook()!=null && index < this.getBook().getTheObject().getChildCount()) return this.getBook().getTheObject().getChild(index);
                            //if(this.getBook!=null) index = index - this.getBook().getTheObject().getChildCount();
                            append("if(this." + getter + " != null && index < this." + getter + ".getTheObject()." + TreeAndTableModelConstants.GetChildCountServiceName + "())");
                            pushStandardTabAndNewline();
                            append("return this." + getter + ".getTheObject()." + TreeAndTableModelConstants.GetChildServiceName + "(index);");
                            popTab();
                            newline();
                            append("if(this." + getter + " != null) index = index - this." + getter + ".getTheObject()." + TreeAndTableModelConstants.GetChildCountServiceName + "();");
                        } else {
                            //if(index==0 && this.getBook()!= null) return new ViewAssociationInTree3000(this, originalIndex, (ViewRoot) this.getBook());
                            //if(this.getBook() != null) index = index - 1;
                            String wrapper = JavaTypesGenerator.generateAssociationInTreeWrapperName(currentField.getName(), currentField.getContainingType());
                            // Otherwise the reference is one slot. Index 0 returns a wrapper built
                            // with originalIndex, and index 2 becomes 1 for the next field. A null
                            // reference takes no slot.
                            append("if(index == 0 && this." + getter + " != null) return new " + wrapper + "(this, originalIndex, (ViewRoot)this." + getter + ");");
                            newline();
                            append("if(this." + getter + " != null) index = index - 1;");
                        }
                    }

                    public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany){
                        handleUserTypeReferenceManyOrMap(userReferenceTypeMany);
                    }

                    // A collection takes one slot per element. Example: size 2 and index 3 returns
                    // nothing and leaves index 1 for the next field, while index 1 returns a
                    // wrapper around element 1.
                    private void handleUserTypeReferenceManyOrMap(UserTypeReferenceAbstractMany userReferenceTypeMany){
                            String getter = GetterSetterGenerator.generateGetterName(currentField.getName()) + "()";
                            String wrapper = JavaTypesGenerator.generateAssociationInTreeWrapperName(currentField.getName(), currentField.getContainingType());
                            // if(index < this.getCourses().size()) return new ViewAssociationInTree3000(this, originalIndex,(ViewRoot) this.getCourses().get(index));
                            newline();
                            append("if(index < this." + getter + ".size()) return new " + wrapper + "(this, originalIndex, (ViewRoot)this." + getter + ".get(index));");
                            newline();
                            append("index = index - this." + getter + ".size();");
                    }

                    public void handleObserveManyReference(ObserveManyReference reference) {
                        // Observe-many is laid out like its underlying many reference.
                        handleUserTypeReferenceManyOrMap(reference.getManyReference());
                    }

                    public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
                        handleUserTypeReferenceManyOrMap(map);
                    }
                });
        }
    }

    private void generateGetChildCountService() {
        // Emits return 0 followed by one + term per child-bearing field, so a class without such
        // fields returns 0.
        append(TreeAndTableModelConstants.GetChildCountService);
        pushStandardTab();
        newline();
        append("return 0 ");
        // A second indent for the continuation lines of the sum. Both levels are popped before the
        // closing brace.
        pushStandardTab();
        generateGetChildCountReturnValue();
        append(";");
        popTab();
        popTab();
        newline();
        append("}");
        newline();
    }

    private void generateGetChildCountReturnValue() {
        Iterator<Field> attributes = clss.getAllAccessibleFields(false).iterator();
        while(attributes.hasNext()) {
            currentField = attributes.next();
            if(! currentField.isNoView()) {
                currentField.getClientType().accept(new TypeReferenceVisitor() {

                    public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
                    }

                    public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
                    }

                    public void handleStringTypeReference(StringTypeReference stringTypeReference) {
                    }

                    public void handleUserTypeReference(UserTypeReference userTypeReference) {
                        //+ (this.getBook() == null ? 0 :  1) + (this.getBook()==null ? 0 : this.getBook().getTheObject().getChildCount())
                        newline();
                        // For a field book this emits + (this.getBook() == null ? 0 : 1), with the
                        // target's getChildCount() in place of 1 under skip-view. This matches the
                        // slots used by getChild.
                        append("+ (this." + GetterSetterGenerator.generateGetterName(currentField.getName()) + "() == null "
                                + "? 0 "
                                + ": " + (
                                (currentField.isSkipView()) ?
                                "this." + GetterSetterGenerator.generateGetterName(currentField.getName()) + "().getTheObject()." + TreeAndTableModelConstants.GetChildCountServiceName + "()"
                                : "1"
                        )
                                + ")"
                        );
                    }

                    public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany){
                        handleUserTypeReferenceManyOrMap(userReferenceTypeMany);
                    }

                    private void handleUserTypeReferenceManyOrMap(UserTypeReferenceAbstractMany userReferenceTypeMany){
                        newline();
                        // Each collection adds its size, matching its per-element slots in
                        // getChild.
                        append("+ (this." + GetterSetterGenerator.generateGetterName(currentField.getName()) + "()" + ".size())");
                    }

                    public void handleObserveManyReference(ObserveManyReference reference) {
                        handleUserTypeReferenceManyOrMap(reference.getManyReference());
                    }

                    public void handleDateTypeReference(DateTypeReference reference) {
                    }

                    public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
                    }

                    public void handleTextTypeReference(TextTypeReference reference) {
                    }

					public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
						handleUserTypeReferenceManyOrMap(map);
					}
                });
            }
        }
    }

    private void generateIsLeafService() {
        // Emits either an unconditional true or true joined with one && term per child-bearing
        // field.
        append(TreeAndTableModelConstants.IsLeafService);
        pushStandardTab();
        newline();
        if (clss.hasObjectValuedFields()) {
            // The client hook runs only for classes with object-valued fields, and before the
            // return expression is written.
            client.handleIsLeaf();

            // The node is a leaf only if every plain reference is null, every skip-view target is
            // null or a leaf, and every collection is empty.
            append("return true ");
            pushStandardTab();
            generateIsLeafReturnValue();
            append(";");
            popTab();
        } else {
            // Classes without object-valued fields get an unconditional true.
            append("return true;");
        }
        popTab();
        newline();
        append("}");
        newline();
    }

    private void generateIsLeafReturnValue() {
        Iterator<Field> attributes = clss.getAllAccessibleFields(false).iterator();
        while(attributes.hasNext()) {
            currentField = attributes.next();
           if (! currentField.isNoView()) {
               currentField.getClientType().accept(new TypeReferenceVisitor() {
                   public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
                   }

                   public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
                   }

                   public void handleStringTypeReference(StringTypeReference stringTypeReference) {
                   }

                   public void handleUserTypeReference(UserTypeReference userTypeReference) {
                       // && (this.getBook()==null ? true : this.getBook().getTheObject().isLeaf()
                       newline();
                       // A non-null plain reference yields false because it is one child. Under
                       // skip-view the answer defers to the target's isLeaf.
                       append("&& (this." + GetterSetterGenerator.generateGetterName(currentField.getName()) + "() == null "
                               + "? true "
                               + ": " + (
                               (currentField.isSkipView()) ?
                               "this." + GetterSetterGenerator.generateGetterName(currentField.getName()) + "().getTheObject()." + TreeAndTableModelConstants.IsLeafServiceName + "()"
                               : "false"
                       )
                               + ")"
                       );
                   }

                   public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany){
                       handleUserTypeReferenceManyOrMap(userReferenceTypeMany);
                   }

                   private void handleUserTypeReferenceManyOrMap(UserTypeReferenceAbstractMany userReferenceTypeMany){
                       newline();
                       // A non-empty collection means at least one child, so the node is not a
                       // leaf.
                       append("&& (this." + GetterSetterGenerator.generateGetterName(currentField.getName()) + "()" + ".size() == 0)");
                   }

                   public void handleObserveManyReference(ObserveManyReference reference) {
                       handleUserTypeReferenceManyOrMap(reference.getManyReference());
                   }

                   public void handleDateTypeReference(DateTypeReference reference) {
                   }

                   public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
                   }

                   public void handleTextTypeReference(TextTypeReference reference) {
                   }

				public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
					handleUserTypeReferenceManyOrMap(map);
				}
               });
           }
        }
    }

    /**
     * Emits a linear search that counts slots field by field and returns the slot whose entry
     * equals child, or -1 if none does.
     */
    private void generateGetIndexOfChildService() {
        append(TreeAndTableModelConstants.GetIndexOfChildService);
        pushStandardTab();
        newline();
        if (clss.hasObjectValuedFields()) {
            // result is declared only when some field can emit code that reads it.
            append("int result = 0;");
        }
        Iterator<Field> attributes = clss.getAllAccessibleFields(false).iterator();
        while(attributes.hasNext()){
            currentField = attributes.next();
            // Client-as-string fields are skipped here, and dispatch uses the field's own type
            // rather than its client type, unlike the other three services.
            if (! currentField.isNoView() && ! currentField.isClientAsString()) {
                currentField.getType().accept(new TypeReferenceVisitor() {
                    public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference) {
                    }

                    public void handleFractionTypeReference(FractionTypeReference fractionTypeReference) {
                    }

                    public void handleStringTypeReference(StringTypeReference stringTypeReference) {
                    }

                    public void handleUserTypeReference(UserTypeReference userTypeReference) {
                        String getter = GetterSetterGenerator.generateGetterName(currentField.getName()) + "()";
                        // Skip-view emits a loop over the target's children, with a loop variable
                        // named from the getter plus Index. It counts one slot per child and
                        // returns the running slot on the first equal one.
                        if (currentField.isSkipView()) {
                            String getterIndex = GetterSetterGenerator.generateGetterName(currentField.getName()) + "Index";
                            newline();
                            append("if(this." + getter + " != null) for(int " + getterIndex + " = 0; " + getterIndex + " < this." + getter + ".getTheObject()." + TreeAndTableModelConstants.GetChildCountServiceName + "(); " + getterIndex + "++){");
                            pushStandardTab();
                            newline();
                            append("if(this." + getter + ".getTheObject()." + TreeAndTableModelConstants.GetChildServiceName + "(" + getterIndex + ").equals(child)) return result;");
                            newline();
                            append("result = result + 1;");
                            popTab();
                            newline();
                            append("}");
                        } else {
                        // if(this.getBook() != null && this.getBook().equals(child)) return result;
                        // if(this.getBook() != null) result = result + 1;
                        newline();
                        // A plain reference is one slot, compared with equals on the referenced
                        // object itself. A null reference takes no slot.
                        append("if(this." + getter + " != null && this." + getter + ".equals(child)) return result;");
                        newline();
                        append("if(this." + getter + " != null) result = result + 1;");
                        }
                    }

                    public void handleUserTypeReferenceMany(UserTypeReferenceMany userReferenceTypeMany){
                        handleUserTypeReferenceManyOrMap(userReferenceTypeMany);
                    }

                    public void handleObserveManyReference(ObserveManyReference reference) {
                        handleUserTypeReferenceManyOrMap(reference.getManyReference());
                    }

                    public void handleDateTypeReference(DateTypeReference reference) {
                    }

                    public void handleTimeStampTypeReference(TimeStampTypeReference reference) {
                    }

                    public void handleTextTypeReference(TextTypeReference reference) {
                    }

					public void handleUserTypeReferenceMap(UserTypeReferenceMap map) {
						handleUserTypeReferenceManyOrMap(map);
					}

					// Walks the collection with an iterator named from the getter plus Iterator.
					// It returns the running slot on the first element equal to child, otherwise
					// adding one per element.
					private void handleUserTypeReferenceManyOrMap(UserTypeReferenceAbstractMany userReferenceTypeMany) {
                        NameStructure getterName = GetterSetterGenerator.generateGetterName(currentField.getName());
                        String getter = getterName + "()";
                        String getterIterator = getterName + "Iterator";
                        // java.util.Iterator<?> coursesIterator = this.getCourses().iterator();
                        newline();
                        append("java.util.Iterator<?> " + getterIterator + " = this." + getter + ".iterator();");
                        // while(coursesIterator.hasNext()){
                        newline();
                        append("while(" + getterIterator + ".hasNext()){");
                        pushStandardTab();
                        // if(coursesIterator.next().equals(child)) return result;
                        newline();
                        append("if(" + getterIterator + ".next().equals(child)) return result;");
                        // result = result + 1;
                        newline();
                        append("result = result + 1;");
                        popTab();
                        newline();
                        append("}");

                    }
                });
            }
        }
        newline();
        // Emitted after all fields, so it is reached only when no slot matched.
        append("return -1;");
        popTab();
        newline();
        append("}");
        newline();
    }

}
