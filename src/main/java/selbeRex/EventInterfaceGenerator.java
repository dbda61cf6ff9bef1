/*
 * Produces the Java source of the event interfaces for one type. It writes a public interface
 * declaring accept for the type's visitor, then two package-private interfaces built by
 * generateInterfaceDownOrUp, first with the down flag true and then false. Both of these extend
 * the public interface, so any class implementing either of them must provide accept.
 */
package selbeRex;

import java.util.Iterator;

import model.SystemType;
import model.Type;

public class EventInterfaceGenerator extends Printer {

	private Type type;

	public EventInterfaceGenerator(Type type) {
		this.type = type;
	}
	
	public String generate() {
		this.append(new StringBuilder()
							.append("package ")
							.append(GeneratorConstants.CompleteMetaPackageName)
							.append(";").toString());
		this.newline();
		this.newline();
        this.append(new StringBuilder()
        					.append("public interface ")
        					.append(JavaTypesGenerator.generateEventInterfaceName(type, false)) 
        					.append(" {").toString());
        this.pushStandardTabAndNewline();
        this.append(new StringBuilder()
				.append("void accept(")
				.append(JavaTypesGenerator.generateVisitorName(JavaTypesGenerator.generateEventInterfaceName(type, false)))
				.append(" visitor) throws ")
				.append(GeneratorConstants.PersistencePackageName)
				.append(".")
				.append(GeneratorConstants.PersistenceExceptionName)
				.append(";").toString());
        this.popTab();
        this.newline();
        this.append("}");
        this.newline();
        this.newline();
        this.generateInterfaceDownOrUp(true);
        this.generateInterfaceDownOrUp(false);
        return this.result.toString();
	}

	/**
	 * With down true, the interface extends the down-flag interfaces of the direct supertypes;
	 * with down false, it extends those of the direct subtypes. A type with no such neighbours
	 * extends Mssgs instead. Example: a type with supertypes A and B gets "extends <A's>, <B's>,
	 * <own public interface>{}". The body is always empty.
	 */
	private void generateInterfaceDownOrUp(boolean down) {
		this.append(new StringBuilder()
				.append("interface ")
				.append(JavaTypesGenerator.generateEventInterfaceName(type, false, down))
				.append(" extends ")
				.toString());
		Iterator<Type> types = down ? type.iteratorOnDirectSuperTypes(true) : type.iteratorOnDirectSubTypes();
		if(types.hasNext()){
			while(types.hasNext()){
				SystemType current = types.next();
				this.append(JavaTypesGenerator.generateEventInterfaceName(current,false,down));
				if(types.hasNext()) this.append(", ");
			}
		}else this.append("Mssgs");
		this.append(new StringBuilder().append(", ").append(JavaTypesGenerator.generateEventInterfaceName(type, false)).toString());
		this.append("{");
        this.append("}");
        this.newline();
	}

}
