package torretra.base.smap.xml;

import torretra.base.main.MainException;

/**
 * A group of fields of the map engine. It holds name, logic (an ILCGroup class) and type, as
 * SMField does.
 * 
 */

public class SMGroup extends SMField {

	/**
	 * Default constructor.
	 * 
	 * @param myName
	 *            The group name.
	 * @param myLogic
	 *            The logic group name.
	 * @param myType
	 *            The group type.
	 * @throws MainException
	 */
	public SMGroup(String myName, String myLogic, int myType)
			throws MainException {
		super(myName, myLogic, myType);
	}

}// Class
