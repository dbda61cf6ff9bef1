/*
 * Emits the switchAssistant interface used by the string factory. It has one handler per
 * non-singleton subtype of the restriction's type, each returning the persistent abstract type and
 * throwing the qualified persistence exception. Singletons are left out because the factory
 * reaches them through their static getter.
 */
package selbeRex;

import model.GeneratedStringTypeRestriction;
import model.Type;

public class StringFactoryParameterGenerator extends Printer
{
	private GeneratedStringTypeRestriction restriction;
	
	public StringFactoryParameterGenerator(GeneratedStringTypeRestriction restriction)
	{
		this.restriction = restriction;
	}
	
	public String generate()
	{
		generateFactoryParameter();
		return result.toString();
	}
	
	private void generateFactoryParameter()
	{
		append("package "+GeneratorConstants.CompleteMetaPackageName+";");
		newline();
		newline();
		append("public interface "+GeneratorConstants.generateStringSwitchParameterType(restriction.getType())+"{");
		pushStandardTab();
		
		for (Type current : restriction.getType().getAllSubClasses(true,true))
			if (! current.isSingleton()) {
				newline();
				generateHandler(current);
			}
		popTab();
		newline();
		append("}");
		newline();
	}
	
	private void generateHandler(Type tpe)
	{
		append(GeneratorConstants.PersistencePackageName + "." + JavaTypesGenerator.generateAbstractName(tpe, true) + " " + GeneratorConstants.generateSwitchParameterHandler(tpe) + "() throws " + GeneratorConstants.PersistenceExceptionNameQualified + ";");	
	}

}
