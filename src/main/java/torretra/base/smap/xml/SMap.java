package torretra.base.smap.xml;

import torretra.base.main.BaseClass;
import torretra.base.main.MainException;

/**
 * A map read from an XML map file: its name, its fields, its groups and its queries.
 * 
 */

public class SMap extends BaseClass {

	// Attributes
	private String _name = null;
	private SMField[] _fields = null;
	private SMGroup[] _groups = null;
	private SMQuery[] _queries = null;

	/**
	 * Default constructor.
	 * 
	 * @param myName The map name.
	 * @param myFields The field definitions.
	 * @param myGroups The group definitions.
	 * @param myQueries The queries.
	 */
	public SMap(String myName, SMField[] myFields, SMGroup[] myGroups, SMQuery[] myQueries) {
		_name = myName;
		_fields = myFields;
		_groups = myGroups;
		_queries = myQueries;
	}

	public String getName() {
		return _name;
	}

	public SMField[] getFields() {
		return _fields;
	}

	public SMGroup[] getGroups() {
		return _groups;
	}

	public SMQuery[] getQueries() {
		return _queries;
	}

	/**
	 * @return The field with that name, or null when the map has none.
	 */
	public SMField getField(String myName) throws MainException {
		for (int i = 0; i < _fields.length; i++)
			if (_fields[i].getName().equals(myName)) return _fields[i];
		return null;
	}

	/**
	 * @return The group with that name, or null when the map has none.
	 */
	public SMGroup getGroup(String myName) throws MainException {
		for (int i = 0; i < _groups.length; i++)
			if (_groups[i].getName().equals(myName)) return _groups[i];
		return null;
	}

	/**
	 * @return The query with that name, or null when the map has none.
	 */
	public SMQuery getQuery(String myName) {
		for (int i = 0; i < _queries.length; i++)
			if (_queries[i].getName().equals(myName)) return _queries[i];
		return null;
	}

}// Class
