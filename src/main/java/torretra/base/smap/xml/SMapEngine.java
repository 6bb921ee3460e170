package torretra.base.smap.xml;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import torretra.base.main.BaseClass;
import torretra.base.main.MainException;
import torretra.base.tuxedo.Tuxedo;

/**
 * Reads XML map files into SMap objects and keeps them by file name. The file form is:
 * 
 * <pre>
 * &lt;smap name="..."&gt;
 *   &lt;field name="..." logic="lcfield class" type="STRING|INTEGER|FLOAT|LONG"/&gt;
 *   &lt;group name="..." logic="lcgroup class" type="..."/&gt;
 *   &lt;query name="..." service="Tuxedo service"&gt;
 *     &lt;send&gt;    (and &lt;receive&gt;, each optional)
 *       &lt;field name="..." prepare="true|false" multiple="true|false"&gt;&lt;value&gt;default&lt;/value&gt;...&lt;/field&gt;
 *       &lt;group name="..."&gt;&lt;field .../&gt;...&lt;/group&gt;
 *     &lt;/send&gt;
 *   &lt;/query&gt;
 * &lt;/smap&gt;
 * </pre>
 */

public class SMapEngine extends BaseClass {

	// The maps already read, by file name.
	private static Hashtable _htMaps = new Hashtable();

	/**
	 * Activates the log and reads the file, unless it was read before.
	 * 
	 * @param myFileName The XML map file name.
	 * @param myIdLog The log identifier.
	 * @throws MainException
	 */
	public SMapEngine(String myFileName, String myIdLog) throws MainException {
		try {
			activeLog(myIdLog);
			getMap(myFileName);
		} catch (MainException e) {
			throw e;
		} catch (Throwable e) {
			throw new MainException(1029, e.toString());
		}
	}

	/**
	 * Gives the map of a file, which is read the first time only.
	 * 
	 * @param myFileName The XML map file name.
	 * @return The map.
	 * @throws MainException
	 */
	public SMap getMap(String myFileName) throws MainException {
		try {
			SMap myMap = (SMap) _htMaps.get(myFileName);
			if (myMap == null) myMap = updateMap(myFileName);
			return myMap;
		} catch (MainException e) {
			throw e;
		} catch (Throwable e) {
			throw new MainException(1030, e.toString());
		}
	}

	/**
	 * Reads the file again and keeps the new map.
	 * 
	 * @param myFileName The XML map file name.
	 * @return The map.
	 * @throws MainException
	 */
	public SMap updateMap(String myFileName) throws MainException {
		try {
			log.debug("SMapEngine: reading map '" + myFileName + "'");
			Element myRoot = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(myFileName)).getDocumentElement();

			List myFields = new ArrayList();
			List myGroups = new ArrayList();
			List myQueries = new ArrayList();
			Element[] myElements = children(myRoot, null);
			for (int i = 0; i < myElements.length; i++) {
				Element myElement = myElements[i];
				String myName = myElement.getAttribute("name");
				if (myElement.getTagName().equals("field"))
					myFields.add(new SMField(myName, myElement.getAttribute("logic"), toType(myElement)));
				else if (myElement.getTagName().equals("group"))
					myGroups.add(new SMGroup(myName, myElement.getAttribute("logic"), toType(myElement)));
				else if (myElement.getTagName().equals("query"))
					myQueries.add(new SMQuery(myName, myElement.getAttribute("service"),
							toQList(children(myElement, "send")), toQList(children(myElement, "receive"))));
			}

			SMap myMap = new SMap(myRoot.getAttribute("name"),
					(SMField[]) myFields.toArray(new SMField[0]),
					(SMGroup[]) myGroups.toArray(new SMGroup[0]),
					(SMQuery[]) myQueries.toArray(new SMQuery[0]));
			_htMaps.put(myFileName, myMap);
			return myMap;
		} catch (MainException e) {
			throw e;
		} catch (Throwable e) {
			throw new MainException(1031, "'" + myFileName + "': " + e.toString());
		}
	}

	/*
	 * The list of a send or receive element, or null when the query has none.
	 */
	private static QList toQList(Element[] myList) throws MainException {
		if (myList.length == 0) return null;
		return new QList(toQFields(children(myList[0], "field")), toQGroups(children(myList[0], "group")));
	}

	private static QGroup[] toQGroups(Element[] myElements) throws MainException {
		QGroup[] myGroups = new QGroup[myElements.length];
		for (int i = 0; i < myElements.length; i++)
			myGroups[i] = new QGroup(myElements[i].getAttribute("name"),
					toQFields(children(myElements[i], "field")));
		return myGroups;
	}

	/*
	 * A field with no value elements has null values.
	 */
	private static QField[] toQFields(Element[] myElements) throws MainException {
		QField[] myFields = new QField[myElements.length];
		for (int i = 0; i < myElements.length; i++) {
			Element[] myValues = children(myElements[i], "value");
			String[] myTexts = null;
			if (myValues.length > 0) {
				myTexts = new String[myValues.length];
				for (int j = 0; j < myValues.length; j++)
					myTexts[j] = myValues[j].getTextContent();
			}
			myFields[i] = new QField(myElements[i].getAttribute("name"), myTexts,
					Boolean.parseBoolean(myElements[i].getAttribute("prepare")),
					Boolean.parseBoolean(myElements[i].getAttribute("multiple")));
		}
		return myFields;
	}

	/*
	 * The type attribute holds the name of a Tuxedo type code.
	 */
	private static int toType(Element myElement) throws MainException {
		String myType = myElement.getAttribute("type");
		if (myType.equals("STRING")) return Tuxedo.STRING;
		if (myType.equals("INTEGER")) return Tuxedo.INTEGER;
		if (myType.equals("FLOAT")) return Tuxedo.FLOAT;
		if (myType.equals("LONG")) return Tuxedo.LONG;
		throw new MainException(1038, "The '" + myType + "' type of '" + myElement.getAttribute("name")
				+ "' isn't STRING, INTEGER, FLOAT or LONG.");
	}

	/*
	 * The child elements of an element, all of them or only those with a tag name.
	 */
	private static Element[] children(Element myParent, String myTag) {
		List myResult = new ArrayList();
		for (Node myNode = myParent.getFirstChild(); myNode != null; myNode = myNode.getNextSibling())
			if (myNode instanceof Element && (myTag == null || ((Element) myNode).getTagName().equals(myTag)))
				myResult.add(myNode);
		return (Element[]) myResult.toArray(new Element[0]);
	}

}// Class
