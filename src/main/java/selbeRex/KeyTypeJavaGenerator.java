package selbeRex;

import model.DateType;
import model.FractionType;
import model.IntegerType;
import model.Interface;
import model.StringType;
import model.SystemType;
import model.SystemTypeVisitor;
import model.TextType;
import model.TimeStampType;
import model.VoidType;

/**
 * Generates the code of the key type in order to use this key
 * type as parameter or for variable declarations. 
 */
class KeyTypeJavaGenerator implements SystemTypeVisitor {

	private SystemType keyType;
	
	/**
	 * Stays null until generate() runs the visitor; each handler either sets it or throws.
	 */
	private String result;
	
	/** 
	 * Constructor for the KeyTypeJavaGenerator. Requires
	 * the type the code of which is to be generated.
	 * @param keyType what's the type to be generated.
	 */
	public KeyTypeJavaGenerator (SystemType keyType) {
		this.keyType = keyType;
	}

	/**
	 * Returns the code which represents the type which
	 * was given to the constructor.
	 * @return the code of the given type.
	 */
	public String generate () {
		// Dispatches to the handler for the concrete key type. Text and Void keys throw an Error
		// here, so generate() returns nothing for them.
		this.keyType.accept( this );
		return result;
	}
	
	/** 
	 * Generets the java code of the given type.
	 * @param type the type to be processed.
	 */
	private void standardHandling ( SystemType type ) {
		this.result = JavaTypesGenerator.generateAbstractName(type, true )
						.getLongName();
	}
	
	/**
	 * Throws an error reporting that a given
	 * type is not allowed to be used as key
	 * type in a map (Text, Void).
	 * @param type the type, which is not allowed to occur
	 * 				as key type.
	 */
	private void throwError (SystemType type ) {
		// Error is unchecked, so neither generate() nor the visitor methods need to declare it.
		throw new Error( "type shall not be used as index in map: " + type.getName() );
	}
	
	public void handleDate(DateType type) {
		standardHandling( type );
	}

	public void handleTimeStamp(TimeStampType type) {
		standardHandling( type );
	}

	/**
	 * Integer and fraction keys take their names from JavaFacadeGenerator instead of the abstract
	 * name that standardHandling uses for the other types.
	 */
	public void handleInteger ( IntegerType type ) {
		this.result = JavaFacadeGenerator.JavaIntegerObject.getLongName();
	}
	
	public void handleFraction( FractionType fractionType ) {
		this.result = JavaFacadeGenerator.JavaFraction.getLongName();
	}

	public void handleString( StringType type ) {
		standardHandling( type );
	}
	
	public void handleText( TextType type ) {
		throwError( type );
	}
	
	public void handleVoid( VoidType type ) {
		throwError( type );
	}
	
	public void handleClass( model.Class clss ) {
		standardHandling( clss );
	}
	
	public void handleInterface( Interface interfce ) {
		standardHandling( interfce );
	}

}
