/*
 * Visitor with one handler per entry kind; each entry's accept picks the handler.
 */
package model;

interface ModifierEntryVisitor<R> {
	
	R handleNamedModifierEntry(NamedModifierEntry entry);

	R handleModifierEntry(ModifierEntry entry);

}
