/*
 * Stores the numbers given to a model's types and fields as XML through FileManagement and reads
 * them back into a TypeNumberTable. saveTypeNumbers builds a Numbering document in the shared
 * static currentDocument. It adds one TypeNumber element for each class, interface and exception,
 * in that order, with short name, number and Concrete value. Classes also get AttributeNumber
 * children holding field name, number, target type number and complexity. retrieveCurrentNumbers
 * parses this layout, adding each type and then its attributes to the table; the save helpers
 * create elements through currentDocument, so they work only within saveTypeNumbers.
 */
package cymeRel;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;

import model.ClassOrInterfaceVisitor;
import model.Field;
import model.Interface;
import model.Model;
import model.Type;
import model.TypeNumberTable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MetaInformationHandling 
{
	/**
	 * These tag and attribute names define the file layout; saving and reading share them, so
	 * changing one changes both sides.
	 */
	private final static String NumberingTagName = "Numbering";
	private final static String TypeNumberTagName = "TypeNumber";
	private final static String TypeNumberAttributeTypeName = "ShortTypeName";
	private final static String TypeNumberAttributeTypeNumber = "TypeNo"; 
	
	private final static String AttributeNumberTagName = "AttributeNumber";
	private final static String AttributeNumberAttributeFieldName = "ShortFieldName";
	private final static String AttributeNumberAttributeFieldNumber = "FieldNo"; 

	private final static String TypeNumberAttributeTypeAbstractInfo = "Concrete";
	private final static String AttributeNumberAttributeTargetNumber = "Target";
	private final static String AttributeNumberAttributeComplexityInfo = "Complexity";	
	
	/**
	 * Replaced on each saveTypeNumbers call and used by saveType and saveAttributesInClass to
	 * create elements.
	 */
	private static DocumentImpl currentDocument;
	
	public static void saveTypeNumbers(Model model)
	{	
		currentDocument = new DocumentImpl();
		Element root = currentDocument.createElement(NumberingTagName);
		currentDocument.appendChild(root);
		
		saveClasses(model, root);
		saveInterfaces(model, root);
		saveExceptions(model, root);
			
		XMLSerializer serializer = new XMLSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutputCharStream(writer);
		
		try
		{
			serializer.serialize(currentDocument);
			writer.flush();
			FileManagement.saveTypeNumbers(writer.toString());
		}
		catch (IOException e)
		{	// This should never happen
			// Any IOException, whether from serializing or from FileManagement.saveTypeNumbers,
			// becomes an Error.
			throw new Error();
		}
	}
	
	public static TypeNumberTable retrieveCurrentNumbers()
		throws IOException, SAXException
	{
		String numbersAsXML = FileManagement.loadTypeNumbers();
		
		DOMParser parser = new DOMParser();
		// The numbering file carries no DTD; refuse one to keep external entities out
		parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		parser.parse(new InputSource(new StringReader(numbersAsXML)));
		
		Document numbering = parser.getDocument();
		TypeNumberTable result = new TypeNumberTable();
		// Each child of the root is treated as a TypeNumber element carrying all three attributes;
		// a missing attribute leads to NullPointerException and a non-numeric value to
		// NumberFormatException.
		NodeList types = numbering.getDocumentElement().getChildNodes();
		for (int i = 0; i < types.getLength(); i++)
		{
			Node current = types.item(i);
			String typeName = 
				current.getAttributes().getNamedItem(
					TypeNumberAttributeTypeName).getNodeValue();
			String typeNo = 
				current.getAttributes().getNamedItem(
					TypeNumberAttributeTypeNumber).getNodeValue();
			String abstractInfo = 
				current.getAttributes().getNamedItem(
					TypeNumberAttributeTypeAbstractInfo).getNodeValue();			
			
			// The type is added before its attributes, which retrieveAssociationTable files under
			// the same short name.
			result.add(typeName, new Long(typeNo), new Long(abstractInfo));
			retrieveAssociationTable(result, current);
		}
		return result;
	}
	
	private static void retrieveAssociationTable(TypeNumberTable table, Node typeNode)
	{
		String typeName = 
			typeNode.getAttributes().getNamedItem(
				TypeNumberAttributeTypeName).getNodeValue();
		
		NodeList attributes = typeNode.getChildNodes();
		// Children are read as AttributeNumber elements; a type saved without them adds nothing
		// here.
		for (int i = 0; i < attributes.getLength(); i++)
		{
			Node current = attributes.item(i);
			String attributeName = 
				current.getAttributes().getNamedItem(
					AttributeNumberAttributeFieldName).getNodeValue();
			String attributeNo = 
				current.getAttributes().getNamedItem(
					AttributeNumberAttributeFieldNumber).getNodeValue();			
			
			String targetNo = 
				current.getAttributes().getNamedItem(
					AttributeNumberAttributeTargetNumber).getNodeValue();
			String complexity = 
				current.getAttributes().getNamedItem(
					AttributeNumberAttributeComplexityInfo).getNodeValue();
			
			table.addAttribute(
				typeName,
				new Long(attributeNo),
				attributeName,
				new Long(targetNo),
				new Long(complexity));
		}
	}

	private static void saveExceptions(Model model, Element root)
	{
		Iterator<Type> exceptions = model.iteratorOnExceptions();
		while (exceptions.hasNext())
		{
			Type current = exceptions.next();
			saveType(current, root);
		}
	}
	
	private static void saveInterfaces(Model model, Element root)
	{
		Iterator<Type> interfaces = model.iteratorOnInterfaces();
		while (interfaces.hasNext())
		{
			Type current = interfaces.next();
			saveType(current, root);
		}
	}

	private static void saveClasses(Model model, Element root)
	{
		Iterator<Type> classes = model.iteratorOnClasses();
		while (classes.hasNext())
		{
			Type current = classes.next();
			saveType(current, root);
		}
	}
	
	private static void saveType(Type current, Element root)
	{
		final Element typeNumberElement = currentDocument.createElement(TypeNumberTagName);
		root.appendChild(typeNumberElement);
		
		typeNumberElement.setAttribute(TypeNumberAttributeTypeName, current.getName().getShortName());
		// setAttribute takes strings, so getNo and getAbstractNo supply the numbers as text, which
		// retrieveCurrentNumbers parses back with new Long.
		typeNumberElement.setAttribute(
			TypeNumberAttributeTypeNumber, current.getNo());
		typeNumberElement.setAttribute(
			TypeNumberAttributeTypeAbstractInfo, current.getAbstractNo());		
		
		saveAttributes(current, typeNumberElement);
	}

	private static void saveAttributes(Type current, final Element typeNumberElement)
	{
		// Only classes get attribute elements; the interface branch writes nothing.
		current.accept(new ClassOrInterfaceVisitor()
		{
			public void handleClass(model.Class clss)
			{
				saveAttributesInClass(clss, typeNumberElement);
			}
			
			public void handleInterface(Interface interfce)
			{
			}
		});
	}
	
	protected static void saveAttributesInClass(Type clss, Element typeNumberElement)
	{
		Iterator<Field> attributes = clss.getTheFields(true).iterator();
		while (attributes.hasNext())
		{
			Field current = attributes.next();
			Element attribute = currentDocument.createElement(AttributeNumberTagName);
			attribute.setAttribute(AttributeNumberAttributeFieldName, current.getName().getShortName());
			attribute.setAttribute(
				AttributeNumberAttributeFieldNumber, current.getNo());
			// Target holds the number of the field type's definition, linking the attribute to
			// that type's TypeNo.
			attribute.setAttribute(
				AttributeNumberAttributeTargetNumber, current.getType().getDefinition().getNo());
			attribute.setAttribute(AttributeNumberAttributeComplexityInfo, current.getCompexityRepresentation());
			
			typeNumberElement.appendChild(attribute);
		}
	}
}
