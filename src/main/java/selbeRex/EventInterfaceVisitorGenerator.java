/*
 * Produces the Java source of the visitor interfaces that match one type's event interfaces.
 * generate writes a public visitor that only extends two package-private visitors. It then builds
 * those two with generateDownOrUpVisitor, the down visitor first. Each of them declares one handle
 * method per operation the type defines, taking that operation's event class as argument. The
 * messagesForEventsOnly flag is passed through unchanged and limits the handle methods to event
 * operations.
 */
package selbeRex;

import java.util.Iterator;

import model.SystemType;
import model.Type;
import model.operation.Operation;

public class EventInterfaceVisitorGenerator extends Printer {

	private Type type;

	public EventInterfaceVisitorGenerator(Type type) {
		this.type = type;
	}

	public String generate(boolean messagesForEventsOnly) {
		this.append(new StringBuilder()
							.append("package ")
							.append(GeneratorConstants.CompleteMetaPackageName)
							.append(";").toString());
		this.newline();
		this.newline();
        this.append(new StringBuilder()
        					.append("public interface ")
        					.append(JavaTypesGenerator.generateVisitorName(JavaTypesGenerator.generateEventInterfaceName(type, false)))
        					.append(" ")
        					.toString());
		this.append("extends ");
		this.append(JavaTypesGenerator.generateVisitorName(JavaTypesGenerator.generateEventInterfaceName(type, false, true)));
		this.append(", ");
		this.append(JavaTypesGenerator.generateVisitorName(JavaTypesGenerator.generateEventInterfaceName(type, false, false)));
		this.append(" {");
        this.append("}");
        this.newline();
        this.newline();
        this.newline();
		this.generateDownOrUpVisitor(true, messagesForEventsOnly);
        this.newline();
        this.newline();
		this.generateDownOrUpVisitor(false, messagesForEventsOnly);
        return this.result.toString();
	}

	public void generateDownOrUpVisitor(boolean down, boolean messagesForEventsOnly) {
		this.generateVisitorHead(down);
        this.pushStandardTabAndNewline();
        this.generateHandleOperations(messagesForEventsOnly);
        this.popTab();
        this.newline();
		this.append("}");
        this.newline();
	}

	private void generateHandleOperations(boolean messagesForEventsOnly) {
		Iterator<Operation> operations = this.type.iteratorOnOperations();
		while(operations.hasNext()){
			Operation current = operations.next();
			// && binds before ||. An operation is skipped when events-only is on and it is not an
			// event, or when this.type.defines(current) is false.
			if(messagesForEventsOnly && !current.isEvent() || !this.type.defines(current)) continue;
			this.generateHandleOperation(current);
		}
	}

	/**
	 * The handler name and the argument type both use the event class name, giving
	 * handle<EventName>, which is the call written by EventGenerator's accept body.
	 */
	private void generateHandleOperation(Operation operation) {
		String EventType = JavaTypesGenerator.generateEventName(this.type, operation, false);
		this.append(new StringBuilder()
						.append("public void handle")
						.append(EventType)
						.append("(")
						.append(EventType)
						.append(" event) ")
						.append("throws ")
						.append(GeneratorConstants.PersistencePackageName)
						.append(".")
						.append(GeneratorConstants.PersistenceExceptionName)
						.append(";")
						.toString());
		this.newline();
	}

	/**
	 * The down visitor extends the down visitors of the direct subtypes, then the false-flag
	 * visitors of the cross types. The up visitor extends the up visitors of the direct
	 * supertypes. If there is no type to extend, no extends clause is written.
	 */
	private void generateVisitorHead(boolean down) {
		this.append(new StringBuilder()
				.append("interface ")
				.append(JavaTypesGenerator.generateVisitorName(JavaTypesGenerator.generateEventInterfaceName(type, false, down)))
				.append(" ")
				.toString());
		Iterator<Type> subtypes = down ? this.type.iteratorOnDirectSubTypes() : this.type.iteratorOnDirectSuperTypes(true);
		if(subtypes.hasNext()) this.append("extends ");
		// Only read in the down branch, to choose ", " or "extends " before the cross types.
		boolean hasSubTypes=false;
		while(subtypes.hasNext()){
			SystemType current = subtypes.next();
			hasSubTypes=true;
			this.append(JavaTypesGenerator.generateVisitorName(JavaTypesGenerator.generateEventInterfaceName(current, false, down)));
			if(subtypes.hasNext()) this.append(", ");
		}
		if(down){
			subtypes = this.type.getCrossTypes().iterator();
			if(subtypes.hasNext()) this.append(hasSubTypes ? ", " : "extends ");
			while(subtypes.hasNext()){
				SystemType current = subtypes.next();
				this.append(JavaTypesGenerator.generateVisitorName(JavaTypesGenerator.generateEventInterfaceName(current, false, false)));
				if(subtypes.hasNext()) this.append(", ");
			}
		}
		this.append(" {");
		this.newline();
	}

}
