/*
 * Runs the named queries of a service map against a Tuxedo connection, using one HTTP request both
 * as input and as output. The constructor loads the map with SMapEngine and keeps the request.
 * manageQuery and searchQuery look up a query, call prepare on its service, push its send fields
 * and groups, and call execute. searchQuery then also reads the receive fields and groups back
 * into request attributes. Each field or group is handled by a logic class that LCFieldManager or
 * LCGroupManager creates from the map entry's logic name.
 */
package torretra.base.smap;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import torretra.base.main.BaseClass;
import torretra.base.main.MainException;
import torretra.base.smap.lcfield.ILCField;
import torretra.base.smap.lcfield.LCFieldManager;
import torretra.base.smap.lcgroup.ILCGroup;
import torretra.base.smap.lcgroup.LCGroupManager;
import torretra.base.smap.xml.QField;
import torretra.base.smap.xml.QGroup;
import torretra.base.smap.xml.QList;
import torretra.base.smap.xml.SMField;
import torretra.base.smap.xml.SMGroup;
import torretra.base.smap.xml.SMQuery;
import torretra.base.smap.xml.SMap;
import torretra.base.smap.xml.SMapEngine;
import torretra.base.tuxedo.ITuxedo;

public class TElement extends BaseClass
{
	public static final String FROM 			= "FROM";
	public static final String TO 				= "TO";
	public static final String FIELD_MAXSIZE	= "MAXSIZE";	
	public static final String PARAMLIST_NAME 	= "t_params";
	public static final String FIELD2LIST_NAME 	= "t_f2ln";
	public static final String TABLE_NAME 		= "t_tn";
	public static final String QUERY_NAME 		= "t_qn";
	public static final String RESULT_NAME		= "t_rn";
	public static final String SIZE_NAME		= "SIZE";	
	
	/**
	 * The loaded map. It is set by the constructor and replaced by updateSMap, and every query,
	 * field and group lookup reads from it.
	 */
	private SMap _table = null;
	/**
	 * The same request supplies the values to send and receives the attributes from the reply. It
	 * is set only in the constructor, so updateSMap keeps it.
	 */
	private HttpServletRequest _request = null;
	
	
	   



	/**
	 * activeLog runs first because SMapEngine needs log.getId(). A map that comes back null
	 * becomes error 1083. A MainException passes through unchanged, and any other failure becomes
	 * 1060.
	 */
	public TElement(String myFileName, HttpServletRequest myData, String myIdLog) throws MainException
	{
		try{
			activeLog(myIdLog);			
			SMapEngine mySMap = new SMapEngine(myFileName,log.getId());
			this._table = mySMap.getMap(myFileName);
			if(this._table == null)
			{
				throw new MainException(1083, "Table cann't be null. Review  configurations for the '"+myFileName+"' file.");
			}
			_request = myData;
		}
		catch(MainException e)
		{
			throw e;
		}
		catch(Throwable e)
		{
			throw new MainException(1060, e.toString());
		}
	}
	
	/**
	 * Uses the log that the constructor activated. Only the map is swapped; a null map becomes
	 * 1262, and any other non-MainException failure becomes 1263.
	 */
	public void updateSMap(String myFileName) throws MainException
	{
		try
		{
			SMapEngine mySMap = new SMapEngine(myFileName,log.getId());
			this._table = mySMap.getMap(myFileName);
			if(this._table == null)
			{
				throw new MainException(1262, "Table cann't be null. Review  configurations for the '" + myFileName + "' file.");
			}
		}
		catch(MainException e)
		{
			throw e;
		}
		catch(Throwable e)
		{
			throw new MainException(1263, e.toString());
		}
	}
	
	
	public HttpServletRequest getUpdateRequest() throws MainException
	{
		try{
			return _request;
		}
		catch(Throwable e)
		{
			throw new MainException(1215, e.toString());
		}
	
	}
	
	/**
	 * Sends the query and runs it, but reads no reply fields. A null name gives 1238, and a name
	 * the map lacks gives 1236. With no send list, the service still runs, with no input fields
	 * set.
	 */
	public void manageQuery(ITuxedo myTuxedo, String myQueryName) throws MainException
	{
		try
		{
			if(myQueryName == null)
			{
				throw new MainException(1238, "This '"+myQueryName+"' is null.");		
			}

			// The query is looked up before anything is sent, so an unknown name fails without
			// calling prepare.
			SMQuery myQuery = this._table.getQuery(myQueryName);
			if(myQuery == null)
			{
				throw new MainException(1236, "This '"+myQueryName+"' is not defined.");
			}
			
			QList mySend 			= myQuery.getSendFields();
			myTuxedo.prepare(myQuery.getService());
			if(mySend != null)
			{		
				prepareSendFields(myTuxedo,mySend.getFields());		
				prepareSendGroups(myTuxedo,mySend.getGroups());	
			}
			
			myTuxedo.execute();
		}catch(MainException e)
		{
			throw e;	
		}
		catch(Throwable e)
		{
			throw new MainException(1089, e.toString());		
		}
	}
		
	/**
	 * The order is prepare, then send fields, then send groups, then execute, then receive fields,
	 * then receive groups. Reading before execute would have no reply to read.
	 */
	public void searchQuery(ITuxedo myTuxedo, String myQueryName) throws MainException
	{
		try
		{	
			QList mySend 			= null;
			QList myReceive 		= null;
			
			if(myQueryName == null)
			{
				throw new MainException(1237, "This '"+myQueryName+"' is null.");
			}

			SMQuery myQuery = this._table.getQuery(myQueryName);
			if(myQuery == null)
			{
				throw new MainException(1236, "This '"+myQueryName+"' is not defined.");
			}
					
			mySend 			= myQuery.getSendFields();
			myReceive 		= myQuery.getReceiveFields();
			
			myTuxedo.prepare(myQuery.getService());
	
			log.debug("search Query = " + myQueryName);
			
			if(mySend != null)
			{		
				prepareSendFields(myTuxedo,mySend.getFields());		
				prepareSendGroups(myTuxedo,mySend.getGroups());	
			}
	
			myTuxedo.execute();
		
			if(myReceive != null)
			{
				prepareReceiveFields(myTuxedo,myReceive.getFields());		
				prepareReceiveGroups(myTuxedo,myReceive.getGroups());
			}
		}catch(MainException e)
		{
			// The caught exception is rebuilt from its module, code and text, so the caller gets a
			// new exception object with the same error identity.
			throw new MainException(e.getModule(), e.getCode(), e.getText());	
		}
		catch(Throwable e)
		{
			throw new MainException(1090, e.toString());		
		}
	}

	
	
	/**
	 * For each query field, the map's definition supplies the logic name and the Tuxedo type. The
	 * query's own values initialise the logic class, which then reads the request.
	 */
	private void prepareSendFields(ITuxedo myTuxedo, QField[] myFields) throws MainException
	{
		try
		{	
			String myName 		= null;
			SMField myField 	= null;
			ILCField myClass 	= null;
						
			log.debug("Tuxedo fields number = " + myFields.length);			
			
			for(int i=0; i<myFields.length; i++)
			{
				myName 	= myFields[i].getName();
				myField	= this._table.getField(myName);
				
				myClass = LCFieldManager.create(myField.getLogic());
				myClass.initField(myName, myFields[i].getValues());
				
				// A multiple field sends an array with one call. For example, two values become
				// one callSETArrayFunction with an Object[2] under the field's name.
				if(myFields[i].isMultiple())
				{
					Object[] myValues = myClass.sendArrayValues(_request);
					log.debug("NAME = "+myName+"; VALUE="+Arrays.toString(myValues));
					myTuxedo.callSETArrayFunction(myField.getType(), myName, myValues);
				}
				else
				{
					Object myValue = myClass.sendValue(_request);
					log.debug("NAME = " + myName + "; VALUE=" + myValue);
					myTuxedo.callSETFunction(myField.getType(), myName, myValue);
				}
			}
		}catch(MainException e)
		{
			throw e;
		}
		catch(Throwable e)
		{
			throw new MainException(1063, e.toString());
		}
	}


	
	/**
	 * Each group's logic class gets the group's field list, all of the map's fields and the log
	 * id. It builds one array that is sent under the group's type and name.
	 */
	private void prepareSendGroups(ITuxedo myTuxedo, QGroup[] myGroups) throws MainException
	{
		try
		{	
			String 		myName 	= null;
			SMGroup 	myGroup = null;
			ILCGroup 	myClass = null;
						
			for(int i=0; i<myGroups.length; i++)
			{
				myName 	= myGroups[i].getName();
				myGroup	= this._table.getGroup(myName);
		
				myClass 	= LCGroupManager.create(myGroup.getLogic());
				myClass.initGroup(myName, myGroups[i].getFields(), this._table.getFields(),log.getId());
				Object[] myValues = myClass.sendArrayFields(_request);
				myTuxedo.callSETArrayFunction(myGroup.getType(), myGroup.getName(), myValues);
				
			}
		}catch(MainException e)
		{
			throw e;
		}
		catch(Throwable e)
		{
			throw new MainException(1065, e.toString());
		}
	}
	
	
	
	
	/**
	 * isPrepared decides the path. A prepared field goes through its logic class, which writes
	 * into the request. Otherwise the raw value is stored as a request attribute named after the
	 * query field.
	 */
	private void prepareReceiveFields(ITuxedo myTuxedo, QField[] myFields) throws MainException
	{
		try
		{	
			String 		myName 		= null;
			SMField 	myField 	= null;
			ILCField 	myClass 	= null;
			Object 		myValue 	= null;
			Object[]	myValues	= null;
						
			for(int i=0; i<myFields.length; i++)
			{
				myName 	= myFields[i].getName();
				myField	= this._table.getField(myName);
				
				if(myFields[i].isMultiple())
				{
					// The value is fetched by the name from the map definition, while an
					// unprepared value is stored under the query field's name.
					myValues = myTuxedo.callGETArrayFunction(myField.getType(), myField.getName());
					if(myFields[i].isPrepared())
					{
						myClass = LCFieldManager.create(myField.getLogic());
						myClass.initField(myName, myFields[i].getValues());
						myClass.receiveArrayValues(_request,myValues);
					}
					else
					{
						_request.setAttribute(myName,myValues);				
					}
				}
				else
				{
					myValue = myTuxedo.callGETFunction(myField.getType(), myField.getName());
					
					if(myFields[i].isPrepared())
					{
						myClass = LCFieldManager.create(myField.getLogic());
						myClass.initField(myName, myFields[i].getValues());
						myClass.receiveValue(_request,myValue);
					}
					else
					{
						_request.setAttribute(myName,myValue);				
					}

				}
			}
		}catch(MainException e)
		{
			throw e;
		}
		catch(Throwable e)
		{
			throw new MainException(1082, e.toString());
		}
	}
	
	
	
	private void prepareReceiveGroups(ITuxedo myTuxedo, QGroup[] myGroups) throws MainException
	{
		try
		{	
			String 		myName 		= null;
			Object[] 	myValues	= null;
			SMGroup 	myGroup 	= null;
			SMField[]	myFields	= null;

			// The full field list is read once and shared by every group, because each logic class
			// needs it to interpret its array.
			myFields = this._table.getFields();
						
			for(int i=0; i<myGroups.length; i++)
			{
				myName 	= myGroups[i].getName();
				myGroup	= this._table.getGroup(myName);
	
				// The group arrives as one array, fetched before its logic class exists. The class
				// then spreads the array into the request.
				myValues = myTuxedo.callGETArrayFunction(myGroup.getType(), myGroup.getName());
				ILCGroup myClass = LCGroupManager.create(myGroup.getLogic());
				myClass.initGroup(myName, myGroups[i].getFields(), myFields,log.getId());
				myClass.receiveArrayFields(_request,myValues);
			}
		}catch(MainException e)
		{
			throw e;
		}
		catch(Throwable e)
		{
			throw new MainException(1081, e.toString());
		}
	}

}
