/*
 * Rewrites short notations in a model into full types. Each singleton-implementor short definition
 * in a class becomes a new singleton class whose supertype references that class. Every class or
 * interface that is a string factory gets a generated string type restriction added. New classes
 * are collected during the class loop and added to the model only after it ends. After each add, a
 * false isLastUpdateOk raises an ExpanderException carrying the type's file and start position.
 */
package expander;

import java.util.Iterator;
import java.util.Vector;

import model.ClassReference;
import model.ClassReferenceList;
import model.ClassShortDefinition;
import model.ClassShortDefinitionList;
import model.GeneratedStringTypeRestriction;
import model.InterfaceReferenceList;
import model.Model;
import model.ModelConstants;
import model.StringTypeRestriction;
import model.Type;
import model.TypeModifier;

public class ShortNotationExpander {

	private Model theModel;
	private Vector<model.Class> expandedClasses;
	
	public ShortNotationExpander(Model model){
		super();
		theModel = model;
	}

	public void expand() throws ExpanderException{
		expandClasses();
		expandInterfaces();
	}

	private void expandInterfaces() throws ExpanderException{
		Iterator<Type> interfaces = theModel.iteratorOnInterfaces();
		while(interfaces.hasNext()){
			Type current = interfaces.next();
			expandType(current);
		}
	}

	private void expandType(Type tpe) throws ExpanderException {
		if(tpe.isStringFactory()){
			StringTypeRestriction stringFactoryCases = new GeneratedStringTypeRestriction(tpe);
			theModel.add(stringFactoryCases);
			if(!theModel.isLastUpdateOk()){
				throw new ExpanderException(
						"Ambiguous type definition " + ModelConstants.produceStringFactorySubtypeName(tpe), 
						tpe.getFile(), 
						stringFactoryCases.getStartPosition());
			}
		}
	}

	private void expandClasses() throws ExpanderException{
		// Reset on each call, so a repeated expand adds only the classes found in that run.
		expandedClasses = new Vector<model.Class>();
		Iterator<Type> classes = theModel.iteratorOnClasses();
		while(classes.hasNext()){
			// The cast assumes iteratorOnClasses yields only model.Class instances.
			model.Class current = (model.Class)classes.next();
			expandClass(current);
			expandType(current);
		}
		finalizeClassExpansion();
	}
	
	private void finalizeClassExpansion() throws ExpanderException{
		for(Type current : expandedClasses){
			theModel.add(current);
			if(!theModel.isLastUpdateOk()){

				throw new ExpanderException(
						"Ambiguous type definition " + current.getName(), 
						current.getFile(), 
						current.getStartPosition());
			}
		}
	}

	private void expandClass(model.Class clss) {
		for(ClassShortDefinition current: clss.getSingletonImplementors()){			
			expand(clss, current);
		}	
	}

	private void expand(Type clss, ClassShortDefinition singletonImplementor) {
		// The new class spans from the short definition's start to its end, keeps its file and
		// name, and is placed in the same part as the declaring class.
		TypeModifier modifier = new TypeModifier(singletonImplementor.getStartPosition());					
		model.Class expandedClass = new model.Class(
				modifier,
				singletonImplementor.getName(),
				singletonImplementor.getEndPosition(),
				singletonImplementor.getFile(),
				new ClassReference(clss), 
				new InterfaceReferenceList(), 
				new ClassReferenceList(), 
				new ClassShortDefinitionList());
		expandedClass.setSingleton();
		expandedClass.setPart(clss.getPart());
		expandedClasses.add(expandedClass);
	}

}
