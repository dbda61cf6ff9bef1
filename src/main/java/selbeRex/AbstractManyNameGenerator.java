/*
 * Visitor that computes the many-name of a type. A class maps to its persistent abstract name with
 * ManyAddExtension appended, an interface keeps its own name, and an exception class has none.
 * generate dispatches through accept and returns the result set by the matching handler.
 */
package selbeRex;

import model.Class;
import model.ExceptionClass;
import model.Interface;
import model.NameStructure;
import model.Type;
import model.TypeVisitor;

class AbstractManyNameGenerator implements TypeVisitor {

	private Type type;
	private NameStructure result;
	
	protected AbstractManyNameGenerator(Type type) {
		this.type = type;
	}
	
	protected NameStructure generate() {
		this.type.accept(this);
		return this.result;
	}

	@Override
	public void handleClass(Class clss) {
		this.result = JavaTypesGenerator.generateAbstractName(clss, true).
				concat(JavaTypesGenerator.ManyAddExtension);
	}

	@Override
	public void handleInterface(Interface interfce) {
		this.result = interfce.getName();
	}

	/**
	 * Any exception type that reaches here aborts with an Error instead of producing a name.
	 */
	@Override
	public void handleException(ExceptionClass e) {
		throw new Error();
	}
	
}
