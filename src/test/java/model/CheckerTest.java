/*
 * Runs model text through scan, parse and context check, and verifies what a correct model yields
 * and how mistakes are reported. The helper check is the shared pipeline: each test hands it text,
 * and it returns the checked Model or lets the GeneratorException escape. A correct model is
 * inspected through its key iterators, and assertReported checks the message, file and character
 * position of each reported error.
 */
package model;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import junit.framework.TestCase;

import parser.Parser;
import parser.ParserTokenStream;
import scanner.ModelScanner;
import scanner.TokenStream;
import selbeRex.GeneratorException;

/**
 * The editor's Check (F5): scan, parse and context check of the model text, as
 * SourceEditor.check_action joins them.
 */
public class CheckerTest extends TestCase {

	private static final File ModelFile = new File("shop.goja");

	/**
	 * Covers an exception, an interface with a class implementing it, a collection field, a throws
	 * clause and a server in one model.
	 */
	private static final String Shop = "model Shop {\n"
			+ "  exception OutOfStock { String article; }\n"
			+ "  interface Priced { Fraction price(); }\n"
			+ "  class Article implements Priced { String name; Fraction price(); }\n"
			+ "  class Order { Date placed; Article ** articles; void add(Article article) throws OutOfStock; }\n"
			+ "  server ShopServer { Order ** orders; }\n"
			+ "}\n";

	/**
	 * Short names are a static setting, so they are set on every call and no earlier test's value
	 * carries over; the steps must run as scan, parse into a fresh Model, then check.
	 */
	static Model check(String text) throws GeneratorException {
		Model.setShortNames(false);
		TokenStream tokens = new ModelScanner(text, ModelFile).scan();
		Model model = new Parser(new ParserTokenStream(tokens), ModelFile).parse(new Model());
		new Checker(model).identifyAndCheck(true, false);
		return model;
	}

	/**
	 * Drains the iterator, so each key iterator from the model can be read only once here.
	 */
	private static Vector<String> keys(Iterator<String> keys) {
		Vector<String> result = new Vector<String>();
		while (keys.hasNext())
			result.add(keys.next());
		return result;
	}

	public void testCorrectModelFillsTheOutline() throws GeneratorException {
		Model model = check(Shop);
		assertTrue(keys(model.iteratorOnInterfaceKeys()).contains("Priced"));
		assertTrue(keys(model.iteratorOnExceptionKeys()).contains("OutOfStock"));
		Vector<String> classes = keys(model.iteratorOnClassKeys());
		assertTrue(classes.contains("Article"));
		assertTrue(classes.contains("Order"));
		assertTrue(model.getClass(new NameStructure("ShopServer")).isServer());
		// the tokens of the checked file are kept for highlighting
		assertNotNull(model.getTokenStream(ModelFile));
	}

	/**
	 * The fail call is not caught, since it does not throw GeneratorException; the expected
	 * position is the first index of mistake, e.g. "Foo f" in "model M { class A { Foo f; } }"
	 * gives 20.
	 */
	private void assertReported(String text, String mistake, String message) {
		try {
			check(text);
			fail("not reported: " + mistake);
		} catch (GeneratorException e) {
			assertEquals(mistake, message, e.getMessage());
			assertEquals(mistake, ModelFile, e.getFile());
			assertEquals(mistake, text.indexOf(mistake), e.getPosition());
		}
	}

	public void testUnknownNamesAreReportedWhereTheyStand() {
		assertReported("model M { class A { Foo f; } }", "Foo f", "Unknown type: Foo");
		assertReported("model M { class A { void op(Foo f); } }", "Foo f", "Unknown type: Foo");
		assertReported("model M { class A { Foo op(); } }", "Foo op", "Unknown type: Foo");
		assertReported("model M { class A implements I { } }", "I {", "Unknown interface I");
		assertReported("model M { class A extends B { } }", "B {", "Unknown class B");
		assertReported("model M { class A { void op() throws E; } }", "E;", "Unknown exception ");
	}

	/**
	 * The first "A { } }" occurs after the last extends, so the error must point at the reference
	 * in B's declaration.
	 */
	public void testCyclicSpecializationIsReported() {
		assertReported("model M { class A extends B { } class B extends A { } }", "A { } }",
				"Cyclic class specialization structure A");
		assertReported("model M { interface I extends J { } interface J extends I { } }", "I { } }",
				"Cyclic interface specialization structure I");
	}

	public void testTransientAndPersistentClassesDoNotExtendEachOther() {
		assertReported("model M { class P { } transient class T extends P { } }", "P { } }",
				"Transient classes cannot extend or cover non transient classes and vice versa!");
	}

	/** The completion copies field types into the operations and classes it adds. */
	public void testCopiedCollectionTypesKeepTheirDefinition() throws GeneratorException {
		// Both a single and a doubly starred field type are checked, and the copy must share the
		// very same definition object.
		Class b = check("model M { class A { } class B { A ** list; A ** String ** byName; } }")
				.getClass(new NameStructure("B"));
		for (String name : new String[] { "list", "byName" }) {
			TypeReference type = b.getField(name).getType();
			assertSame(name, type.getDefinition(), type.copy().getDefinition());
		}
	}

	public void testActiveOperationWithTransientParameterIsReported() throws GeneratorException {
		// The same model without active passes, so the report below comes from the active modifier
		// alone.
		check("model M { transient class T { } class A { void op(T t); } }");
		assertReported("model M { transient class T { } class A { active void op(T t); } }", "T t",
				"Transient types not allowed in active operation!");
	}

}
