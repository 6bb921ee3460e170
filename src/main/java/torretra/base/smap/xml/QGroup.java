package torretra.base.smap.xml;

import torretra.base.main.MainException;
import torretra.base.util.Util;

/**
 * Information about a group of fields of a query mapping. This class shows us
 * if a specific chain of Internet request appears like an receiving array field
 * or is multipart.
 * 
 */

public class QGroup {
	
	// ************************************************************************
	// Constants
	// ************************************************************************

	/* None */

	// ************************************************************************
	// Private attributes
	// ************************************************************************

	// The name of the set.
	private String _name = null;
	
	// An array of fields we have for this query.
	private QField[] _fields = null;
	
	// ************************************************************************
	// Constructors and Initializers
	// ************************************************************************
	
	/**
	 * public constructor of the class. We'll use this to make more simple 
	 * the logics of the objects.
	 * 
	 * @param myName The group name.
	 * @param myFields An array of qfields. 
	 */
	public QGroup(String myName, QField[] myFields) throws MainException {
		// Keeps the fields array by reference. A null array is accepted here but makes
		// getFieldKeys fail.
		try {
			// Name
			_name = myName;
			
			// Fields
			_fields = myFields;
		} catch (Throwable e) {
			throw new MainException(1101, e.toString());
		}
		
		return;
	}
	
	// ************************************************************************
	// Public Methods
	// ************************************************************************
	
	/**
	 * Method to ask the name of the filed group.
	 * 
	 * @return The name of the filed group.
	 */
	public String getName() throws MainException {
		return _name;
	}
	
	/**
	 * Method to get the fields of a group.
	 * 
	 * @return The fields.
	 */
	public QField[] getFields() throws MainException {
		// Returns the stored array itself, not a copy.
		return _fields;
	}
	
	/**
	 * Returns a string array with the fields aliases that are used to identify
	 * the <b>{@link torretra.base.smap.xml.SMField}</b> objects that represents the 
	 * concrete logic field that we use in the transaction (or one of it's
	 * components if the field is multipart). Those aliases are got from the
	 * xml file.
	 * 
	 * @return The aliases
	 */
	public String[] getFieldKeys() throws MainException {
		// Keys follow field order, so key i names _fields[i]. A null _fields or a null element
		// gives a NullPointerException, which is not wrapped in a MainException.
		String[] myKeys = new String[_fields.length];
		
		for(int i = 0; i < _fields.length; i++) {
			myKeys[i] = _fields[i].getName();
		}
		
		return myKeys;
	}
	
	/**
	 * Returns a String that represents the value of an instance of this object.  
	 * @return a String representation of this object.
	 */
	@Override
	public String toString() {
		String myInfo = null;
		
		myInfo = "QGroup info->{name=[" + _name + "]; " +
				 "fields='" +  Util.toPrintArray(_fields) + "]; }";
		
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

} // Class
