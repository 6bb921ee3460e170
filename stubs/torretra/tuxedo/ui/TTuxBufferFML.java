/*
 * Keeps every field's occurrences in an in-memory map, so reads, writes and copies work with no
 * Tuxedo runtime behind them.
 */
package torretra.tuxedo.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import torretra.tuxedo.tools.TTuxException;

/**
 * STAND-IN for the Tuxedo client library, which can't be had here: an FML32 buffer. Each named
 * field holds ordered occurrences of String, Long, Float or Double values; a get converts the
 * occurrence to the type asked for, as FML's converting get does.
 */
public class TTuxBufferFML
{
	/**
	 * Any string is accepted as a field name here, unlike FML32, where a name must be defined in a
	 * field table or the lookup fails. The map also grows without bound, while a full FML32 buffer
	 * refuses new occurrences.
	 */
	private Map<String, List<Object>> _fields = new HashMap<String, List<Object>>();

	private boolean _deleted = false;

	TTuxBufferFML()
	{
	}

	/** Copy of a buffer, the reply of the stand-in server. */
	TTuxBufferFML(TTuxBufferFML myBuffer)
	{
		for (Map.Entry<String, List<Object>> myField : myBuffer._fields.entrySet())
			_fields.put(myField.getKey(), new ArrayList<Object>(myField.getValue()));
	}

	void clear()
	{
		_fields.clear();
	}

	public void markAsDeleted(boolean isDeleted)
	{
		_deleted = isDeleted;
	}

	public boolean isMarkedAsDeleted()
	{
		return _deleted;
	}

	public int getOccurs(String myKey) throws TTuxException
	{
		List<Object> myValues = _fields.get(myKey);
		return myValues == null ? 0 : myValues.size();
	}

	public String getString(String myKey) throws TTuxException
	{
		return String.valueOf(get(myKey, 0));
	}

	public long getLong(String myKey) throws TTuxException
	{
		return toNumber(get(myKey, 0)).longValue();
	}

	public float getFloat(String myKey) throws TTuxException
	{
		return toNumber(get(myKey, 0)).floatValue();
	}

	public String[] getValuesString(String myKey) throws TTuxException
	{
		String[] myResult = new String[getOccurs(myKey)];
		for (int i = 0; i < myResult.length; i++)
			myResult[i] = String.valueOf(get(myKey, i));
		return myResult;
	}

	public long[] getValuesLong(String myKey) throws TTuxException
	{
		long[] myResult = new long[getOccurs(myKey)];
		for (int i = 0; i < myResult.length; i++)
			myResult[i] = toNumber(get(myKey, i)).longValue();
		return myResult;
	}

	public float[] getValuesFloat(String myKey) throws TTuxException
	{
		float[] myResult = new float[getOccurs(myKey)];
		for (int i = 0; i < myResult.length; i++)
			myResult[i] = toNumber(get(myKey, i)).floatValue();
		return myResult;
	}

	public double[] getValuesDouble(String myKey) throws TTuxException
	{
		double[] myResult = new double[getOccurs(myKey)];
		for (int i = 0; i < myResult.length; i++)
			myResult[i] = toNumber(get(myKey, i)).doubleValue();
		return myResult;
	}

	/** Sets the first occurrence, adding it when the field has none. */
	public void setString(String myKey, String myValue) throws TTuxException
	{
		set(myKey, myValue);
	}

	public void setLong(String myKey, long myValue) throws TTuxException
	{
		set(myKey, Long.valueOf(myValue));
	}

	public void setFloat(String myKey, float myValue) throws TTuxException
	{
		set(myKey, Float.valueOf(myValue));
	}

	/** Appends an occurrence. */
	public void addLong(String myKey, long myValue) throws TTuxException
	{
		occurrences(myKey).add(Long.valueOf(myValue));
	}

	/** Replaces every occurrence of the field with the given values, in order. */
	public void setValues(String myKey, Object[] myValues) throws TTuxException
	{
		if (myValues == null)
			throw new TTuxException("FEINVAL: no values for field '" + myKey + "'");
		List<Object> myList = new ArrayList<Object>();
		for (int i = 0; i < myValues.length; i++)
			myList.add(toField(myValues[i]));
		_fields.put(myKey, myList);
	}

	private void set(String myKey, Object myValue) throws TTuxException
	{
		if (myValue == null)
			throw new TTuxException("FEINVAL: null value for field '" + myKey + "'");
		List<Object> myList = occurrences(myKey);
		if (myList.isEmpty())
			myList.add(myValue);
		else
			myList.set(0, myValue);
	}

	private List<Object> occurrences(String myKey)
	{
		List<Object> myList = _fields.get(myKey);
		if (myList == null)
		{
			myList = new ArrayList<Object>();
			_fields.put(myKey, myList);
		}
		return myList;
	}

	private Object get(String myKey, int myOccurrence) throws TTuxException
	{
		if (myOccurrence >= getOccurs(myKey))
			throw new TTuxException("FNOTPRES: field '" + myKey + "' occurrence " + myOccurrence + " not present");
		return _fields.get(myKey).get(myOccurrence);
	}

	private static Object toField(Object myValue) throws TTuxException
	{
		if (myValue instanceof String || myValue instanceof Long || myValue instanceof Float
				|| myValue instanceof Double)
			return myValue;
		if (myValue instanceof Integer || myValue instanceof Short)
			return Long.valueOf(((Number) myValue).longValue());
		throw new TTuxException("FTYPERR: value '" + myValue + "' has no FML32 type");
	}

	private static Number toNumber(Object myValue) throws TTuxException
	{
		if (myValue instanceof Number)
			return (Number) myValue;
		try
		{
			return Double.valueOf(((String) myValue).trim());
		}
		catch (NumberFormatException e)
		{
			throw new TTuxException("FTYPERR: '" + myValue + "' is not a number");
		}
	}
}
