/*
 * Emits a StringFACTORY class with one static factory method per generated string type restriction
 * in the model; plain restrictions are ignored by the visitor. Each factory maps a view name to an
 * instance of a matching subtype, reaching singletons through their static getter and others
 * through a switchAssistant parameter. If no restriction was generated, the whole text is
 * discarded and an empty string is returned.
 */
package selbeRex;

import java.util.Iterator;

import model.GeneratedStringTypeRestriction;
import model.Model;
import model.StringTypeRestriction;
import model.StringTypeRestrictionVisitor;
import model.Type;

public class StringFactoryGenerator extends Printer
{
	private Model model;
	
	/**
	 * Set by the anonymous visitor when it emits a factory, and read at the end of generate.
	 */
	boolean somethingGenerated = false;
	
	public StringFactoryGenerator(Model model){
		this.model = model;
	}
	
	public String generate()
	{
		append("package "+GeneratorConstants.CompleteMetaPackageName+";");
		newline();
		newline();
		append("public class StringFACTORY{");
		newline();
		pushStandardTabAndNewline();
		for(Iterator<StringTypeRestriction> iterator = model.iteratorOnRestrictions();iterator.hasNext();){
			StringTypeRestriction next = iterator.next();
			next.accept(new StringTypeRestrictionVisitor() {
				@Override
				public void handleStringTypeRestriction(StringTypeRestriction stringTypeRestriction) {
				}
				@Override
				public void handleGeneratedStringTypeRestriction(GeneratedStringTypeRestriction generatedStringTypeRestriction) {
					generate(generatedStringTypeRestriction);
					somethingGenerated = true;
				}
			});
		}
		popTab();
		newline();
		append("}");
		newline();
		// The class skeleton has already been appended, but an empty string is returned when no
		// factory method was produced.
		return somethingGenerated ? result.toString() : "";
	}
	
	/**
	 * Emits chained ifs that compare name with each subtype's view name and return on the first
	 * match. A name that matches nothing throws the persistence exception with code 0. The
	 * switchAssistant parameter is declared only when the restriction needs a parameter.
	 */
	protected void generate(GeneratedStringTypeRestriction restriction)
	{
		Type tpe = restriction.getType();
		String packageName = GeneratorConstants.PersistencePackageName.toString();
		append("public static "+packageName+"."+JavaTypesGenerator.generateAbstractName(tpe,true)+" "+GeneratorConstants.generateStringFactoryName(tpe.getName())+"(String name"+(restriction.needsParameter() ? ", "+GeneratorConstants.generateStringSwitchParameterType(tpe)+ " switchAssistant" : "")+") throws "+GeneratorConstants.PersistenceExceptionNameQualified+" {");
		pushStandardTab();
		for (Type current : restriction.getType().getAllSubClasses(true,true)){
			newline();
			append("if(name.equals(\""+current.getName().getViewName()+"\")) return ");
			final String subTypePackageName = GeneratorConstants.calculateModelPackageName(current, true);
			// Singletons come from their class's static getter; every other subtype comes from the
			// matching switchAssistant handler.
			if (current.isSingleton()) {
				append(subTypePackageName+"."+current.getName()+"."+OraclePackageGenerator.generateTheGetterName(current.getName()));
			} else {
				append("switchAssistant."+GeneratorConstants.generateSwitchParameterHandler(current));
			}
			append("();");
		}
		newline();
		append("throw new "+GeneratorConstants.PersistenceExceptionNameQualified+"(\"No such type name!\",0);");
		popTab();
		newline();
		append("}");
		newline();
	}
	
}
