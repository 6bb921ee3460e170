package torretra.base.smap.xml;

import torretra.base.main.BaseClass;
import torretra.base.main.MainException;
import torretra.base.util.Util;

/**
 * Information about the fields of a query mapping.
 * 
 */

public class QList extends BaseClass {
	
	// ************************************************************************
	// Constants
	// ************************************************************************

	/* None */

	// ************************************************************************
	// Private attributes
	// ************************************************************************

	// All the field groups of the query.
	private QGroup[] _groups = null;
	
	// All the fields of the query.
	private QField[] _fields = null;

	// ************************************************************************
	// Constructors and Initializers
	// ************************************************************************
	
	/**
	 * Default constructor of the class. We'll use this to make more simple 
	 * the logics of the objects.
	 * 
	 * @param myFields An array with the fields for the query.
	 * @param myGroups An array with the groups of fields for the query.
	 * @throws MainException
	 */
	public QList(QField[] myFields, QGroup[] myGroups) throws MainException {
		// Both arrays are kept by reference and either may be null. The text dumps in SMAllFile
		// and SMFile write nothing for a null array.
		try {
			// Saving groups
			_groups = myGroups;
			
			// Saving fields
			_fields = myFields;
		} catch (Throwable e) {
			throw new MainException(1195, e.toString());
		}		

		return;
	}

	// ************************************************************************
	// Public Methods
	// ************************************************************************
	
	/**
	 * Allows us to get the fields for the query.
	 * 
	 * @return The fields for the query.
	 */
	public QField[] getFields() {
		// Returns the stored array itself, so changes to it affect this query.
		return _fields;
	}
	
	/**
	 * Allows us to get the groups of fields for the query.
	 * 
	 * @return The groups of fields for the query.
	 */
	public QGroup[] getGroups() {
		// Returns the stored array itself, not a copy.
		return _groups;
	}	
	
	/**
	 * Returns a String that represents the value of an instance of this object.  
	 * @return a String representation of this object.
	 */
	@Override
	public String toString() {
		String myInfo = null;
		
		myInfo = "QList info->{" +
				 "fields=[" + Util.toPrintArray(_fields) + "]; " +
				 "groups=[" + Util.toPrintArray(_groups) + "]; }";
		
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
