/*
 * Emits the Java source text of a proxy class for one model class, in either a persistence variant
 * or a view variant chosen by the flag passed to generate. This generator is itself the Printer
 * that collects the text. Helper generators (getter/setter, accept methods, tree-model operations,
 * fields read from a hashtable) receive this instance and append into the same buffer. generate
 * stores its flag in a field before anything else because the constructor, extends, remote-object
 * and accessor helpers read that field. Abstract classes get no remote loading, class id getter,
 * accept methods or depth constant.
 */
package selbeRex;

import model.Field;
import model.Model;
import model.ModelConstants;
import model.NameStructure;
import model.Server;
import model.Type;
import model.operation.Operation;

public class StandardProxiGenerator extends Printer implements TreeModelGeneratorClient{

	/**
	 * Name of the private constant placed at the end of view proxies; the emitted getRemoteDepth
	 * returns it, so both places must use this one name.
	 */
	private final static String RemoteDepthConstantName="RemoteDepth";
	
	protected model.Class clss;
	/**
	 * Set to false by the constructor; it selects the proxy name and, for persistence root
	 * classes, the in-cache superclass variants in generateExtends.
	 */
	protected boolean inCache;
	private boolean fake;
	private boolean useIconVisitor;
	/**
	 * Left at false by the constructor and assigned by generate before any member is emitted.
	 */
	private boolean forPersistence;
	private Model model;
	
	/**
	 * Emits an equals override that returns true when the superclass equals does. Otherwise, for
	 * an argument of the abstract type, it compares the two decoratees. A null decoratee on either
	 * side yields false, and so does the exception caught around the comparison.
	 */
	protected static void generateDecoratorEquals(boolean forPersistence, Printer printer, Type clss) {
		final NameStructure Type = JavaTypesGenerator.generateAbstractName(clss, forPersistence);
		final NameStructure DecorateeGetter = GetterSetterGenerator.generateGetterName(ModelConstants.DecorateeFieldName);
		printer.append("public boolean equals(Object argument){");
		printer.pushStandardTabAndNewline();
		printer.append("if (super.equals(argument)) return true;");
		printer.newline();
		printer.append("if(argument instanceof "+Type+")");
		printer.pushStandardTabAndNewline();
		printer.append("try {");
		printer.pushStandardTabAndNewline();
		printer.append("if (this."+DecorateeGetter+"() == null) return false;");
		printer.newline();
		printer.append("if ((("+Type+")argument)."+DecorateeGetter+"() == null) return false;");
		printer.newline();
		printer.append("return this."+DecorateeGetter+"().equals((("+Type+")argument)."+DecorateeGetter+"());");
		printer.popTab();
		printer.newline();
		// The caught exception follows the variant: the qualified persistence exception name for
		// persistence, ModelException for view.
		printer.append("} catch ("+(forPersistence ? (GeneratorConstants.PersistenceExceptionNameQualified) : ("ModelException"))+" e) {");
		printer.pushStandardTabAndNewline();
		printer.append("return false;");
		printer.popTab();
		printer.newline();
		printer.append("}");
		printer.popTab();
		printer.newline();
		printer.append("return false;");
		printer.popTab();
		printer.newline();
		printer.append("}");
		printer.newline();
	}
	
	public StandardProxiGenerator(model.Class clss, Model model, boolean fake, boolean useIconVisitor) {
		this.clss = clss;
		this.model = model;
		this.inCache = false;
		this.fake = fake;
		this.useIconVisitor = useIconVisitor;
	}
	
	/**
	 * These overrides only forward to Printer; TreeModelGenerator gets this instance as its client
	 * and writes through them into this buffer.
	 */
	public void append(String string){
		super.append(string);
	}
	
	public void pushStandardTab(){
		super.pushStandardTab();
	}
	
	public model.Class getClss(){
		return this.clss;
	}
	
	public void popTab(){
		super.popTab();
	}

	public void newline(){
		super.newline();
	}
	
	public void pushStandardTabAndNewline(){
		super.pushStandardTabAndNewline();
	}
	
	/**
	 * Appends the package and imports, the class header, constructors, variant-specific loaders,
	 * accessors, accept methods and operations, in that order, and returns the accumulated text.
	 */
	public String generate(boolean forPersistence) {
		this.forPersistence = forPersistence;
		append("package "+(
				forPersistence 
				? 
				GeneratorConstants.PersistencePackageName
				:
				GeneratorConstants.ViewPackageName+"."+GeneratorConstants.ViewObjectsPackageName
				)+";");
		newline();
		newline();
		if (forPersistence){
			// The UserException import is emitted only when the class has exceptional operations
			// or accept methods.
			if (this.clss.hasExceptionalOperations() || this.clss.hasAccepts(false)) append("import "+GeneratorConstants.ModelPackageName+"."+GeneratorConstants.UserExceptionName+";");
		}else{
			append("import "+GeneratorConstants.ViewPackageName+".*;");
			newline();
			append("import viewClient.*;");
		}
		newline();
		newline();
		// Accept methods refer to the visitor package of the current variant, so it is imported
		// only when the class has accepts.
		if (this.clss.hasAccepts(false)){
			append("import "+(forPersistence ? GeneratorConstants.ModelVisitorPackageName : GeneratorConstants.ViewVisitorPackageName)+".*;");
			newline();
			newline();
		}
		append("public ");
		if (clss.isAbstract()) append("abstract ");
		append("class "+JavaTypesGenerator.generateProxiName(clss,inCache));
		generateExtends();		
		generateImplements();
		append("{");
		pushStandardTabAndNewline();
		newline();
		generateConstructor();
		newline();
		// Concrete classes only. Persistence proxies get getRemote, which loads from the database.
		// View proxies get getRemoteObject, getRemoteDepth and the tree-model methods.
		if (!clss.isAbstract())
			if (this.forPersistence)
				generateFromRemote();
			else{
				generateGetRemoteObject();
				generateGetDepth();
				generateTreeModelOperations();
			}
		newline();
		if (this.forPersistence && !clss.isAbstract()){
			generateClassGetter();
			newline();
		}
		if (clss.isDecorator()){
			generateDecoratorEquals(forPersistence,this, clss);
		}
		generateGetterSetter();
		newline();
		if (!clss.isAbstract()) generateAccepts();
		newline();
		if (this.forPersistence){
			OperationsInProxiGenerator operations = new OperationsInProxiGenerator(clss,model.areAllParametersFinal());
			append(operations.generate());
		}
		// Server classes in the view variant also get a connect operation whose head and body text
		// come from Operation.
		if (!this.forPersistence && clss.isServer()){
			Server server=(Server)clss;
			newline();
			append(Operation.generateConnectOperationHead(server));
			append("{");
			pushStandardTabAndNewline();
			append(Operation.generateConnectOperationBody(server));
			popTab();
			newline();
			append("}");
		}
		if (!forPersistence && !clss.isException() && !clss.isAbstract()){
			generateHasTransientFields(this,clss);
		}
		newline();
		
		// The RemoteDepth constant (value 1) appears under exactly the same condition as the
		// getRemoteDepth method emitted earlier, non-persistence and concrete, so the method
		// always has its constant.
		if (!this.forPersistence){
			append("/* Start of protected part that is not overridden by persistence generator */");
			newline();
			if (!clss.isAbstract()){
				newline();
				append("private final int "+RemoteDepthConstantName+" = 1;");
				newline();
			}
			newline();
			append("/* End of protected part that is not overridden by persistence generator */");
			newline();
		}
		popTab();
		newline();
		append("}");
		newline();
		return result.toString();
	}
	
	/**
	 * Emits hasTransientFields with a literal result that is fixed now, at generation time, from
	 * the model class.
	 */
	public static void generateHasTransientFields(
			Printer printer, model.Class clss) {
		printer.append("public boolean hasTransientFields(){");
		printer.pushStandardTabAndNewline();
		printer.append("return "+(clss.hasTransientFields() ? "true" : "false")+";");
		printer.popTab();
		printer.newline();
		printer.append("}");
		printer.newline();
	}

	private void generateTreeModelOperations() {
		new TreeModelGenerator(this).generate();
	}

	private void generateGetDepth() {
		append("public int getRemoteDepth() {");
		pushStandardTabAndNewline();
		append("return "+RemoteDepthConstantName+";");
		popTab();
		newline();
		append("}");
		newline();
	}

	protected void generateAccepts() {
		final AcceptMethodsGenerator generator = new AcceptMethodsGenerator(this, clss, forPersistence);
		generator.generate();
	}

	/**
	 * Root classes extend a fixed base. Persistence in cache uses PersistentInCacheProxi for
	 * transaction or meta-system classes, otherwise the optimistic decorator or plain variant.
	 * Persistence outside the cache uses PersistentDecoratorProxi or PersistentProxi, and view
	 * uses ViewDecoratorProxi or ViewProxi. For example, a non-cache persistent decorator root
	 * class extends PersistentDecoratorProxi.
	 */
	private void generateExtends() {
		append(" extends ");
		if (clss.isRootClass()){
			append(this.forPersistence 
					? inCache 
						? clss.belongsToTransactionOrMetaSystem() 
							? "PersistentInCacheProxi" 
								: (clss.isDecorator() ? "PersistentInCacheDecoratorProxiOptimistic" : "PersistentInCacheProxiOptimistic")
						: (clss.isDecorator() ? "PersistentDecoratorProxi" : "PersistentProxi")
					: 
						clss.isDecorator() ? "ViewDecoratorProxi" : "ViewProxi"
					);
		}
		else{
			// Non-root classes extend the proxy of their superclass definition, so the proxy
			// hierarchy follows the class hierarchy.
			append(JavaTypesGenerator.generateProxiName(clss.getExtension().getDefinition(),inCache).getLongName());
		}
	}

	private void generateImplements() {
		append(" implements ");
		append(JavaTypesGenerator.generateAbstractName(clss,forPersistence).getLongName());
	}
	
	/**
	 * A view proxy's constructor takes objectId, classId and connectionKey. A persistence proxy's
	 * takes only objectId and also gets a second constructor that wraps an object.
	 */
	private void generateConstructor() {
		append("public "+JavaTypesGenerator.generateProxiName(clss,inCache)+"(long objectId"
				+(
						this.forPersistence ? "" : ", long classId, ExceptionAndEventHandler connectionKey"
				)
				+") {");
		pushStandardTabAndNewline();
		append("super(objectId"+(this.forPersistence ? "" : ", classId, connectionKey")+");");
		popTab();
		newline();
		append("}");
		newline();
		if (forPersistence){
			append("public "+JavaTypesGenerator.generateProxiName(clss,inCache)+"("+getConstructorObjectType()+" object) {");
			pushStandardTabAndNewline();
			append("super(object);");
			popTab();
			newline();
			append("}");
			newline();
		}
	}
	
	/**
	 * Parameter type of the wrapping persistence constructor; subclasses may override it.
	 */
	protected String getConstructorObjectType() {
		return "PersistentInCacheProxi";
	}
	
	/**
	 * Emits getRemote, whose body returns the object loaded by this proxy's id through the
	 * connection handler's facade for this class.
	 */
	private void generateFromRemote() {
		append("protected "
				+(this.forPersistence ? "PersistentObject" : "void")
				+ " getRemote() throws "
				+
				(this.forPersistence ? GeneratorConstants.PersistenceExceptionName : "ModelException")+" {");
		pushStandardTabAndNewline();
		if (this.forPersistence){
			generateFromDatabase();
		}
		popTab();
		newline();
		append("}");
		newline();
	}

	private void generateFromDatabase() {
		// The facade and getter names are both derived from the class name by
		// OraclePackageGenerator; the call chain continues on an indented line.
		append("return ConnectionHandler.getTheConnectionHandler().the"+OraclePackageGenerator.generateFacadeName(clss.getName()));
		pushStandardTabAndNewline();
		append("."+OraclePackageGenerator.generateGeneralGetterName(clss.getName())+"(this.getId());");
		popTab();
	}
	
	/**
	 * Emits getRemoteObject, which rebuilds a view object from a result hashtable. The
	 * unchecked-warning suppression is added only when the class has many client fields.
	 */
	private void generateGetRemoteObject() {
		if (clss.hasManyClientFields()){
			append("@SuppressWarnings(\"unchecked\")");
			newline();
		}
		final NameStructure returnTypeName = JavaTypesGenerator.generateAbstractName(clss,false);
		append("public "
				+
				returnTypeName
				+ " getRemoteObject("+ JavaTypesGenerator.HashtableName + JavaTypesGenerator.HashtableGenericStandardType + " resultTable, "
						+ "ExceptionAndEventHandler" + " connectionKey)"
				+ " throws " + "ModelException" +
						"{");			
		pushStandardTabAndNewline();
		generateFieldsFromHashtable(clss);
		// The new object gets the constructor arguments produced by RealClassGenerator, then this
		// proxy's id and class id; its toString text is then copied from the table.
		append(returnTypeName+" result$$ = new "+clss.getName()+"(");
		append(new RealClassGenerator(clss,model,fake,true,false,useIconVisitor).serviceNewActualParameters(false)+" this.getId(), this.getClassId());");
		newline();
		append("((ViewRoot)result$$).setToString((String) resultTable.get(common.RPCConstantsAndServices.RPCToStringFieldName));");
		newline();
		append("return result$$;");
		popTab();
		newline();			
		append("}");
		newline();
		newline();	
	}

	/**
	 * Recurses to the root first, so field reads are emitted root to leaf. For C extends B extends
	 * root A, the order is A's fields, then B's, then C's.
	 */
	private void generateFieldsFromHashtable(model.Class clss) {
		if (clss.isRootClass()){
			generateDirectFieldsFromHashtable(clss);
		}
		else{
			generateFieldsFromHashtable(clss.getExtension().getDefinition());
			generateDirectFieldsFromHashtable(clss);
		}
	}

	private void generateDirectFieldsFromHashtable(model.Class clss) {
		for(Field current: clss.getClientFields()){
			// A field is read when it is an observer or its type is not server-only; other
			// server-only fields are skipped.
			if (current.isObserver() || !current.getType().isServerOnly()){
				generateFieldFromHashtable(clss,current);
			}
		}
	}

	protected void generateFieldFromHashtable(Type clss, Field field) {
		new FieldFromHashtableGenerator(this, clss, field).generate();
		newline();
	}

	/**
	 * getClassId returns the model class number as a literal.
	 */
	private void generateClassGetter() {
		append("public long getClassId() {");
		pushStandardTabAndNewline();
		append("return "+clss.getNo()+";");
		popTab();
		newline();
		append("}");
		newline();
	}

	protected void generateGetterSetter() {
		GetterSetterProxiGenerator generator = new GetterSetterProxiGenerator(this, this.clss, this.model);
		generator.generate(this.forPersistence);
	}

	/**
	 * Callback from TreeModelGenerator: when no object is loaded, the emitted isLeaf answer comes
	 * from the leaf info being 0.
	 */
	@Override
	public void handleIsLeaf() {
		append("if (this.object == null) return this.getLeafInfo() == 0;");
		newline();
	}
}
