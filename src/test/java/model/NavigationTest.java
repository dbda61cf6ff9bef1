/*
 * Checks the questions the editor asks a checked model by position. referenceAt finds the type
 * covering a position, then an in-type object inside it, then that object's or the type's
 * reference, and the tests check which definition it resolves to. Other tests walk direct sub- and
 * super-types and the observers of a type. Others shift recorded positions with adaptToInsert and
 * adaptToRemove, as typing does between checks. Every model comes from CheckerTest.check.
 */
package model;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import junit.framework.TestCase;

import scanner.Token;
import selbeRex.GeneratorException;

/**
 * What the editor asks the checked model when the caret moves (F3: go to the
 * definition) and when it builds a hierarchy (F4).
 */
public class NavigationTest extends TestCase {

	/**
	 * Must match the file used by CheckerTest.check, because positions are looked up per file.
	 */
	private static final File ModelFile = new File("shop.goja");

	private static final String Shop = "model Shop {\n"
			+ "  exception OutOfStock { String article; }\n"
			+ "  interface Priced { Fraction price(); }\n"
			+ "  class Article implements Priced { String name; Fraction price(); }\n"
			+ "  class Special extends Article { }\n"
			+ "  class Order { Article ** articles; void add(Article article) throws OutOfStock; }\n"
			+ "}\n";

	/** As SourceEditor.caretPositionChanged finds the reference under the caret. */
	private static AbstractReference referenceAt(Model model, int position) {
		// A null type means that no type covers the position. When an in-type object covers it,
		// that object answers; otherwise the type answers with its own reference.
		Type type = model.getType(position, ModelFile);
		if (type == null)
			return null;
		InTypeObject inTypeObject = type.getInTypeObject(position, ModelFile);
		return inTypeObject != null ? inTypeObject.getCurrentReference(position, ModelFile)
				: type.getCurrentReference(position, ModelFile);
	}

	private static SystemType definitionAt(Model model, String text, String place) {
		// One character is added to place's index, so the position lies inside the name rather
		// than on its first character.
		AbstractReference reference = referenceAt(model, text.indexOf(place) + 1);
		assertNotNull(place, reference);
		return reference.getDefinition();
	}

	public void testDefinitionOfTheReferenceUnderTheCaret() throws GeneratorException {
		Model model = CheckerTest.check(Shop);
		Type article = model.getClass(new NameStructure("Article"));
		// "Article ** articles" is an attribute type, "Article article" a parameter and "Article {
		// }" the extends clause of Special. All three resolve to the same Article object.
		assertSame(article, definitionAt(model, Shop, "Article ** articles"));
		assertSame(article, definitionAt(model, Shop, "Article article"));
		assertSame(article, definitionAt(model, Shop, "Article { }"));
		assertSame(model.getInterface(new NameStructure("Priced")), definitionAt(model, Shop, "Priced { String"));
		assertSame(model.getException(new NameStructure("OutOfStock")), definitionAt(model, Shop, "OutOfStock;"));
		// The attribute's own name is not a reference, so nothing is found there.
		assertNull(referenceAt(model, Shop.indexOf("articles;")));
	}

	private static Vector<Type> all(Iterator<Type> types) {
		Vector<Type> result = new Vector<Type>();
		while (types.hasNext())
			result.add(types.next());
		return result;
	}

	public void testHierarchyOfAType() throws GeneratorException {
		Model model = CheckerTest.check(Shop);
		Type priced = model.getInterface(new NameStructure("Priced"));
		Type article = model.getClass(new NameStructure("Article"));
		Type special = model.getClass(new NameStructure("Special"));
		assertTrue(all(priced.iteratorOnDirectSubTypes()).contains(article));
		assertTrue(all(article.iteratorOnDirectSubTypes()).contains(special));
		// Priced is among Article's direct super types when iteratorOnDirectSuperTypes is called
		// with true.
		assertTrue(all(article.iteratorOnDirectSuperTypes(true)).contains(priced));
		// the places that apply a type are listed beneath it ("IS APPLIED HERE")
		Iterator<SyntaxObject> users = article.iteratorOnObservers();
		assertTrue(users.hasNext());
		// The first observer starts at Special's "Article { }", the first text place that applies
		// Article.
		assertEquals(Shop.indexOf("Article { }"), users.next().getStartPosition());
	}

	/** Typing moves what follows, so that navigation works until the next check. */
	public void testPlacesFollowTheTyping() throws GeneratorException {
		// A transient Gift decorating Article is added just before the model's closing brace, so
		// "Article { }\n}" now marks the decorates reference.
		String shop = Shop.replace("}\n}", "}\n  transient class Gift decorates Article { }\n}");
		Model model = CheckerTest.check(shop);
		String typed = "        ";
		int offset = shop.indexOf("class Order");
		// Shifts positions in ModelFile at and after offset by eight, the length of the spaces
		// spliced into edited, without a new check.
		model.adaptToInsert(offset, typed.length(), ModelFile);
		String edited = shop.substring(0, offset) + typed + shop.substring(offset);
		assertSame(model.getClass(new NameStructure("Article")), definitionAt(model, edited, "Article article"));
		assertSame(model.getClass(new NameStructure("Article")), definitionAt(model, edited, "Article { }\n}"));
		// The token stream shifts too: at Order's new position, getTokenAt finds the Order token.
		Token token = model.getTokenStream(ModelFile).getTokenAt(edited.indexOf("Order"));
		assertEquals("Order", token.getContents());
		// Removing the same span brings back the original positions, so the old text resolves
		// again.
		model.adaptToRemove(offset, typed.length(), ModelFile);
		assertSame(model.getClass(new NameStructure("Article")), definitionAt(model, shop, "Article article"));
		assertSame(model.getClass(new NameStructure("Article")), definitionAt(model, shop, "Article { }\n}"));
	}

}
