package selbeRex;

import model.ExceptionClass;
import model.Interface;
import model.NameStructure;
import model.Type;
import model.TypeVisitor;

/**
 * Generates the name of a list entry proxi.
 */
class ListEntryProxiNameGenerator implements TypeVisitor{

	private Type type;
	
	private NameStructure result;
	
	private boolean interfce;
	
	/**
	 * Constructor for the ListEntryProxiNameGenerator.
	 * Requires the type, for which the proxi name shall be
	 * generated.
	 * @param type the type, for which the proxi name shall
	 * 				be generated.
	 * @param interfce Whether the generated name shall be
	 * 					the extension of the interface name.
	 */
	protected ListEntryProxiNameGenerator ( Type type, boolean interfce ) {
		this.type = type;
		this.interfce = interfce;
	}
	
	/**
	 * Generates the name of the proxi.
	 * @return the name of the proxi.
	 */
	protected NameStructure generate () {
		this.type.accept( this );
		return this.result;
	}
	
	public void handleClass(model.Class clss) {
		// With interfce set, the abstract extension is prefixed. Otherwise an empty NameStructure
		// is used, giving just the class name plus the list entry proxi extension.
		this.result =
			(this.interfce ? JavaTypesGenerator.AbstractExtension : new NameStructure( "" ) ).concat( 
				clss.getName() ).concat( 
				JavaTypesGenerator.ListEntryProxiExtension );
	}

	public void handleInterface(Interface interfce) {
		// Interfaces keep their plain name whatever the interfce flag says.
		this.result = interfce.getName();
	}
	
	/**
	 * Exception classes are named exactly like ordinary classes.
	 */
	public void handleException ( ExceptionClass e ) {
		this.handleClass( e );
	}

}
