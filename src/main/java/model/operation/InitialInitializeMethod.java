/*
 * Generates the initialization method body for a model class. getMethod optionally emits a setThis
 * cast, then opens a block that runs only when the object equals This. Inside that block it
 * concatenates four parts in a fixed order: creation of delegatee objects for every transitively
 * covered class, setters that attach the directly covered delegatees to this, setters that link
 * each delegatee to its own covered delegatees recursively, and assignment of constructor
 * parameters from the final transport map. The order matters because the setter lines use local
 * variables that the creation lines declare.
 */
package model.operation;

import java.util.Iterator;

import model.ClassReference;
import model.Field;
import model.ModelConstants;
import model.NameStructure;
import model.Type;

import selbeRex.GeneratorConstants;
import selbeRex.GetterSetterGenerator;
import selbeRex.JavaFacadeGenerator;
import selbeRex.JavaTypesGenerator;
import selbeRex.RealClassGenerator;

public class InitialInitializeMethod extends AbstractMethod
{
	/**
	 * The class whose initialization body is generated; every generation step reads its covered
	 * classes or fields.
	 */
	private model.Class clss;
	
	public InitialInitializeMethod (model.Class clss)
	{
		super ();
		this.clss = clss;
	}

	@Override
    public String getMethod ()
	{
		String result = "";
		// Classes in the transaction or meta system get no setThis call. For all others, This is
		// cast to the class's abstract name before it is stored.
		if (!this.clss.belongsToTransactionOrMetaSystem())
		{
			result += new StringBuilder("this.").append("setThis((")
					                            .append(JavaTypesGenerator.generateAbstractName(this.clss, true))
		                                        .append(")This);").toString();
		}
		// Everything appended after this runs in the generated code only when the object is its
		// own This; the closing brace is appended last.
		result += "\n\t\tif(this.equals(This)){";
		result += this.generateDependentObjectsCreation ();
		result += this.generateOwnThisSetter ();
		result += this.generateDependentThisSetter ();
		result += this.generateInitializationOfParameterInCreate ();
		result += "\n\t\t}";
		return result;
    }
	
	private String generateInitializationOfParameterInCreate ()
	{
		String result = "";
		// Singletons yield an empty string. Otherwise each reachable field marked as a constructor
		// parameter contributes one assignment, in the order the collection returns them.
		if (!this.clss.isSingleton ())
		{
			Iterator<Field> fields = this.clss.getAllReachableFields(false, true).iterator();
			while (fields.hasNext())
			{
				Field current = fields.next();
				if (current.isParameterInConstructor())
				{
					result += this.genereateInitializationOfParameterInCreate(current);
				}
			}
		}
		return result;
	}
	
	/**
	 * Builds one assignment that reads the field's value by name from the final transport
	 * parameter map, casts it to the field's abstract type name and passes it to the field's
	 * setter. For example, a field named count reads <param>.get("count").
	 */
	private String genereateInitializationOfParameterInCreate (Field field)
	{
		
		NameStructure typeName = JavaTypesGenerator.generateAbstractName(field.getOriginalTypeBeforeObserverAdapter().getDefinition (), true);
		// The primitive integer type name is swapped for its wrapper object name, so the cast
		// targets the type of the object taken from the map.
		if (typeName.equals (JavaFacadeGenerator.JavaInteger))
		{
			typeName = JavaFacadeGenerator.JavaIntegerObject;
		}
		String tryStart = "";
		String tryEnd = "";
		boolean restriction = field.getType().getDefinition().isStringRestriction();
		boolean cycle = !(field.getHierarchies().isEmpty());
		// A field whose type is a string restriction, or that has hierarchies, gets its setter
		// call wrapped in try/catch, and the caught exception is rethrown inside the matching
		// tunnel exception. When both conditions hold, the restriction names are used for both the
		// catch and the throw.
		if ((restriction)||(cycle))
		{
			tryStart = "try { ";
			NameStructure catchedExceptionName = restriction?GeneratorConstants.CompleteRestrictionExceptionName:GeneratorConstants.CompleteCycleExceptionName;
			NameStructure thrownExceptionName = restriction?GeneratorConstants.PersistenceExceptionRestrictionTunnelNameQualified:GeneratorConstants.PersistenceExceptionCycleTunnelNameQualified;
			tryEnd = new StringBuilder(" } catch (").append(catchedExceptionName).append(" e){throw new ").append(thrownExceptionName).append("(e);}").toString();
		}
		// Each assignment starts on a new line indented three tabs, matching the other lines
		// inside the generated if block.
		return new StringBuilder ("\n\t\t\t").append(tryStart)
				  .append("this.").append(GetterSetterGenerator.generateSetterName (field.getName())).append("((").append(typeName).append(")").append(Operation.FinalTransportParameterName).append(".get(\"").append(field.getName ()).append("\"));")
				  .append(tryEnd).toString();	
		
		
	}
	
	/**
	 * For each directly covered class, emits the links between that delegatee and its own covered
	 * classes, descending through the whole covered tree.
	 */
	private String generateDependentThisSetter ()
	{
		String result = "";
		Iterator<ClassReference> coveredClasses = this.clss.getAllCoveredClasses().iterator();
		while (coveredClasses.hasNext())
		{
			model.Class delegatee = coveredClasses.next().getDefinition();
			result += this.generateDependentThisSetter(delegatee);
		}
		return result;
	}
	
	/**
	 * Recursive step: for each class covered by clss, emits a setter call on clss's delegatee
	 * variable that passes the covered delegatee's variable, then recurses into that covered
	 * class. It ends at classes with no covered classes and relies on the covered relation being
	 * acyclic.
	 */
	private String generateDependentThisSetter (model.Class clss)
	{
		String result = "";
		Iterator<ClassReference> coveredClasses = clss.getAllCoveredClasses().iterator();
		while (coveredClasses.hasNext())
		{
			model.Class delegatee = coveredClasses.next().getDefinition();
			result += "\n\t\t\t" + ModelConstants.generateDelegateeName(clss) + "." + GetterSetterGenerator.generateSetterName(ModelConstants.generateDelegateeName(delegatee)) +
				      "(" + ModelConstants.generateDelegateeName(delegatee) + ");";
			result += this.generateDependentThisSetter(delegatee);
		}
		return result;
	}
	
	/**
	 * Emits one setter call on this per directly covered class, passing the local variable that
	 * generateDependentObjectsCreation declared for that delegatee.
	 */
	private String generateOwnThisSetter ()
	{
		String result = "";
		Iterator<ClassReference> coveredClasses = this.clss.getAllCoveredClasses().iterator();
		while (coveredClasses.hasNext())
		{
			Type delegatee = coveredClasses.next().getDefinition();
			result += "\n\t\t\tthis." + GetterSetterGenerator.generateSetterName(ModelConstants.generateDelegateeName(delegatee)) +
			          "(" + ModelConstants.generateDelegateeName(delegatee) + ");";
		}
		return result;
	}
	
	/**
	 * Declares one local variable per transitively covered class and fills it through the static
	 * create method of its delegatee class. The create call gets the generated actual parameters,
	 * the delayed persistence test result and This cast to this class's abstract type.
	 */
	private String generateDependentObjectsCreation ()
	{
		String result = "";
		Iterator<ClassReference> coveredClasses = this.clss.getAllTransitiveCoveredClasses().iterator();
		while (coveredClasses.hasNext())
		{
			model.Class delegatee = coveredClasses.next().getDefinition();
			String qualifiedDelegateeClassName = GeneratorConstants.calculateQualifiedName(delegatee.getDelegateeClass (), true);
			// With a string restriction, the variable is declared first and assigned inside a try.
			// A restriction exception from create is then rethrown as a persistence exception
			// carrying its message and 0.
			if (delegatee.hasStringRestriction ())
			{
				result += "\n\t\t\t" + JavaTypesGenerator.generateAbstractName(delegatee.getDelegateeClass (), true) + " " + ModelConstants.generateDelegateeName (delegatee) + ";";
				result += "\n\t\t\ttry{";
				result += "\n\t\t\t\t" + ModelConstants.generateDelegateeName (delegatee) + " = " + qualifiedDelegateeClassName + "." + RealClassGenerator.generateCreateName (delegatee.getDelegateeClass().getName()) +
			          "(" + new CreateActualParameterGenerator(delegatee.getDelegateeClass()).generate () + "this." + ModelConstants.DelayedPersistenceTestName + "(), (" + JavaTypesGenerator.generateAbstractName(this.clss, true)  + ")This);";
				result += "\n\t\t\t}catch(" + GeneratorConstants.RestrictionExceptionName + " re){";
				result += "\n\t\t\t\tthrow new " + GeneratorConstants.PersistenceExceptionName + "(re.getMessage(),0);";
				result += "\n\t\t\t}";
			} else
			{
				// Without a restriction, declaration and creation happen in a single statement.
				result += "\n\t\t\t" + JavaTypesGenerator.generateAbstractName(delegatee.getDelegateeClass (), true) + " " + ModelConstants.generateDelegateeName (delegatee) + " = " + qualifiedDelegateeClassName + "." + RealClassGenerator.generateCreateName (delegatee.getDelegateeClass().getName()) +
			          "(" + new CreateActualParameterGenerator(delegatee.getDelegateeClass()).generate () + "this." + ModelConstants.DelayedPersistenceTestName + "(), (" + JavaTypesGenerator.generateAbstractName(this.clss, true)  + ")This);";
			}
		}
		return result;
	}

	
	
	
}
