package torretra.base.smap.xml;

import torretra.base.main.BaseClass;
import torretra.base.main.MainException;

/**
 * A basic info field for map engine.
 * 
 */

public class SMField extends BaseClass {

	// ************************************************************************
	// Constants
	// ************************************************************************

	/* None */

	// ************************************************************************
	// Private attributes
	// ************************************************************************

	// Attributes
	private String _name = null;
	private String _logic = null;
	/**
	 * -1 is only the initializer; the constructor always replaces it with myType.
	 */
	private int _type = -1;

	// ************************************************************************
	// Constructors and Initializers
	// ************************************************************************

	/**
	 * Default constructor.
	 * 
	 * @param myName
	 *            The field name.
	 * @param myLogic
	 *            The logic field name.
	 * @param myType
	 *            The field type.
	 * @throws MainException
	 */
	public SMField(String myName, String myLogic, int myType)
			throws MainException {
		// Values are stored unchecked, so a null name or logic is accepted.
		try {
			// Setting them
			_name = myName;
			_logic = myLogic;
			_type = myType;
		} catch (Throwable e) {
			throw new MainException(1037, e.toString());
		}

		return;
	}

	// ************************************************************************
	// Public Methods
	// ************************************************************************

	/**
	 * Method to get the field name.
	 * 
	 * @return The field name.
	 */
	public String getName() throws MainException {
		// LCHttpBase.initGroup matches query field names against this with String.equals, so the
		// match is exact and case-sensitive.
		return _name;
	}

	/**
	 * Method to get the logic name.
	 * 
	 * @return The logic name.
	 */
	public String getLogic() throws MainException {
		// LCString passes this to LCFieldManager.create to build the field handler.
		return _logic;
	}

	/**
	 * Method to get the type.
	 * 
	 * @return The field type.
	 */
	public int getType() throws MainException {
		return _type;
	}

	/**
	 * Returns a String that represents the value of an instance of this object.
	 * 
	 * @return a String representation of this object.
	 */
	@Override
	public String toString() {
		String myInfo = null;

		myInfo = "SMField info->{name=[" + _name + "]; " + "logic=[" + _logic
				+ "]; " + "type=[" + _type + "]; }";

		return myInfo;
	}

	// ************************************************************************
	// Private methods
	// ************************************************************************

	/* None */

	// ************************************************************************
	// Inner classes
	// ************************************************************************

	/* None */

	// ************************************************************************
	// Main Method
	// ************************************************************************

	/* None */

}// Class
