package selbeRex;

import model.Model;
import model.Type;

/**
 * Generates the code for create messages for list entry proxis.
 */
class ListEntryProxiCreateGenerator extends ProxiCreateGenerator {

	protected ListEntryProxiCreateGenerator ( Model model ) {
		super( model, false );
	}
	
	protected void generate ( Type clss ) {
		// The slot is the absolute class number minus 101. For example, number -103 gives
		// listProxiFactories[2]. Class numbers are expected to have an absolute value of at least
		// 101, or the emitted index would be negative.
		int clssIndex = (int) clss.getNumber(); // choose the right proxi
		if( clssIndex < 0 ) clssIndex *= -1;
		clssIndex -= 101;
		
		this.append( "listProxiFactories[" + clssIndex + "] = new ListProxiFactory(){" );
		this.pushStandardTabAndNewline();
		this.append( "PersistentListEntryProxi create(long objectId, long entryId){" );
		this.pushStandardTabAndNewline();
		this.append( "return new " +
			JavaTypesGenerator.generateListEntryProxiName( clss )
			+ "(objectId, entryId);" );
		// The tab is popped before the newline so the closing brace lines up with the opening
		// line.
		this.popTab();
		this.newline();
		this.append( "}" );
		this.popTab();
		this.newline();
		this.append( "};" );
		this.newline();
		
	}// protected void generate(Type clss)

}
