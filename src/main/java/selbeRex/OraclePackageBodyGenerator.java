/*
 * Writes the body of the Oracle PL/SQL package that serves as the facade of one model class,
 * leaving the SQL statements to subclasses. Each overriding method lets the superclass emit the
 * routine's header, then adds the is keyword, the local declarations, the begin block, a return
 * and the closing end. It calls an abstract hook for the statements in between.
 * generatePackageBody fixes the order of routines and leaves out the checker, constructors and
 * general getter for abstract classes. Everything goes into the shared result buffer, which
 * generate returns as a string.
 */
package selbeRex;

import model.BaseTypeReference;
import model.Field;
import model.NameStructure;
import model.UserTypeReferenceMap;

public abstract class OraclePackageBodyGenerator extends OraclePackageGenerator {
    
	/**
	 * Names the exact-class check procedure as the chk prefix joined with the class name.
	 * generateCheck declares it and generateGeneralGetter calls it, so both must build the name
	 * here.
	 */
	private static NameStructure generateCheckName(NameStructure className) {
		return CheckPrefix.concat(className);
	}
	
	/**
	 * The Spec infix keeps the specialization check name apart from the exact-class check name for
	 * the same class.
	 */
	private static NameStructure generateCheckSpecialName(NameStructure className) {
		return CheckPrefix.concat(SpecialInfix).concat(className);
	}
	
	@Override
	public String generate() {
		generatePackageBody();
		return result.toString();
	}
	
	private void generatePackageBody() {
		
		append("create or replace package body " + generateFacadeName(clss.getName()) + " is");
		pushStandardTabAndNewline();
		newline();
		if (!clss.isAbstract()) {
			generateCheck();
			// A singleton gets a getter for its one instance instead of the two constructor
			// functions. The two tests are exclusive, so exactly one branch runs.
			if (clss.isSingleton()) {
				generateTheGetter();
			}
			if (!clss.isSingleton()) {
				generateNew();
				generateDelayedNew();
			}
			generateGeneralGetter();
		}
		if (clss.isRootClass()) {
			generateGetClass();
		}
		generateCheckSpecial();
		generateIndexedGetter();
		generateSetter();
		generateManyOperations();
		generateInverseGetter();
		
		// The two marker comments enclose an empty region in the generated text, and nothing is
		// emitted between them here.
		append("/* Start of protected part that is not overridden by persistence generator */");
		newline();
		newline();
		append("/* End of protected part that is not overridden by persistence generator */");
		newline();
		
		popTab();
		newline();
		append("end " + generateFacadeName(clss.getName()) + ";");
		newline();
		append("/");
		newline();
		newline();
	}
	
	/**
	 * These are the names of local variables in the generated PL/SQL. Subclass hooks use the same
	 * constants so their SQL targets the variables declared here.
	 */
	protected static final NameStructure StandardResultName = new NameStructure("result");
	
	protected static final NameStructure StandardOracleResultName = new NameStructure("rslt");
	
	protected static final NameStructure StandardIndexObjectName = new NameStructure("indxxObject");
	
	protected static final NameStructure StandardClassName = new NameStructure("currentClass");
	
	private static final NameStructure CheckPrefix = new NameStructure("chk");
	
	private static final NameStructure SpecialInfix = new NameStructure("Spec");
	
	protected abstract void generateInverseGetterSQL(Field field);
    
    @Override
    protected void generateInverseGetter(Field field) {
        super.generateInverseGetter(field);
        
        append(" is");
        newline();
        // The variable is literally named rslt, the same text as StandardOracleResultName, so the
        // hook must fill that variable for the return below.
        append("rslt " + GeneratorConstants.ClassFacadeName + "." + ObjectThisInfoCollectionName + ";");
        newline();
        append("begin");
        
        pushStandardTabAndNewline();
        generateInverseGetterSQL(field);
        
        newline();
        append("return rslt;");
        
        popTab();
        newline();
        append("end " + generateSymmetricGetterName(field) + ";");
        newline();
    }
	
	protected abstract void generateTheGetterCreateSQL();
	
	protected abstract void generateTheGetterGetSelect();
	
	@Override
	protected void generateTheGetter() {
		super.generateTheGetter();
		
		append(" is");
		newline();
		generateKeyResultDeclaration();
		newline();
		append("begin");
		pushStandardTabAndNewline();
		
		generateTheGetterGetSelect();
		newline();
		append("return " + StandardResultName + ";");
		
		popTab();
		newline();
		append("exception");
		pushStandardTabAndNewline();
		
		// When the select hook finds no row, the create hook runs and the key is returned negated.
		// For example, a newly created key 42 comes back as -42, while an existing one comes back
		// as 42.
		append("when no_data_found then");
		newline();
		append("begin");
		pushStandardTabAndNewline();
		
		generateTheGetterCreateSQL();
		newline();
		append("return " + StandardResultName + " * -1;");
		
		popTab();
		newline();
		append("end;");
		
		popTab();
		newline();
		append("end " + generateTheGetterName(clss.getName()) + ";");
		newline();
		newline();
	}
	
	protected abstract void generateGetClassSelect();
	
    @Override
    protected void generateGetClass() {
        super.generateGetClass();
        
        append(" is ");
        newline();
        generateKeyResultDeclaration();
        newline();
        append("begin");
        pushStandardTabAndNewline();

        // No newline is written between the hook's output and the return, so this hook must end
        // its text with a line break. The same holds for the new, delayed new and general getter
        // hooks.
        generateGetClassSelect();
        append("return " + StandardResultName + ";");
        popTab();
        newline();
        append("end getClass;");
        newline();
    }
	
	protected abstract void generateCheckSelect();
	
	private void generateCheck() {
		append("procedure " + generateCheckName(clss.getName()) + 
				"(" + generateObjectName(clss.getName()) + 
				" " + OracleSchemaGenerator.OracleSchemaKeyType + ") is");
		newline();
		append(StandardClassName + " " + OracleSchemaGenerator.OracleSchemaKeyType + ";");
		newline();
		append("begin");
		pushStandardTabAndNewline();
		
		generateCheckSelect();
		newline();
		// The check hook must load the object's class number into currentClass. Any number other
		// than this class's own raises error -20000 naming both numbers.
		append("if " + StandardClassName + " <> " + clss.getNo() + " then");
		pushStandardTabAndNewline();
		append("raise_application_error(-20000, 'Object not of right class! Required: " + clss.getNo() + " Actual: ' || " + StandardClassName + ");");
		popTab();
		newline();
		append("end if; ");
		
		popTab();
		newline();
		append("end " + generateCheckName(clss.getName()) + ";");
		newline();
		newline();
	}
	
	protected abstract void generateCheckSpecialSQL();
	
	private void generateCheckSpecial() {
		append("procedure " + generateCheckSpecialName(clss.getName()) + 
				"(" + generateObjectName(clss.getName()) + 
				" " + OracleSchemaGenerator.OracleSchemaKeyType + ") is");
		newline();
		append(StandardClassName + " " + OracleSchemaGenerator.OracleSchemaKeyType + ";");
		newline();
		append("begin");
		pushStandardTabAndNewline();
		
		// This procedure reports failure only through no_data_found. The hook's query must
		// therefore find no row when the object is neither of this class nor a specialization of
		// it, and the handler turns that case into error -20000.
		generateCheckSpecialSQL();
		popTab();
		newline();
		append("exception");
		pushStandardTabAndNewline();

		append("when no_data_found then");
		pushStandardTabAndNewline();
		
		append("raise_application_error(-20000, 'Object not of right class! Required specialization of: " + clss.getNo() + " Actual: ' || " + StandardClassName + ");");
		popTab();
		popTab();
		newline();
		append("end " + generateCheckSpecialName(clss.getName()) + ";");
		newline();
		newline();
	}
	
	protected abstract void generateNewResultSQL();
	
	@Override
	protected void generateNew() {
		super.generateNew();
		
		append(" is");
		newline();
		generateKeyResultDeclaration();
		newline();
		append("begin");
		pushStandardTabAndNewline();
		
		generateNewResultSQL();		
		append("return " + StandardResultName + ";");
		
		popTab();
		newline();
		append("end " + generateNewName(clss.getName()) + ";");
		newline();
		newline();
	}
	
	protected abstract void generateDelayedNewResultSQL();
	
	@Override
	protected void generateDelayedNew() {
		super.generateDelayedNew();
		
		append(" is");
		newline();
		generateKeyResultDeclaration();
		newline();
		append("begin");
		pushStandardTabAndNewline();
		
		generateDelayedNewResultSQL();		
		append("return " + StandardResultName + ";");
		
		popTab();
		newline();
		append("end " + generateDelayedNewName(clss.getName()) + ";");
		newline();
		newline();
	}
	
	/**
	 * The singleton getter, getClass and both constructors share this declaration, because each of
	 * them returns a single key.
	 */
	private void generateKeyResultDeclaration() {
		append(StandardResultName + " " + OracleSchemaGenerator.OracleSchemaKeyType + ";");
	}
	
	protected abstract NameStructure generateGeneralGetterResultType();
	
	protected abstract void generateGeneralGetterSQL();

	@Override
	protected void generateGeneralGetter() {
		super.generateGeneralGetter();
		
		append(" is ");
		newline();
		append(StandardResultName + " " + generateGeneralGetterResultType() + ";");
		newline();
		append("begin");
		pushStandardTabAndNewline();
		
		// The general getter rejects objects of any other class number before its SQL runs.
		append(
				generateCheckName(clss.getName()) + "(" +
						generateObjectName(clss.getName()) + ");");
		newline();
		
		generateGeneralGetterSQL();
		append("return " + StandardResultName + ";");
		
		popTab();
		newline();
		append("end " + generateGeneralGetterName(clss.getName()) + ";");
		newline();
		newline();
	}
	
	protected abstract void generateIndexedGetterSQL(String comparisonOperator, Field field);
	
	protected abstract void generateIndexedGetterResultType(NameStructure rootClass);
	
	@Override
	protected void generateIndexedGetter(Field field) {
		// The result type is derived from the hierarchy's root class, not from this class.
		NameStructure rootClassName = clss.getRootClass().getName();
		
		super.generateIndexedGetter(field);
		
		append(" is ");
		newline();
		append(StandardResultName + " ");
		generateIndexedGetterResultType(rootClassName);
		append(";");
		newline();
		append("begin");
		pushStandardTabAndNewline();
		
		ComparisonGenerator comparison = new ComparisonGenerator();
		// A user type reference that is not yet identified is replaced by the reference its
		// definition provides. Either way the value must be a BaseTypeReference, or the cast
		// throws. The visitor then yields the comparison operator text that the indexed getter
		// hook puts into its query.
		BaseTypeReference type = (BaseTypeReference)(field.getType().isUserTypeReferenceBeforeIdentifcation()?field.getType().getDefinition().provideReference():field.getType());
		type.accept(comparison);
		String comparisonOperator = comparison.getResult();
		this.generateIndexedGetterSQL(comparisonOperator, field);
		
		newline();
		append("return " + StandardResultName + ";");
		
		popTab();
		newline();
		append("end " + generateIndexedGetterName(clss.getName(), field.getName()) + ";");
		newline();
		newline();
	}
	
	/**
	 * Setters, many getters, values getters and adders each place this call first in their bodies.
	 */
	private void generateSpecializationCheckApplication() {
		append(
				generateCheckSpecialName(clss.getName()) + "(" +
						generateObjectName(clss.getName()) + ");");
		newline();
	}
	
    protected abstract void generateSetterSQL(Field field);
    
	@Override
	protected void generateSetter(Field field) {
		super.generateSetter(field);
		
		append("is");
		newline();
		append("begin ");
		pushStandardTabAndNewline();
		
		// The order is fixed: the object is first checked against the class hierarchy.
		// CheckObjectExistsGenerator then emits its checks for the field, and only after that does
		// the setter SQL run.
		this.generateSpecializationCheckApplication();
		CheckObjectExistsGenerator objectExistsGenerator = new CheckObjectExistsGenerator(this, field);
		objectExistsGenerator.generate();
		this.generateSetterSQL(field);
		
		popTab();
		newline();
		append("end " + generateSetterName(field.getName()) + ";");
		newline();
		newline();
	}
	
	protected abstract void generateGetterSQL(Field field, boolean withKey);
	
	protected abstract void generateGetterMapSQL(Field field);
	
	@Override
	protected void generateGetter(Field field, boolean withKey) {
		super.generateGetter(field, withKey);
		
		append(" is ");
		newline();
		// With a key, an index object variable is also declared and the map variant of the hook
		// fills the result. Otherwise the plain hook gets false.
		append(StandardResultName + " " + "ManyServices" + "." + ManyInfoCollectionName + ";");
		newline();
		if(withKey) {
			this.generateIndexObjectVariable();
		}
		append("begin");
		pushStandardTabAndNewline();
		
		this.generateSpecializationCheckApplication();
		
		if(withKey) {
			generateGetterMapSQL(field);
		} else {
			generateGetterSQL(field, false);
		}
		
		newline();
		append("return " + StandardResultName + ";");
		
		popTab();
		newline();
		append("end " + generateManyGetterName(field.getName()) + ";");
		newline();
		newline();
	}
	
	@Override
	protected void generateValuesGetter(Field field) {
		super.generateValuesGetter(field);
		
		append(" is ");
		newline();
		append(StandardResultName + " " + "ManyServices" + "." + ManyInfoCollectionName + ";");
		newline();
		append("begin");
		pushStandardTabAndNewline();
		
		this.generateSpecializationCheckApplication();
		// The values getter reuses the plain getter hook with true, while generateGetter always
		// passes false, so this flag alone tells the hook which routine it serves.
		generateGetterSQL(field, true);
		
		newline();
		append("return " + StandardResultName + ";");
		
		popTab();
		newline();
		append("end " + generateManyValuesGetterName(field.getName()) + ";");
		newline();
		newline();
	}
	
	protected abstract void generateIndexObjectVariable();
	
	protected abstract void generateAdderSQL(Field field);
	
	protected abstract void generateAdderMapSQL(Field field);
    
	 @Override
	 protected void generateAdder(Field field, boolean withKey) {
	        super.generateAdder(field, withKey);
	        
	        append(" is");
	        newline();
	        append(StandardResultName + " " + OracleSchemaGenerator.OracleSchemaKeyType + ";");
	        newline();
			if(withKey) {
				this.generateIndexObjectVariable();
			}
	        append("begin");
	        pushStandardTabAndNewline();
	        
	        this.generateSpecializationCheckApplication();
	        // The value being added is checked first. For a map, whose type must be a
	        // UserTypeReferenceMap or the cast throws, the key is checked too when its type is an
	        // identified user type reference, using the index field derived from the field.
	        this.generateTargetObjectExists(field);
	        
	        if(withKey) {
	        	UserTypeReferenceMap map = (UserTypeReferenceMap)field.getType();
	        	if (map.getKeyType().isUserTypeReferenceAfterIdentifcation()) {
					this.generateTargetObjectExists(OracleSchemaGenerator.generateIndexField(field));
				}
	        }
	        
	        if(withKey) {
	        	this.generateAdderMapSQL(field);
	        } else {
	        	this.generateAdderSQL(field);
	        }
	        newline();
	        append("return " + StandardResultName + ";");
	        
	        popTab();
	        newline();
	        append("end " + generateAdderName(field.getName()) + ";");
	        newline();
	        newline();
	    }
	
	protected abstract void generateRemoverSQL(Field field);
	
	protected abstract void generateRemoverMapSQL(Field field);
	
	@Override
	protected void generateRemover(Field field, boolean withKey) {
		super.generateRemover(field, withKey);
		
		append(" is");
		newline();
        if(withKey) {
            this.generateIndexObjectVariable();
        }
		append("begin");
		pushStandardTabAndNewline();
		
		// The remover declares no result, returns nothing and emits no checks before its hook.
		if(withKey) {
			this.generateRemoverMapSQL(field);
		} else {
			this.generateRemoverSQL(field);
		}
		popTab();
		newline();
		append("end " + generateRemoverName(field.getName()) + ";");
		newline();
		newline();
	}
	
	/**
	 * Emits two facade calls. The first verifies that the object passed as the field value
	 * parameter exists. The second checks the type parameter against the number of the field's
	 * type definition; for a definition numbered 7 it reads checkHasAsDescendant(7, followed by
	 * the type parameter name.
	 */
	protected void generateTargetObjectExists(Field field) {
		append(
			    GeneratorConstants.ClassFacadeName + ".checkIfObjectExists(" + 
				generateFieldValueName(field.getName()) + ", " +
				OracleSchemaGenerator.generateFieldTypeName(field.getName()) + ");");
		newline();
		append(
			    GeneratorConstants.ClassFacadeName + ".checkHasAsDescendant(" + 
				field.getType().getDefinition().getNo() + ", " +
				OracleSchemaGenerator.generateFieldTypeName(field.getName()) + ");");
		newline();
	}
	
	public OraclePackageBodyGenerator(model.Class clss, boolean meta) {
        super(clss, meta);
    }
}
