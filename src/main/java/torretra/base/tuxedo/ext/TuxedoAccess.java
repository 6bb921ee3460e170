/*
 * Wraps one remote Tuxedo connection through the TTux library. The constructor builds an
 * environment label from the data source name, opens a connection on it and creates an FML32
 * request buffer. The set methods write fields into that request buffer, prepare stores the
 * service name, and execute calls the service, keeping the reply in a second buffer that the get
 * methods read. begin, commit and rollback act on the same connection, so a typical order is
 * construct, begin, set, prepare, execute, get, commit or rollback, then close. Failures in the
 * TTux calls are rethrown as MainException carrying a numeric code and the cause's text.
 */
package torretra.base.tuxedo.ext;

import torretra.base.main.BaseClass;
import torretra.base.main.MainException;
import torretra.base.tuxedo.ITuxedo;
import torretra.base.tuxedo.Tuxedo;
import torretra.base.util.Util;
import torretra.tuxedo.tools.TTuxException;
import torretra.tuxedo.tools.TTuxSrvEnvLabel;
import torretra.tuxedo.ui.TTuxBufferFML;
import torretra.tuxedo.ui.TTuxConn;
import torretra.tuxedo.ui.TTuxMgr;

/**
 * The request buffer is created once, in the constructor, and this class never recreates or
 * empties it before close or release, so fields set for one execute are still in it for the next
 * unless they are set again.
 */
public class TuxedoAccess
	extends BaseClass
	implements ITuxedo
{

	/**
	 * Holds the same property namespace string as Tuxedo.N_CONNECTION.
	 */
	public static final String N_CONNECTION = "tuxedo.connection";

	/**
	 * Set only by prepare and read by execute and toString; it stays null until prepare is called,
	 * and execute then passes null as the service name.
	 */
	private String _sSrvName;

	/**
	 * Used by begin, commit, rollback and execute; its closed mark lets close and release skip a
	 * connection that was already released.
	 */
	private TTuxConn _conn;

	/**
	 * Built from the data source name and used here only to create the connection.
	 */
	private TTuxSrvEnvLabel _srv;

	/**
	 * Request buffer that every set method writes into and that execute sends.
	 */
	private TTuxBufferFML _inBuf;

	/**
	 * Reply of the latest execute; it is null until execute succeeds, and every get method treats
	 * null as no data.
	 */
	private TTuxBufferFML _outBuf;

	/** Constructor de la clase logueando en trace
	 * 
	 * @param String myDataSource
	 * @param String myIdLog
	 */
	public TuxedoAccess(String myDataSource, String myIdLog)
		throws MainException
	{

		// With every field null before the try, release() in the catch frees only what was created
		// before the failure: if createConn throws, _conn and _inBuf are still null and nothing is
		// released.
		_sSrvName = null;
		_conn = null;
		_srv = null;
		_inBuf = null;
		_outBuf = null;

		try
		{

			activeLog(myIdLog);
			_srv = new TTuxSrvEnvLabel(myDataSource);
			_conn = TTuxMgr.createConn(_srv, null);
			// The request is typed FML32, the same type name execute passes for the reply; this
			// constructor fixes the size argument, while the three-argument one takes it from the
			// caller.
			_inBuf = (TTuxBufferFML)TTuxMgr.createBuffer("FML32", null, 4098L);
			// Marks the new buffer live, so release and close will free it once.
			_inBuf.markAsDeleted(false);

		}
		catch (Exception e)
		{
			// The cause is not chained into MainException 1134, only its text, so the stack trace
			// is printed here. What was opened before the failure is freed, and 1134 is reported.
			e.printStackTrace();
			try
			{
				// release() can throw its own MainException; that one is dropped so the caller
				// still gets 1134 with the original cause text.
				release();
			}
			catch (MainException ex)
			{
			}
			throw new MainException(1134, e.toString());
		}

	}

	/** Constructor de la clase logueando en trace
	 * con un tamaño determinado para el FML
	 * 
	 * @param String myDataSource
	 * @param String myIdLog
	 * @param int mySize
	 */
	public TuxedoAccess(String myDataSource, String myIdLog, int mySize)
		throws MainException
	{

		// Same steps as the two-argument constructor, except that the request buffer size comes
		// from mySize.
		_sSrvName = null;
		_conn = null;
		_srv = null;
		_inBuf = null;
		_outBuf = null;

		try
		{

			activeLog(myIdLog);
			_srv = new TTuxSrvEnvLabel(myDataSource);
			_conn = TTuxMgr.createConn(_srv, null);
			_inBuf = (TTuxBufferFML)TTuxMgr.createBuffer("FML32", null, mySize);
			_inBuf.markAsDeleted(false);

		}
		catch (Exception e)
		{
			// The cause is passed to MainException only as text, so its stack trace is printed
			// here before cleanup.
			e.printStackTrace();
			try
			{
				release();
			}
			catch (MainException ex)
			{
			}
			throw new MainException(1134, e.toString());
		}

	}

	/** finaliza una conexion a Tuxedo
	 * 
	 * @param none
	 * @return void
	 */

	public void release()
		throws MainException
	{

		// Frees the request buffer, the reply buffer and then the connection, each only when it
		// exists and is not yet marked; marking after each release makes a repeated call skip it.
		// The body matches close, which differs only in its error codes.
		try
		{

			if (_inBuf != null && !_inBuf.isMarkedAsDeleted())
			{
				TTuxMgr.releaseBuffer(_inBuf);
				_inBuf.markAsDeleted(true);
			}
			if (_outBuf != null && !_outBuf.isMarkedAsDeleted())
			{
				TTuxMgr.releaseBuffer(_outBuf);
				_outBuf.markAsDeleted(true);
			}
			if (_conn != null && !_conn.isMarkedAsClosed())
			{
				TTuxMgr.releaseConn(_conn);
				_conn.markAsClosed(true);
			}

		}
		catch (Exception e)
		{
			// Exceptions map to 1138; other Throwables such as Errors map to 1139.
			throw new MainException(1138, e.toString());
		}
		catch (Throwable e)
		{
			throw new MainException(1139, e.toString());
		}

	}

	/** Inicia una transaccion tuxedo
	 * 
	 * @param int time
	 * @return void
	 */
	public void begin(int time)
		throws MainException
	{

		try
		{
			// The int timeout is widened to long; begin() passes 60 with the same second argument,
			// so it behaves like begin(60).
			_conn.begin(time, 0L);
		}
		catch (Exception e)
		{
			throw new MainException(1138, e.toString());
		}
		catch (Throwable e)
		{
			throw new MainException(1139, e.toString());
		}

	}

	/** Inicia una transaccion tuxedo
	 * 
	 * @param none
	 * @return void
	 */
	public void begin()
		throws MainException
	{

		try
		{
			_conn.begin(60L, 0L);
		}
		catch (Exception e)
		{
			throw new MainException(1138, e.toString());
		}
		catch (Throwable e)
		{
			throw new MainException(1139, e.toString());
		}

	}

	/** Commit la transaccion en curso
	 * 
	 * @param none
	 * @return void
	 */
	public void commit()
		throws MainException
	{

		try
		{
			// Ends the transaction opened by begin on the same connection; failures map to 1140 or
			// 1141.
			_conn.commit(0L);
		}
		catch (Exception e)
		{
			throw new MainException(1140, e.toString());
		}
		catch (Throwable e)
		{
			throw new MainException(1141, e.toString());
		}

	}

	/** hace un rollback de la transaccion en curso
	 * 
	 * @param none
	 * @return void
	 */
	public void rollback()
		throws MainException
	{

		try
		{
			// Undoes the transaction opened by begin; failures map to 1142 or 1143.
			_conn.rollback(0L);
		}
		catch (Exception e)
		{
			throw new MainException(1142, e.toString());
		}
		catch (Throwable e)
		{
			throw new MainException(1143, e.toString());
		}

	}

	/** prepara la llamada a servicio de Tuxedo
	 * a traves de los atributos especificos de cada capa
	 * 
	 * @param String myService
	 * @return void
	 */
	public void prepare(String myService)
		throws MainException
	{

		try
		{

			// Only records the name; nothing is sent until execute, so set calls may come before
			// or after prepare.
			_sSrvName = myService;
			log.debug("TuxedoAccess: prepare servicio=[" + _sSrvName + "]");

		}
		catch (Exception e)
		{
			throw new MainException(1218, e.toString());
		}
		catch (Throwable e)
		{
			throw new MainException(1219, e.toString());
		}

	}

	/** Ejecuta un servicio de Tuxedo llamando al metodo
	 * de Tuxedo que se encarga de invocar al servicio
	 * remoto de Tuxedo
	 * 
	 * @param none
	 * @return void
	 */
	public void execute()
		throws MainException
	{

		try
		{

			log.debug("TuxedoAccess: begin execute servicio=[" + _sSrvName + "]");

			// The previous reply is freed before the new call, so the getters only ever see the
			// latest reply, or none if the call fails.
			if (_outBuf != null)
				TTuxMgr.releaseBuffer(_outBuf);
			// Clearing the reference before the call means that if call throws, the get methods
			// find null and report no data, instead of calling getOccurs on a buffer that was just
			// freed.
			_outBuf = null;

			// Sends the request buffer to the prepared service and keeps the reply, typed FML32,
			// as the new reply buffer; _outBuf is assigned only when call returns normally.
			_outBuf =
				(TTuxBufferFML)
					_conn.call(_sSrvName, _inBuf, "FML32", null, 2048L,
						0L);


			log.debug("TuxedoAccess: end execute servicio=[" + _sSrvName + "]");

		}
		catch (TTuxException e)
		{

			log.debug(
				"TuxedoAccess: exception capturada execute servicio=["
					+ _sSrvName
					+ "]");

			// A TTuxException and any other Exception both end as 1171; this branch only adds the
			// debug line.
			throw new MainException(1171, e.toString());

		}
		catch (Exception e)
		{
			throw new MainException(1171, e.toString());
		}
		catch (Throwable e)
		{
			throw new MainException(1172, e.toString());
		}

	}

	//Se valida que el campo tenga ocurrencias antes de leerlo

	public String getStringValue(String myKey)
		throws MainException
	{

		String myValue;

		try
		{

			log.debug("getStringValue campo ->" + myKey + "<-");

			// With no reply, or a reply without this field, an empty string is returned rather
			// than null, so the caller cannot tell a missing field from an empty value; the
			// numeric getters return null instead.
			if (_outBuf == null || _outBuf.getOccurs(myKey) == 0)
			{
				log.debug("No hay datos para el campo ->" + myKey + "<-");
				return new String();
			}
			myValue = _outBuf.getString(myKey);

		}
		catch (Exception e)
		{
			throw new MainException(1150, e.toString());
		}
		catch (Throwable e)
		{
			throw new MainException(1151, e.toString());
		}

		return myValue;

	}

	//Se valida que el campo tenga ocurrencias antes de leerlo

	public Integer getIntValue(String myKey)
		throws MainException
	{

		Integer myValue;

		try
		{

			log.debug("getIntValue campo ->" + myKey + "<-");

			if (_outBuf == null || _outBuf.getOccurs(myKey) == 0)
			{
				log.debug("No hay datos para el campo ->" + myKey + "<-");
				return null;
			}

			// The long read from the reply is narrowed to int, so values outside the int range
			// wrap: 4294967297 becomes 1, while 42 stays 42.
			int val = (int) _outBuf.getLong(myKey);
			myValue = new Integer(val);

		}
		catch (Exception e)
		{
			throw new MainException(1146, e.toString());
		}
		catch (Throwable e)
		{
			throw new MainException(1147, e.toString());
		}

		return myValue;

	}

	//Se valida que el campo tenga ocurrencias antes de leerlo

	public Long getLongValue(String myKey)
					throws MainException
	{

		Long myValue;

			try
			{

				log.debug("getLongValue campo ->" + myKey + "<-");

				// Same absence check as getIntValue, but the long is kept whole; failures share
				// the codes 1146 and 1147 with getIntValue.
				if (_outBuf == null || _outBuf.getOccurs(myKey) == 0)
				{
					log.debug("No hay datos para el campo ->" + myKey + "<-");
					return null;
				}

				long val = _outBuf.getLong(myKey);
				myValue = new Long(val);

			}
			catch (Exception e)
			{
				throw new MainException(1146, e.toString());
			}
			catch (Throwable e)
			{
				throw new MainException(1147, e.toString());
			}

		return myValue;

	}

	//Se valida que el campo tenga ocurrencias antes de leerlo

	public Float getFloatValue(String myKey)
		throws MainException
	{

		Float myValue;

		try
		{

			log.debug("getFloatValue campo ->" + myKey + "<-");

			if (_outBuf == null || _outBuf.getOccurs(myKey) == 0)
			{
				log.debug("No hay datos para el campo ->" + myKey + "<-");
				return null;
			}

			float val = _outBuf.getFloat(myKey);
			myValue = new Float(val);

		}
		catch (Exception e)
		{
			throw new MainException(1148, e.toString());
		}
		catch (Throwable e)
		{
			throw new MainException(1149, e.toString());
		}

		return myValue;

	}

	//Se valida que el campo tenga ocurrencias antes de leerlo

	public String[] getStringValues(String myKey)
		throws MainException
	{

		String[] myDatas;

		try
		{

			// An absent field gives an empty array, never null.
			if (_outBuf == null || _outBuf.getOccurs(myKey) == 0)
			{
				log.debug("No hay datos para el campo ->" + myKey + "<-");
				return new String[0];
			}
			myDatas = (String [])_outBuf.getValuesString(myKey);

		}
		catch (Exception e)
		{
			throw new MainException(1154, e.toString());
		}
		catch (Throwable e)
		{
			throw new MainException(1155, e.toString());
		}

		return myDatas;

	}

	//Se valida que el campo tenga ocurrencias antes de leerlo

	public Integer[] getIntValues(String myKey)
		throws MainException
	{

		Integer[] myDatas;

		try
		{

			if (_outBuf == null || _outBuf.getOccurs(myKey) == 0)
			{
				log.debug("No hay datos para el campo ->" + myKey + "<-");
				return new Integer[0];
			}

			// Each long is narrowed to int as in getIntValue, and the result has as many elements
			// as the reply holds for the field.
			long[] Datas = (long[]) _outBuf.getValuesLong(myKey);

			myDatas = new Integer[Datas.length];
			for (int i = 0; i < myDatas.length; i++)
				myDatas[i] = new Integer((int) Datas[i]);

		}
		catch (Exception e)
		{
			throw new MainException(1165, e.toString());
		}
		catch (Throwable e)
		{
			throw new MainException(1157, e.toString());
		}

		return myDatas;

	}

	/**
	 * Keeps each occurrence as a full Long; failures share the codes 1165 and 1157 with
	 * getIntValues.
	 */
	public Long[] getLongValues (String myKey)
					throws MainException
	{

		Long[] myDatas;

			try
			{

				if (_outBuf == null || _outBuf.getOccurs(myKey) == 0)
				{
					log.debug("No hay datos para el campo ->" + myKey + "<-");
					return new Long[0];
				}

				long[] Datas = (long[]) _outBuf.getValuesLong(myKey);

				myDatas = new Long[Datas.length];

				for (int i = 0; i < myDatas.length; i++)
					myDatas[i] = new Long(Datas[i]);

			}
			catch (Exception e)
			{
				throw new MainException(1165, e.toString());
			}
			catch (Throwable e)
			{
				throw new MainException(1157, e.toString());
			}

		return myDatas;

	}
	
	/**
	 * No type code in callGETArrayFunction reaches this method, so doubles are read only by
	 * calling it directly.
	 */
	public Double[] getDoubleValues (String myKey)
				throws MainException
	{

		Double[] myDatas;

		try
		{

			if (_outBuf == null || _outBuf.getOccurs(myKey) == 0)
			{
				log.debug("No hay datos para el campo ->" + myKey + "<-");
				return new Double[0];
			}

			double[] Datas = (double[]) _outBuf.getValuesDouble(myKey);

			myDatas = new Double[Datas.length];

			for (int i = 0; i < myDatas.length; i++)
				myDatas[i] = new Double(Datas[i]);

		}
		catch (Exception e)
		{
			throw new MainException(1165, e.toString());
		}
		catch (Throwable e)
		{
			throw new MainException(1157, e.toString());
		}
		
		return myDatas;

	}
	
	//Se valida que el campo tenga ocurrencias antes de leerlo

	public Float[] getFloatValues(String myKey)
		throws MainException
	{

		Float[] myDatas;

		try
		{

			if (_outBuf == null || _outBuf.getOccurs(myKey) == 0)
			{
				log.debug("No hay datos para el campo ->" + myKey + "<-");
				return new Float[0];
			}
			// Each primitive float is boxed in the same order as the reply returns them.
			float[] Datas = (float[]) _outBuf.getValuesFloat(myKey);

			myDatas = new Float[Datas.length];
			for (int i = 0; i < myDatas.length; i++)
				myDatas[i] = new Float(Datas[i]);

		}
		catch (Exception e)
		{
			throw new MainException(1158, e.toString());
		}
		catch (Throwable e)
		{
			throw new MainException(1159, e.toString());
		}

		return myDatas;

	}

	public void setStringValue(String myKey, String myString)
		throws MainException
	{

		try
		{

			// The occurrence count in this log line is read before setString runs, so it shows the
			// state before this write.
			log.debug(
				"* TuxedoAccess: setStringValue key=["
					+ myKey
					+ "]; value=["
					+ myString
					+ "] occurs = ["
					+ _inBuf.getOccurs(myKey)
					+ "]");
			_inBuf.setString(myKey, myString);

		}
		catch (Exception e)
		{
			throw new MainException(1067, e.toString());
		}
		catch (Throwable e)
		{

			throw new MainException(1068, e.toString());
		}

	}

	public void setIntValue(String myKey, Integer myInteger)
		throws MainException
	{

		try
		{

			// A null Integer throws NullPointerException here, which becomes 1162; the value is
			// stored as a long, and getIntValue reads it back with getLong.
			long value = myInteger.longValue();

			log.debug(
				"TuxedoAccess: setIntValue key=[" + myKey + "]; value=[" + value + "]");

			_inBuf.setLong(myKey, value);

		}
		catch (Exception e)
		{
			throw new MainException(1162, e.toString());
		}
		catch (Throwable e)
		{

			throw new MainException(1163, e.toString());
		}

	}
	
	public void setLongValue(String myKey, Long myLong)
					throws MainException
	{

		try
		{

			// Unboxing a null Long throws NullPointerException, reported as 1162 like setIntValue.
			long value = myLong;

			log.debug(
				"TuxedoAccess: setLongValue key=[" + myKey + "]; value=[" + value + "]");

			_inBuf.setLong(myKey, value);

		}
		catch (Exception e)
		{
			throw new MainException(1162, e.toString());
		}
		catch (Throwable e)
		{

			throw new MainException(1163, e.toString());
		}

	}

	public void setFloatValue(String myKey, Float myFloat)
		throws MainException
	{

		try
		{

			// A null Float fails here with NullPointerException and is reported as 1164.
			float value = myFloat.floatValue();

			log.debug(
				"TuxedoAccess: setFloatValue key=["
					+ myKey
					+ "]; value=["
					+ value
					+ "]");

			_inBuf.setFloat(myKey, value);

		}
		catch (Exception e)
		{
			throw new MainException(1164, e.toString());
		}
		catch (Throwable e)
		{

			throw new MainException(1066, e.toString());
		}

	}

	public void setStringValues(String myKey, String[] myString)
		throws MainException
	{

		try
		{

			log.debug(
				"TuxedoAccess: setStringValues key=["
					+ myKey
					+ "]; value=["
					+ Util.toPrintArray(myString)
					+ "]");

			// The array goes to setValues as Object[], and Util.toPrintArray only formats it for
			// the log line.
			_inBuf.setValues(myKey, (Object[]) myString);

		}
		catch (Exception e)
		{
			throw new MainException(1170, e.toString());
		}
		catch (Throwable e)
		{
			throw new MainException(1177, e.toString());
		}

	}

	public void setIntValues(String myKey, Integer[] myInteger)
		throws MainException
	{

		try
		{

			log.debug(
				"TuxedoAccess: setIntValues key=["
					+ myKey
					+ "]; value=["
					+ Util.toPrintArray(myInteger)
					+ "]");

			// The Integer objects are passed unchanged, whereas setIntValue converts its value to
			// long before setLong.
			_inBuf.setValues(myKey, (Object[]) myInteger);
			
		}
		catch (Exception e)
		{
			throw new MainException(1080, e.toString());
		}
		catch (Throwable e)
		{
			throw new MainException(1085, e.toString());
		}

	}

	public void setLongValues(String myKey, Long[] myLong)
					throws MainException
	{

		try
		{

			log.debug(
				"TuxedoAccess: setLongValues key=["
					+ myKey
					+ "]; value=["
					+ Util.toPrintArray(myLong)
					+ "]");

			for (int i = 0; i < myLong.length; i++) {
				_inBuf.addLong(myKey, myLong[i]);
			}

			_inBuf.setValues(myKey, (Object[]) myLong);
			
		}
		catch (Exception e)
		{
			throw new MainException(1080, e.toString());
		}
		catch (Throwable e)
		{
			throw new MainException(1085, e.toString());
		}

	}

	public void setFloatValues(String myKey, Float[] myFloat)
		throws MainException
	{

		try
		{

			log.debug(
				"TuxedoAccess: setFloatValues key=["
					+ myKey
					+ "]; value=["
					+ Util.toPrintArray(myFloat)
					+ "]");

			// The Float objects are passed to setValues as Object[], unlike setFloatValue, which
			// unboxes to float first.
			_inBuf.setValues(myKey, (Object[]) myFloat);

		}
		catch (Exception e)
		{
			throw new MainException(
				1092,
				e.toString());
		}
		catch (Throwable e)
		{
			throw new MainException(1093, e.toString());
		}

	}

	//.........................................................................
	// FUNCIONALIDAD BASICA
	//.........................................................................

	public void callSETFunction(int myType, String myName, Object myValue)
		throws MainException
	{

		try
		{

			// Dispatches on the Tuxedo type codes: INTEGER with an Integer goes to setIntValue. A
			// value of another class fails the cast with ClassCastException, reported as 1169, and
			// an unknown code such as 4 gives 1196.
			switch (myType)
			{

				case Tuxedo.STRING :
					setStringValue(myName, (String) myValue);
					break;

				case Tuxedo.INTEGER :
					setIntValue(myName, (Integer) myValue);
					break;

				case Tuxedo.FLOAT :
					setFloatValue(myName, (Float) myValue);
					break;
				
				case Tuxedo.LONG :
					setLongValue(myName, (Long) myValue);
					break;

				default :
					throw new MainException(
						1196,
						"The '" + myType + "' type is not defined.");

			}

		}
		catch (MainException e)
		{
			// Rethrown as is, so a setter's own code, such as 1162 for a null Integer, reaches the
			// caller instead of being replaced by 1169.
			throw e;
		}
		catch (Throwable e)
		{
			throw new MainException(1169, e.toString());
		}

	}

	public void callSETArrayFunction(int myType, String myName, Object[] myValues)
		throws MainException
	{

		try
		{

			// The casts need the array's runtime type to match: an Object[] that holds strings
			// fails the cast to String[] with ClassCastException, reported as 1153.
			switch (myType)
			{

				case Tuxedo.STRING :
					setStringValues(myName, (String[]) myValues);
					break;

				case Tuxedo.INTEGER :
					setIntValues(myName, (Integer[]) myValues);
					break;

				case Tuxedo.FLOAT :
					setFloatValues(myName, (Float[]) myValues);
					break;

				case Tuxedo.LONG :
					setLongValues(myName, (Long[]) myValues);
					break;

				default :
					throw new MainException(
						1197,
						"The '" + myType + "' type is not defined.");

			}

		}
		catch (MainException e)
		{
			throw e;
		}
		catch (Throwable e)
		{
			throw new MainException(
				1153,
				e.toString());
		}

	}

	public Object callGETFunction(int myType, String myName)
		throws MainException
	{

		try
		{

			// For an absent field, STRING returns an empty string while INTEGER, FLOAT and LONG
			// return null.
			switch (myType)
			{

				case Tuxedo.STRING :
					return getStringValue(myName);

				case Tuxedo.INTEGER :
					return getIntValue(myName);

				case Tuxedo.FLOAT :
					return getFloatValue(myName);
					
				case Tuxedo.LONG :
					return getLongValue(myName);

				default :
					throw new MainException(
						1160,
						"The '" + myType + "' type is not defined.");

			}

		}
		catch (MainException e)
		{
			throw e;
		}
		catch (Throwable e)
		{
			throw new MainException(1194, e.toString());
		}

	}

	public Object[] callGETArrayFunction(int myType, String myName)
		throws MainException
	{

		try
		{

			// Absent fields give empty arrays for every type here; an unknown code gives 1166, and
			// any other failure of the getter is passed on with its own code.
			switch (myType)
			{

				case Tuxedo.STRING :
					return getStringValues(myName);

				case Tuxedo.INTEGER :
					return getIntValues(myName);

				case Tuxedo.FLOAT :
					return getFloatValues(myName);
					
				case Tuxedo.LONG :
					// Long values are returned without narrowing, unlike INTEGER.
					return getLongValues(myName);
					
				default :
					throw new MainException(
						1166,
						"The '" + myType + "' type is not defined.");

			}

		}
		catch (MainException e)
		{
			throw e;
		}
		catch (Throwable e)
		{
			throw new MainException(1167, e.toString());
		}

	}

	public String toString()
	{

		// String concatenation prints a null service name as "null" before prepare has been
		// called.
		String myInfo =
			"Tuxedo info->{"
				+ "service=["
				+ _sSrvName
				+ "];"
				+ "}";

		return myInfo;

	}

	public void close()
		throws MainException
	{

		try
		{

			// Same guarded release steps as release(); the marks let close follow a release, or be
			// called again, without freeing anything twice.
			if (_inBuf != null && !_inBuf.isMarkedAsDeleted())
			{
				TTuxMgr.releaseBuffer(_inBuf);
				_inBuf.markAsDeleted(true);
			}
			if (_outBuf != null && !_outBuf.isMarkedAsDeleted())
			{
				TTuxMgr.releaseBuffer(_outBuf);
				_outBuf.markAsDeleted(true);
			}
			if (_conn != null && !_conn.isMarkedAsClosed())
			{
				TTuxMgr.releaseConn(_conn);
				_conn.markAsClosed(true);
			}

		}
		catch (Exception e)
		{
			throw new MainException(1173, e.toString());
		}
		catch (Throwable e)
		{
			throw new MainException(1174, e.toString());
		}

	}

	public void finalize()
		throws Throwable
	{

		// close() is guarded by the marks, so collecting an object that was already closed or
		// released does not free its resources again.
		super.finalize();

		try
		{
			close();
		}
		catch (Exception e)
		{
			throw new MainException(1175, e.toString());
		}

	}

}
