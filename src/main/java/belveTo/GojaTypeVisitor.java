/*
 * Double-dispatch callback with one handler per type kind; a type's acceptGojaTypeVisitor calls
 * its matching handler, letting code branch on the concrete type without instanceof.
 */
package belveTo;

public interface GojaTypeVisitor {
	void handleGojaUserType(GojaUserType userType);
	void handleGojaAnyType(GojaAnyType anyType);
	void handleGojaSumType(GojaSumType sumType);
	void handleGojaProductType(GojaProductType productType);
	void handleGojaFunctionType(GojaFunctionType functionType);
}
