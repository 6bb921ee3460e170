/*
 * Keeps a process-wide registry of log wrappers keyed by logger id. load, loadAudit and loadEstad
 * build a Log, LogAudit or LogEstad and store it, and the matching getInstance methods cast it
 * back. Every load re-runs that wrapper's log4j configuration, and loading an id again replaces
 * the earlier entry.
 */
package torretra.base.util;

import java.util.Hashtable;

import torretra.base.main.MainException;

public class LogCache {
	
	/**
	 * One static table holds all three kinds, so an id loaded by one method and fetched by a
	 * getter of another kind fails with ClassCastException; an unknown id returns null.
	 */
	private static Hashtable _htLoggers = new Hashtable();
	
	public static void load(String myFileName, String myLogId) throws MainException {
		
		try {
			
			Log myLog = new Log(myFileName, myLogId);
			
			_htLoggers.put(myLogId, myLog);
			
		} catch (MainException e) {
			
			throw e;
			
		} catch (Throwable e) {
			
			throw new MainException(1078, e.toString());		
		}
	}
	
	public static void loadAudit(String myFileName, String myLogId) throws MainException {
		
		try {
			
			LogAudit myLog = new LogAudit(myFileName, myLogId);
			
			_htLoggers.put(myLogId, myLog);
			
		} catch (MainException e) {
			
			throw e;
			
		} catch (Throwable e) {
			
			throw new MainException(1078, e.toString());		
		}
	}
	
	public static void loadEstad(String myFileName, String myLogId) throws MainException {
		
		try {
			
			LogEstad myLog = new LogEstad(myFileName, myLogId);
			
			_htLoggers.put(myLogId, myLog);
			
		} catch (MainException e) {
			
			throw e;
			
		} catch (Throwable e) {
			
			throw new MainException(1078, e.toString());		
		}
	}
	
	public static Log getInstance(String myApplication) {
		
		Log myLog = (Log)_htLoggers.get(myApplication);
	
		return myLog;
	}
	
	public static LogAudit getInstanceAudit(String myApplication) {
		
		LogAudit myLog = (LogAudit)_htLoggers.get(myApplication);
	
		return myLog;
	}
	
	public static LogEstad getInstanceEstad(String myApplication) {
		
		LogEstad myLog = (LogEstad)_htLoggers.get(myApplication);
	
		return myLog;
	}
}
