/*
 * Produces the Java source text of a field's setter body, choosing the form by visiting the
 * field's type reference. generate stores the persistence and debug flags, then dispatches. Scalar
 * types and many-references share generateBaseSetter: an optional string-restriction check, a
 * facade call that writes the new value to the database, then the field assignment. Single user
 * references get a longer sequence: null and self checks, hierarchy cycle checks, an early return
 * on an unchanged value, a final-field guard, observer deregistration, the proxy assignment,
 * storing and re-registration. Map types raise an Error.
 */
package selbeRex;

import java.util.Iterator;

import model.DateTypeReference;
import model.Field;
import model.FractionTypeReference;
import model.HierarchyReference;
import model.IntegerTypeReference;
import model.ModelConstants;
import model.NameStructure;
import model.ObserveManyReference;
import model.StringTypeReference;
import model.StringTypeRestriction;
import model.SystemType;
import model.TextTypeReference;
import model.TimeStampTypeReference;
import model.Type;
import model.TypeReferenceVisitor;
import model.UserTypeReference;
import model.UserTypeReferenceMany;
import model.UserTypeReferenceMap;
import model.operation.Operation;

class SetterExpression extends Printer implements TypeReferenceVisitor
{
    /**
     * Type that owns the setter; it decides whether persistence calls are emitted and names the
     * facade.
     */
    private Type clss;
    private Field field;
    /**
     * Set by each generate call and read by the visitor handlers, so it has no meaning before
     * generate runs.
     */
    private boolean forPersistence;
    private boolean forDebug;
    
    
    /**
     * Two tab levels are pushed here, so every generated line starts two standard indents deep.
     */
    protected SetterExpression(Type clss, Field field)
    {
	this.field = field; this.clss = clss;
	pushStandardTab(); pushStandardTab();
    }
    
    protected String generate(boolean forPersistence, boolean forDebug)
    {
	// The flags must be stored before accept, because the handlers read them while emitting text.
	this.forPersistence = forPersistence; this.forDebug = forDebug;
	field.getType().accept(this);
	// Drops the trailing newline left by the last handler, so the caller decides how the body
	// ends.
	removeLastNewline();
	return result.toString();
    }
    
    /**
     * The statements are emitted in a fixed order: validate, persist, assign. A value rejected by
     * the restriction never reaches the facade or the field.
     */
    private void generateBaseSetter()
    {
	// The regular-expression check is emitted only in the persistence variant and only when the
	// field's type definition is a string restriction.
	if(this.forPersistence && field.getType().getDefinition().isStringRestriction())
	{
	    StringTypeRestriction restriction = 
		    (StringTypeRestriction)field.getType().getDefinition();
	    append("if( ! " + GeneratorConstants.CompleteRegularExpressionManagerName + "." + 
		              restriction.getName().firstToLowerCase() + "." + "check( newValue ) ) throw new " + GeneratorConstants.RestrictionExceptionName + "(" + GeneratorConstants.CompleteRegularExpressionManagerName + "."  + restriction.getName().firstToLowerCase()  + ".toString());");    
	    newline();
	}
	// Exception types and transient fields get no database write, only the assignment.
	if(!clss.isException() && !field.isTransient())
	{
	    append("if(!this." + ModelConstants.DelayedPersistenceTestName + "()) ");
	    append("ConnectionHandler.getTheConnectionHandler().the" + OraclePackageGenerator.generateFacadeName(clss.getName()) + "." + OraclePackageGenerator.generateSetterName(field.getName()) + "(this.getId(), newValue);");
	    newline();
	}
	append("this." + field.getName() + " = newValue;");
	newline();
    }
    
    
    @Override
    public void handleStringTypeReference(StringTypeReference stringTypeReference)
    {
	generateBaseSetter();
    }

    @Override
    public void handleTextTypeReference(TextTypeReference reference)
    {
	generateBaseSetter();
    }

    @Override
    public void handleDateTypeReference(DateTypeReference reference)
    {
	generateBaseSetter();
    }
    
    @Override
    public void handleTimeStampTypeReference(TimeStampTypeReference reference)
    {
	generateBaseSetter();
    }
    

    @Override
    public void handleIntegerTypeReference(IntegerTypeReference integerTypeReference)
    {
	generateBaseSetter();
    }

    @Override
    public void handleFractionTypeReference(FractionTypeReference fractionTypeReference)
    {
	generateBaseSetter();
    }
    
    @Override
    public void handleUserTypeReference(UserTypeReference userTypeReference)
    {
	 // The generated code works on the parameter named newValue, which becomes a decoratee getter
	 // call when the field is a decorator.
	 NameStructure fieldName = field.getName();
	 NameStructure abstractFieldTypeName = 
	     JavaTypesGenerator.generateAbstractName(field.getType().getDefinition(),forPersistence);
	 String newValueParameter = "newValue";
	 
	  append("if (" + newValueParameter + " == null) throw new " + GeneratorConstants.PersistenceExceptionName + "(\"Null values not allowed!\", 0);");
	  newline();
	  // When the field is flagged isThis, assigning the object itself stores null and returns
	  // before any cycle check or persistence.
	  if(field.isThis())
	  {
	      append("if (" + newValueParameter + ".equals(this)){");
	      pushStandardTabAndNewline();
	      append("this." + field.getName() + " = null;");
	      newline();
	      append("return;");
	      popTab();
	      newline();
	      append("}");
	      newline();
	  }
	  if(field.isDecorator()) newValueParameter += "." + 
	    GetterSetterGenerator.generateGetterName(ModelConstants.DecorateeFieldName) + "()";	  
	  // For each hierarchy of the field, a check is emitted that throws the standard cycle
	  // exception when the new value already contains this object. Internal observers test the
	  // master of this object instead.
	  Iterator<HierarchyReference> hierarchies = field.getHierarchies().iterator();
	  while(hierarchies.hasNext())
	  {
	      HierarchyReference current = hierarchies.next();
	      NameStructure containsOperationName =  Operation.getHierarchyContainsOperationName(current.getDefinition());
	      String thisDenoter = "getThis()";
	      if(field.isInternalObserver())
		  thisDenoter += "." + GetterSetterGenerator.generateGetterName(ModelConstants.MasterName) + "()";
	      append("if (" + newValueParameter + "." + containsOperationName + 
		                "(" + thisDenoter + ")) " + GeneratorConstants.generateStandardCycleThrow(current.getDefinition())+ ";");
	      newline();	      
	  }
	  // An unchanged value returns early, so no deregistration, database write or registration
	  // happens.
	  append("if(" + newValueParameter + ".equals(this." + fieldName + ")) return;");
	  newline();
	  if(field.isFinal())
	  {
	      // Exception types read the getter on this; other types read it on getThis().
	      append("if(" + (field.getContainingType().isException()?"this":"getThis()") + "." + GetterSetterGenerator.generateGetterName(field.getName()) + "() != null)");
	      append("throw new " + GeneratorConstants.PersistenceExceptionName + "(\"Final field " + field.getName() + " in type " + clss.getName() + " has been set already!\",0);");
	      newline();
	  }
	  // The old value is deregistered from this observer before the field changes; decorator
	  // fields cast it and unwrap its decoratee first.
	  if(field.isInternalObserver())
	  {
	      String cast = "";
	      String getDecoratee = "";
	      if(field.isDecorator())
	      {
		  cast = "(" + abstractFieldTypeName + ")";
		  getDecoratee = "." + GetterSetterGenerator.generateGetterName(ModelConstants.DecorateeFieldName) + "()";
	      }
	      append( abstractFieldTypeName + " oldValue = " + cast + " this." + 
			        GetterSetterGenerator.generateGetterName(fieldName) + "()" + getDecoratee + ";");
	      newline();
	      append("if (oldValue != null) ");
	      append("oldValue." + Operation.DeregisterOperationName + "(this);");
	      newline();
	  }
	  // Decorator field types are assigned directly. Other types are replaced by a proxy built
	  // from the new value's id and class id; in debug output the proxy is unwrapped twice with
	  // getTheObject.
	  if(field.getType().getDefinition().isDecorator())
	      append("this." + fieldName + " = " + newValueParameter + ";");
	  else 
	  {
	      append("long objectId = " + newValueParameter + ".getId();");
	      newline();
	      append("long classId = " + newValueParameter + ".getClassId();");
	      newline();
	      SystemType fieldType = field.getType().getDefinition();
	      NameStructure abstractFieldType =   JavaTypesGenerator.generateAbstractName(fieldType, true);
	      append("this." + fieldName + " = " + "(" + abstractFieldType + ")PersistentProxi.createProxi(objectId, classId)" + (forDebug?".getTheObject().getTheObject()":"") + ";");
	  }
	  // For decorator fields this cast restores the abstract field type on the value passed to the
	  // facade setter.
	  String decorateeCast = "";
	  if(field.isDecorator())
	      decorateeCast = "(" + 
	    JavaTypesGenerator.generateAbstractName(field.getType().getDefinition(), forPersistence)
	    + ")";

	  // Unless persistence is delayed, the new value is stored first, so it exists before this
	  // object's facade setter refers to it.
	  if(!clss.isException() && !field.isTransient())
	  {
	      newline();
	      append("if(!this." + ModelConstants.DelayedPersistenceTestName + "()){");
	      pushStandardTabAndNewline();
	      append(newValueParameter + "." + ModelConstants.StoreOperationName + "();");
	      newline();
	      append("ConnectionHandler.getTheConnectionHandler().the" + OraclePackageGenerator.generateFacadeName(clss.getName()) +
		     "." + OraclePackageGenerator.generateSetterName(fieldName) + 
		     	              "(this.getId(), " + decorateeCast + newValueParameter + ");");
	      popTab();
	      newline();
	      append("}");
	  }	  
	  // Registration comes after assignment and persistence, which mirrors the deregistration done
	  // before the change.
	  if(field.isInternalObserver())
	  {
	      newline();
	      append(newValueParameter + "." + Operation.RegisterOperationName + "(this);");
	  }
	  // Pops one indentation level before the final newline.
	  popTab();
	  newline();
    }


    @Override
    public void handleObserveManyReference(ObserveManyReference reference)
    {
	// An observe-many reference produces the same setter as a single user reference.
	handleUserTypeReference(reference);
    }


    @Override
    public void handleUserTypeReferenceMany(
	    UserTypeReferenceMany userReferenceTypeMany)
    {
	generateBaseSetter();
    }


  
    @Override
    public void handleUserTypeReferenceMap(UserTypeReferenceMap map)
    {
	// Map fields must never reach this generator; calling it for one fails with an Error.
	throw new Error("SetterExpression shall not be called for map types!");
    }

}
