/*
 * Writes log4j records through a named logger set up from a properties file, choosing the message
 * text in one of two ways on each call. When the current thread has an MDC context map, the
 * caller's text is logged and the numeric level is put in the MDC under "level"; warn and
 * text-only error also blank "operation" and "type" while they log. Otherwise the stored default
 * trace gets the level and its formatted output is logged. Every logging method writes nothing
 * until setDefaultTrace has given a non-null trace. Failures inside a logging method come back as
 * MainException with a code specific to that method.
 */
package torretra.base.util;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.apache.log4j.PropertyConfigurator;

import torretra.base.config.prop.Config;
import torretra.base.main.MainException;

public class LogEstad {
	/**
	 * Logger name exactly as given to the constructor; getId returns it.
	 */
	private String _logid = null;
	private Logger _logger = null;
	/**
	 * Default trace used when there is no MDC context. While it is null, every logging method
	 * returns without writing, even on the MDC path, which does not read it.
	 */
	private MessageEstad _message = null;
	/**
	 * Level codes written to the MDC as "[code]" and passed to the trace's setLevel; for example,
	 * a debug call stores "[2]" under "level".
	 */
	private static final int _ERROR = 0;
	private static final int _WARN = 1;
	private static final int _DEBUG = 2;
	private static final int _INFO = 3;	

	public LogEstad(String myFileName,
			String myLoggerName) throws MainException {
		try {
			// carga las propiedades
			Config myConfig = new Config(myFileName);
			Properties myProps = myConfig.getFileProperties();
			// PropertyConfigurator.configure applies these properties to log4j's shared
			// configuration, so it affects every logger in the process. It runs before the name
			// check, so a blank name still reconfigures log4j and then fails with 1070.
			PropertyConfigurator.configure(myProps);
			// obtengo el logger del log4j
			if ( myLoggerName == null || myLoggerName.trim().length() == 0 )
				throw new MainException(1070,
					"The logger id is null.");
			_logid = myLoggerName;
			_logger = Logger.getLogger(myLoggerName);
		} catch ( MainException e ) {
			// Rethrown unchanged so that the 1070 error is not rewrapped as 1071 by the handler
			// below.
			throw e;
		} catch ( Throwable e ) {
			// Any other failure, including one raised while loading the configuration, becomes
			// code 1071 carrying only the cause's toString text.
			throw new MainException(1071,
					e.toString());
		}
	}

	/**
	 * Replaces the trace used by every later call; passing null stops all logging again.
	 */
	public void setDefaultTrace(MessageEstad myMessage) {
		_message = myMessage;
	}

	public MessageEstad getDefaultTrace() {
		return _message;
	}	

	public String getId() {
		return _logid;
	}

	public void updateDefaultTrace(int myCode, String myValue) {
		// Passes the code and value straight to the default trace, so setDefaultTrace must have
		// run first.
		_message.updateMessage(myCode, myValue);
	}

	public void debug() throws MainException {
		// Logs empty text; on the MDC path this writes an empty message with only the MDC level
		// set.
		debug("");
	}

	public void debug(String myText) throws MainException {
		try {
			if ( _message != null && _logger != null){
				// The MDC path logs myText as given. The other path logs the trace's full toPrint
				// output after setting its level to debug.
				if ( MDC.getContext() != null ){
					printMDC(myText, _DEBUG );
				}else{
					_message.setLevel(_DEBUG);
					_logger.debug(_message.toPrint());
				}
				

			}				
		} catch ( Throwable e ) {
			throw new MainException(1072,
					e.toString());
		}
	}

	public void debug(String myText, Exception myException)
		throws MainException {
		try {
			// Same gate and branches as debug(String), with the exception handed to log4j in both
			// branches.
			if ( _message != null && _logger != null ){
				if ( MDC.getContext() != null ){
					printMDC(myText, _DEBUG, myException );
				}else{
					_message.setLevel(_DEBUG);
					_logger.debug(_message.toPrint(), myException);
				}
			}
		} catch ( Throwable e ) {
			throw new MainException(1073,
					e.toString());
		}
	}

	public void info() throws MainException {
		info("");
	}

	public void info(String myText) throws MainException {
		try {
			if ( _message != null && _logger != null ){
				// Info follows the same pattern as debug, using level code 3, for example "[3]" in
				// the MDC.
				if ( MDC.getContext() != null ){
					printMDC(myText, _INFO );
				}else{
					_message.setLevel(_INFO);
					_logger.info(_message.toPrint());
				}
			}
				
		} catch ( Throwable e ) {
			throw new MainException(1225,
					e.toString());
		}
	}

	public void info(String myText, Exception myException)
			throws MainException {
		try {
			if ( _message != null && _logger != null ){
				if ( MDC.getContext() != null ){
					printMDC(myText, _INFO, myException );
				}else{
					_message.setLevel(_INFO);
					_logger.info(_message.toPrint(), myException);
				}
			}
		} catch ( Throwable e ) {
			throw new MainException(1224,
					e.toString());
		}
	}

	public void warn() throws MainException {
		warn("");
	}

	public void warn(String myText) throws MainException {
		try {
			if ( _message != null && _logger != null ){
				if ( MDC.getContext() != null ){
					// Unlike debug and info, warn goes through printRMDC and the trace's toPrintR
					// output, so "operation" and "type" are blank in the record.
					printRMDC(myText, _WARN );
				}else{
					_message.setLevel(_WARN);
					_logger.warn(_message.toPrintR());
				}
			}
				
		} catch ( Throwable e ) {
			throw new MainException(1074,
					e.toString());
		}
	}

	public void warn(String myText, Exception myException)
		throws MainException {
		try {
			if ( _message != null && _logger != null ){
				if ( MDC.getContext() != null ){
					printRMDC(myText, _WARN, myException );
				}else{
					_message.setLevel(_WARN);
					_logger.warn(_message.toPrintR(), myException);
				}
			}
		} catch ( Throwable e ) {
			throw new MainException(1075,
					e.toString());
		}
	}

	public void error() throws MainException {
		error("");
	}

	public void error(String myText) throws MainException {
		try {
			if ( _message != null && _logger != null){ 
				if ( MDC.getContext() != null ){
					// The text-only error uses printRMDC and toPrintR, as warn does. The error
					// with an exception below uses printMDC and toPrint, so it keeps "operation"
					// and "type" and uses the longer trace format.
					printRMDC(myText, _ERROR );
				}else{
					_message.setLevel(_ERROR);
					_logger.error(_message.toPrintR());
				}
			}
				
		} catch ( Throwable e ) {
			throw new MainException(1076,
					e.toString());
		}
	}

	public void error(String myText, Exception myException)
			throws MainException {
		try {
			if ( _message != null && _logger != null ){
				if ( MDC.getContext() != null ){
					printMDC(myText, _ERROR, myException );
				}else{
					_message.setLevel(_ERROR);
					_logger.error(_message.toPrint(), myException);
				}
			}
		} catch ( Throwable e ) {
			throw new MainException(1077,
					e.toString());
		}
	}
	
	/**
	 * Setea los valores en el MDC en este caso un thread
	 * @param myText
	 * @param level
	 */
	private void printMDC(String myText, int level) {
		
		// The level stays in this thread's MDC after the call. A level with no case below sets it
		// but logs nothing.
		MDC.put("level", "[" + level+ "]" );
    	
        // For example, _INFO (3) puts "[3]" under "level" and then calls _logger.info(myText).
        switch (level) {
	    	case _ERROR:
		    	_logger.error(myText);
		    	break;

	    	case _WARN:	    	
	    		_logger.warn(myText);
	        	break;
	    	case _DEBUG:
	    		_logger.debug(myText);
	        	break;
	    	case _INFO:
	    		_logger.info(myText);
	        	break;
    	}
	}

	/**
	 * Setea los valores en el MDC en este caso un thread
	 * @param myText
	 * @param level
	 */
	private void printMDC(String myText, int level, Exception myException) {
		
		// Same dispatch as the two-argument printMDC, with the exception attached to the log4j
		// event.
		MDC.put("level", "[" + level+ "]" );
    	
    	switch (level) {
	    	case _ERROR:
		    	_logger.error(myText, myException);
		    	break;

	    	case _WARN:	    	
	    		_logger.warn(myText, myException);
	        	break;
	    	case _DEBUG:
	    		_logger.debug(myText, myException);
	        	break;
	    	case _INFO:
	    		_logger.info(myText, myException);
	        	break;

	    }
	}	
	
	// Como printMDC, pero vacia "operation" y "type" del MDC mientras se escribe la traza
	private void printRMDC(String myText, int level){
		
		// The saved values default to empty. A key absent from the MDC is never saved, blanked or
		// added back.
		String auxOperation = "";
		String auxType = "";
		
		// Only keys present in the MDC are saved and blanked. Blanking instead of removing keeps
		// them non-null, so the checks after logging restore them.
		if (MDC.get("operation") != null){
			auxOperation=(String)MDC.get("operation");
			MDC.put("operation","");
		}
		
		if (MDC.get("type") != null){
			auxType=(String)MDC.get("type");
			MDC.put("type","");
		}
		
		MDC.put("level", "[" + level+ "]" );
		
    	// Callers in this class pass only _WARN or _ERROR here.
    	switch (level) {
	    	case _ERROR:
		    	_logger.error(myText);
		    	break;

	    	case _WARN:	    	
	    		_logger.warn(myText);
	        	break;
	    	case _DEBUG:
	    		_logger.debug(myText);
	        	break;
    	}
    	
    	// Puts back the saved values. If the logger call throws, this step is skipped and both
    	// keys stay blank in this thread's MDC.
    	if (MDC.get("operation") != null)			
			MDC.put("operation",auxOperation);
		
		if (MDC.get("type") != null)
			MDC.put("type",auxType);
	}
	
	// Como printMDC, pero vacia "operation" y "type" del MDC mientras se escribe la traza
	private void printRMDC(String myText, int level, Exception myException){
		
		String auxOperation = "";
		String auxType = "";
		
		if (MDC.get("operation") != null){
			auxOperation=(String)MDC.get("operation");
			MDC.put("operation","");
		}

		if (MDC.get("type") != null){
			auxType=(String)MDC.get("type");
			MDC.put("type", "");
		}

		MDC.put("level", "[" + level+ "]" );
		
    	// Same dispatch as the two-argument printRMDC, with the exception attached to the log4j
    	// event.
    	switch (level) {
	    	case _ERROR:
		    	_logger.error(myText, myException);
		    	break;

	    	case _WARN:	    	
	    		_logger.warn(myText, myException);
	        	break;
    		case _DEBUG:
	    		_logger.debug(myText, myException);
	       		break;
    	}
    	
    	if (MDC.get("operation") != null)			
			MDC.put("operation",auxOperation);
		
		if (MDC.get("type") != null)
			MDC.put("type", auxType);
	}
}
