package torretra.base.main;

import torretra.base.util.Log;
import torretra.base.util.LogAudit;
import torretra.base.util.LogCache;
import torretra.base.util.LogEstad;

/**
 * Class which has the minimun functionality to be used for the others.
 */
public class BaseClass {

    ////////////
    // ATTRIBUTES
    ////////////
	
	public Log       log        = null;
	/**
	 * Null until activeLogAudit succeeds.
	 */
	public LogAudit  logAudit   = null;
	
	/**
	 * Null until activeLogEstad succeeds.
	 */
	public LogEstad logEstad = null;

    ////////////
    // DRIVER METHODS
    ////////////

	/**************************************************************************
	 * <p>
     * Activate log for an application identified to <code>myIdLog</code> name.
     * Works with property "log" var to handle log, which if is <code>null</code>
     * indicates to assign in the way.
	 * </p>
	 * 
	 * @param   myIdLog    Application identifier which want to make a log.
     * 
     * @exception   MainException    <code>myIdLog</code> is null, the log is
     *                               not defined or it can't be configured.
     * 
	 **************************************************************************
	 */
	public void activeLog(String myIdLog) throws MainException
	{
	    // MainException from the checks passes through unchanged. Any other failure from LogCache
	    // becomes code 1004, and its original cause is not kept.
	    try {
            if(myIdLog == null)			
                throw new MainException( 1001, "The default message is null. You can't stablished application name." );
            // Assigned before the null check, so after a 1003 failure the field is null and any
            // earlier log is replaced.
            log = LogCache.getInstance(myIdLog);
            if(log == null)
                throw new MainException( 1003, "Log for '" + myIdLog + "' application is not defined." + " See if log config file is loaded" );
	    } catch ( MainException e ) {
	        throw e;
	    } catch (Throwable e) {
	        throw new MainException(1004, "Log can\u017dt be configured.");
	    }
	}

    /**************************************************************************
     * <p>
     * Activate log for an application identified to <code>myIdLog</code> name.
     * Works with property "logAudit" var to handle log, which if is
     * <code>null</code> indicates to assign in the way.
     * </p>
     * 
     * @param   myIdLog    Application identifier which want to make a log.
     * 
     * @exception   MainException    <code>myIdLog</code> is null, the log is
     *                               not defined or it can't be configured.
     * 
     **************************************************************************
     */
    public void activeLogAudit(String myIdLog) throws MainException
    {
        try {
            if(myIdLog == null)         
                throw new MainException( 1001, "The default message is null. You can't stablished application name." );
            logAudit = LogCache.getInstanceAudit(myIdLog);
            if(logAudit == null)
                throw new MainException( 1003, "LogAudit for '" + myIdLog + "' application is not defined." + " See if logAudit config file is loaded" );
        } catch ( MainException e ) {
            throw e;
        } catch (Throwable e) {
            throw new MainException(1004, "LogAudit can\u017dt be configured.");
        }
    }
    
    /**
     * Same contract as activeLog, using LogCache.getInstanceEstad and the logEstad field.
     */
    public void activeLogEstad(String myIdLog) throws MainException
	{
	    try {
            if(myIdLog == null)			
                throw new MainException( 1001, "The default message is null. You can't stablished application name." );
            // Assigned before the null check, so a 1003 failure leaves logEstad null.
            logEstad = LogCache.getInstanceEstad(myIdLog);
            if(logEstad == null)
                throw new MainException( 1003, "LogEstad for '" + myIdLog + "' application is not defined." + " See if logEstad config file is loaded" );
	    } catch ( MainException e ) {
	        throw e;
	    } catch (Throwable e) {
	        throw new MainException(1004, "LogEstad can\u017dt be configured.");
	    }
	}
	
}
