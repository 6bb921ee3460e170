package torretra.base.smap.xml;

import torretra.base.main.BaseClass;
import torretra.base.main.MainException;
import torretra.base.util.Util;

/**
 * Information about one field of a query mapping.
 * 
 */

public class QField extends BaseClass {
	
	// ************************************************************************
	// Constants
	// ************************************************************************
	
	/* None */
	
	// ************************************************************************
	// Private attributes
	// ************************************************************************
	
	// A string identification of the field.
	private String _name = null;
	
	// An array of values we have for this field.
	private String[] _values = null;
	
	// A boolean value that indicates if the field is in the "prepare" option.
	// This field can be used to advice Servers to use external storages for
	// information transmission. This mechanisms can be rest (serializing in 
	// disc), uses of beans, DBStorage between requests and so on.
	private boolean _prepare = false;
	
	// This boolean value shows us if the corresponding field is multiple or is
	// simple.
	private boolean _multiple = false;
	
	// ************************************************************************
	// Constructors and Initializers
	// ************************************************************************
	
	/**
	 * Default constructor of the class. We'll use this to make more simple 
	 * the logics of the objects.
	 * 
	 * @param myName The field name.
	 * @param myValues The string array of values.
	 * @param isPrepare Boolean flag that indicates if the field is in the 
	 * "prepare" option.
	 * @param isMultiple Boolean flag that indicates if the field is simple o
	 * is a string array.
	 * @throws MainException
	 */
	public QField(String myName, String[] myValues, boolean isPrepare, 
	    boolean isMultiple) throws MainException {
		// Stores the arguments as given, unchecked, so a null name or values array is accepted.
		// The values array is kept by reference, so later changes by either side are visible to
		// the other.
		try {
			// Name
			_name = myName;
			
			// Values
			_values = myValues;
			
			// Prepare flag
			_prepare = isPrepare;
			
			// Multiple flag
			_multiple = isMultiple;
		} catch (Throwable e) {
			throw new MainException(1161, e.toString());
		}
		
		return;
	}
	
	// ************************************************************************
	// Public Methods
	// ************************************************************************
	
	/**
	 * Method to get the "name" of the field.
	 * 
	 * @return The name.
	 */
	public String getName() throws MainException {
		return _name;
	}
	
	/**
	 * Method to get several values for the field.
	 * 
	 * @return The values.
	 */
	public String[] getValues() throws MainException {
		// Returns the stored array itself, which may be null. LCString passes it unchanged to the
		// logic field's initField.
		return _values;
	}
	
	/**
	 * Method to find out if the object is in the prepare option. This option
	 * advices that transmission data processes can generate special type 
	 * buffer for huge amounts of data.
	 * 
	 * @return True if the object is in the prepare option.
	 */
	public boolean isPrepared() throws MainException {
		// SMAllFile reads this flag when writing the prepare= line.
		return _prepare;
	}
	
	/**
	 * Method to find out if the fields is a simple field or is an array.
	 * 
	 * @return True if the object is an array.
	 */
	public boolean isMultiple() throws MainException {
		// In LCString this decides whether the field is sent and received as an array or as one
		// value.
		return _multiple;
	}
	
	/**
	 * Returns a String that represents the value of an instance of this object.  
	 * @return a String representation of this object.
	 */
	@Override
	public String toString() {
		String myInfo = null;
		
		// Values are printed last, through Util.toPrintArray.
		myInfo = "QField info->{name=[" + _name + "]; " +
				 "prepare=[" + _prepare + "]; " +
				 "multiple=[" + _multiple + "]; " +
				 "values=[" + Util.toPrintArray(_values) + "]; }";
		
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
