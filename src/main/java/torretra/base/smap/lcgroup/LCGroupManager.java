package torretra.base.smap.lcgroup;

import torretra.base.main.MainException;

/**
 * This factory class creates an object to manage the sending and receiving
 * of series of fields stored in an array.
 * 
 */

public class LCGroupManager {

	// ************************************************************************
	// Constants
	// ************************************************************************

	/* None */

	// ************************************************************************
	// Private attributes
	// ************************************************************************

	/* None */

	// ************************************************************************
	// Constructors and Initializers
	// ************************************************************************

	/* None, this class shouldn't be instanced. */

	// ************************************************************************
	// Public Methods
	// ************************************************************************

	/**
	 * Method that creates the instance of the <b>{@link ILCGroup}</b> object.
	 * 
	 * @param myClass
	 *            The class name
	 * @return The class reference.
	 * @throws MainException
	 */
	static public ILCGroup create(String myClass) throws MainException {
		ILCGroup mylcgroup = null;

		try {
			// Creating the instance
			if (mylcgroup == null) {
				// myClass must be a fully qualified class name with a public no-argument
				// constructor. Any failure here is rethrown as MainException 1103 with the
				// original text, including a class that does not implement ILCGroup, which raises
				// ClassCastException.
				Class classDefinition = Class.forName(myClass);
				mylcgroup = (ILCGroup) classDefinition.newInstance();
			}
		} catch (Throwable e) {
			throw new MainException(1103, e.toString());
		}

		// Each call returns a new instance, and initGroup has not been run on it yet.
		return mylcgroup;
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

}// class
