/*
 * Wraps a log4j Logger configured from a properties file, using a MessageAudit default trace and
 * MDC-aware debug, info, warn and error calls, with the same structure as Log. Without a default
 * trace nothing is logged. With a thread MDC context the raw text goes to printMDC or printRMDC;
 * otherwise the trace's text and level are set and its formatted output is logged. Here printMDC
 * only sets the level key, while printRMDC blanks the ou, sertipousr, fileaccess, accesstype and
 * auth values around warn writes and around error writes that carry no exception. The no-argument
 * overloads log an empty text.
 */
package torretra.base.util;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.apache.log4j.PropertyConfigurator;

import torretra.base.config.prop.Config;
import torretra.base.main.MainException;

public class LogAudit {
	
	/**
	 * Logger name given to the constructor, returned by getId and used by LogCache as the storage
	 * key.
	 */
	private String _logid = null;
	
	private Logger _logger = null;
	
	/**
	 * Shared MessageAudit trace: logging has no effect until setDefaultTrace is called, and each
	 * non-MDC call rewrites its text and level.
	 */
	private MessageAudit _message = null;
	
	/**
	 * These codes are also written to the MDC level key as "[0]" to "[3]"; printRMDC has cases
	 * only for _ERROR, _WARN and _DEBUG.
	 */
	private static final int _ERROR	= 0;
	
	private static final int _WARN	= 1;
	
	private static final int _DEBUG	= 2;
	
	private static final int _INFO	= 3;
	
	/**
	 * Configures log4j before checking the name and uses the same codes as Log's constructor: 1070
	 * for a blank name and 1071 for any other failure.
	 */
	public LogAudit(String myFileName, String myLoggerName) throws MainException {
		try {
			
			//-- Configura log4j a partir del archivo de propiedades.
			Config myConfig = new Config(myFileName);
			Properties myProps = myConfig.getFileProperties();

			PropertyConfigurator.configure(myProps);			
			
			//-- Valida el identificador del logger.
			if (myLoggerName == null || myLoggerName.trim().length() == 0) {
				throw new MainException(1070, "The logger id is null.");	
			}
			
			//-- Agrega el identificador al objeto.
			_logid = myLoggerName;			
			_logger = Logger.getLogger(myLoggerName);
			
		} catch (MainException e) {
			
			// Rethrown as is so that the 1070 code survives instead of being rewrapped as 1071.
			throw e;
			
		} catch (Throwable e) {
			
			throw new MainException(1071, e.toString());		
		}
	}
	
	public void setDefaultTrace(MessageAudit myMessage) {
		
		_message = myMessage;		
	}
	
	public MessageAudit getDefaultTrace() {
		
		return _message;
	}
	
	public String getId() {
		
		return _logid;
	}
	
	/**
	 * Requires setDefaultTrace first; with a null trace this throws NullPointerException, because
	 * there is no try block to convert it.
	 */
	public void updateDefaultTrace(int myCode, String myValue) {
		
		_message.updateMessage(myCode, myValue);		
	}
	
	/**
	 * Logs an empty text, still going through the trace-or-MDC choice made in debug(String).
	 */
	public void debug() throws MainException {
		debug("");
	}
	
	public void debug(String myText) throws MainException {
		
		try {
			
			// With no trace or logger the call returns without logging or throwing.
			if (_message != null && _logger != null) {
				// The MDC path sends the raw text and leaves the trace untouched.
				if(MDC.getContext()!= null){
				printMDC(myText, _DEBUG);
				}else{
					_message.setText(myText);
					_message.setLevel(_DEBUG);
					_logger.debug(_message.toPrint());
				}
			}
			
		} catch (Throwable e) {
			
			throw new MainException(1072, e.toString());
		}
	}
	
	public void debug(String myText, Exception myException) throws MainException {
		
		try {
			if (_message != null && _logger != null) {
				if(MDC.getContext()!= null){
					printMDC(myText, _DEBUG, myException);
				}else{

				
				_message.setText(myText);
				
				_message.setLevel(_DEBUG);
				
				_logger.debug(_message.toPrint(), myException);
				
				}
			}
			
		} catch (Throwable e) {
			
			throw new MainException(1073, e.toString());
		}
	}
	
	public void info() throws MainException{
		info("");		
	}
	
	public void info(String myText) throws MainException {
		
		try {
			if (_message != null && _logger != null) {
				if(MDC.getContext()!= null){
				printMDC(myText, _INFO);
				}else{
				_message.setText(myText);
				
				_message.setLevel(_INFO);
				
				_logger.info(_message.toPrint());
				}
			}
			
		} catch (Throwable e) {
			
			throw new MainException(1225, e.toString());
		}
	}
	
	public void info(String myText, Exception myException) throws MainException {
		
		try {
			if (_message != null && _logger != null) {
				if(MDC.getContext()!= null){
					printMDC(myText, _INFO, myException);
				}else{

				
				_message.setText(myText);
				
				_message.setLevel(_INFO);
				
				_logger.info(_message.toPrint(), myException);
				
				}
			}
			
		} catch (Throwable e) {
			
			throw new MainException(1224, e.toString());
		}
	}
	
	public void warn() throws MainException{
		warn("");
	}
	
	public void warn(String myText) throws MainException {
		
		try {
			
			if (_message != null && _logger != null) {
				if(MDC.getContext()!= null){
					// Warnings go through printRMDC, so the audit and access values are blanked
					// for this write.
					printRMDC(myText, _WARN);
				}else{
				
				_message.setText(myText);
				
				_message.setLevel(_WARN);
				
				_logger.warn(_message.toPrintR());
				
				}
			}
			
		} catch (Throwable e) {
			
			throw new MainException(1074, e.toString());
		}		
	}
	
	public void warn(String myText, Exception myException) throws MainException {
		
		try {
			if (_message != null && _logger != null) {
				if(MDC.getContext()!= null){
					printRMDC(myText, _WARN, myException);
				}else{

				
				_message.setText(myText);
				
				_message.setLevel(_WARN);
				
				_logger.warn(_message.toPrintR(), myException);
				
				}
			}			
		} catch (Throwable e) {
			
			throw new MainException(1075, e.toString());
		}
	}
	
	public void error() throws MainException{
		error("");		
	}
	
	public void error(String myText) throws MainException {
		
		try {
			if (_message != null && _logger != null) {
				if(MDC.getContext()!= null){
					printRMDC(myText, _ERROR);
				}else{
				
				_message.setText(myText);
				
				_message.setLevel(_ERROR);
				
				_logger.error(_message.toPrintR());
				
				}
			}
			
		} catch (Throwable e) {
			
			throw new MainException(1076, e.toString());
		}			
	}
	
	public void error(String myText, Exception myException) throws MainException {
		
		try {
			if (_message != null && _logger != null) {
				if(MDC.getContext()!= null){
					// This overload uses printMDC and toPrint, unlike error(String), so the audit
					// and access values stay in the MDC when an exception is attached.
					printMDC(myText, _ERROR, myException);
				}else{

				
				_message.setText(myText);
				
				_message.setLevel(_ERROR);
				
				_logger.error(_message.toPrint(), myException);
				
				}
			}
			
		} catch (Throwable e) {
			
			throw new MainException(1077, e.toString());
		}			
	}
	
	//-- Metodos especificos para impresion de mensaje con informacion
	//-- dentro del contexto MDC
	private void printMDC(String myText, int level){
		// Only the level key is touched here; no value is blanked, so every MDC value of the
		// thread goes out with the message.
		MDC.put(AtributeMDC.LEVEL_KEY, "["+level+"]");
		switch(level){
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
	 * Same as the two-argument printMDC, with the exception passed to log4j.
	 */
	private void printMDC(String myText, int level, Exception myException){
		MDC.put(AtributeMDC.LEVEL_KEY, "["+level+"]");
		switch(level){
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
	
	/**
	 * Each of the five values is saved and blanked only if present, so an absent key stays absent
	 * instead of being created empty.
	 */
	private void printRMDC(String myText, int level){
		//-- Vacia temporalmente los atributos de auditoria y acceso
		//-- mientras se escribe el mensaje y luego los restaura.
		String auxOu="";
		String auxSertipousr="";
		String auxFileaccess="";
		String auxAccesstype="";
		String auxAuth="";
		if(MDC.get(AtributeMDC.OU_KEY)!= null){
			auxOu=(String)MDC.get(AtributeMDC.OU_KEY);
			MDC.put(AtributeMDC.OU_KEY, "");
		}
		if(MDC.get(AtributeMDC.SERTIPOUSR_KEY)!= null){
			auxSertipousr=(String)MDC.get(AtributeMDC.SERTIPOUSR_KEY);
			MDC.put(AtributeMDC.SERTIPOUSR_KEY, "");
		}
		if(MDC.get(AtributeMDC.FILEACCESS_KEY)!= null){
			auxFileaccess=(String)MDC.get(AtributeMDC.FILEACCESS_KEY);
			MDC.put(AtributeMDC.FILEACCESS_KEY, "");
		}		
		if(MDC.get(AtributeMDC.ACCESSTYPE_KEY)!= null){
			auxAccesstype=(String)MDC.get(AtributeMDC.ACCESSTYPE_KEY);
			MDC.put(AtributeMDC.ACCESSTYPE_KEY, "");
		}		
		if(MDC.get(AtributeMDC.AUTH_KEY)!= null){
			auxAuth=(String)MDC.get(AtributeMDC.AUTH_KEY);
			MDC.put(AtributeMDC.AUTH_KEY, "");
		}
		// For example, a warn stores "[1]" under the level key before writing.
		MDC.put(AtributeMDC.LEVEL_KEY, "["+level+"]");
		switch(level){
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
		// The restore checks still see the empty strings put above, so every blanked key gets its
		// saved value back, and keys that were never set are skipped.
		if(MDC.get(AtributeMDC.OU_KEY)!= null){
			MDC.put(AtributeMDC.OU_KEY, auxOu);
		}
		if(MDC.get(AtributeMDC.SERTIPOUSR_KEY)!= null){
			MDC.put(AtributeMDC.SERTIPOUSR_KEY, auxSertipousr);
		}
		if(MDC.get(AtributeMDC.FILEACCESS_KEY)!= null){
			MDC.put(AtributeMDC.FILEACCESS_KEY, auxFileaccess);
		}
		if(MDC.get(AtributeMDC.ACCESSTYPE_KEY)!= null){
			MDC.put(AtributeMDC.ACCESSTYPE_KEY, auxAccesstype);
		}
		if(MDC.get(AtributeMDC.AUTH_KEY)!= null){
			MDC.put(AtributeMDC.AUTH_KEY, auxAuth);
		}
	}
	
	/**
	 * Same save, blank and restore sequence as the two-argument printRMDC, with the exception
	 * handed to log4j.
	 */
	private void printRMDC(String myText, int level, Exception myException){
		//-- Vacia temporalmente los atributos de auditoria y acceso
		//-- mientras se escribe el mensaje y luego los restaura.
		String auxOu="";
		String auxSertipousr="";
		String auxFileaccess="";
		String auxAccesstype="";
		String auxAuth="";
		if(MDC.get(AtributeMDC.OU_KEY)!= null){
			auxOu=(String)MDC.get(AtributeMDC.OU_KEY);
			MDC.put(AtributeMDC.OU_KEY, "");
		}
		if(MDC.get(AtributeMDC.SERTIPOUSR_KEY)!= null){
			auxSertipousr=(String)MDC.get(AtributeMDC.SERTIPOUSR_KEY);
			MDC.put(AtributeMDC.SERTIPOUSR_KEY, "");
		}
		if(MDC.get(AtributeMDC.FILEACCESS_KEY)!= null){
			auxFileaccess=(String)MDC.get(AtributeMDC.FILEACCESS_KEY);
			MDC.put(AtributeMDC.FILEACCESS_KEY, "");
		}		
		if(MDC.get(AtributeMDC.ACCESSTYPE_KEY)!= null){
			auxAccesstype=(String)MDC.get(AtributeMDC.ACCESSTYPE_KEY);
			MDC.put(AtributeMDC.ACCESSTYPE_KEY, "");
		}		
		if(MDC.get(AtributeMDC.AUTH_KEY)!= null){
			auxAuth=(String)MDC.get(AtributeMDC.AUTH_KEY);
			MDC.put(AtributeMDC.AUTH_KEY, "");
		}
		MDC.put(AtributeMDC.LEVEL_KEY, "["+level+"]");
		switch(level){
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
		if(MDC.get(AtributeMDC.OU_KEY)!= null){
			MDC.put(AtributeMDC.OU_KEY, auxOu);
		}
		if(MDC.get(AtributeMDC.SERTIPOUSR_KEY)!= null){
			MDC.put(AtributeMDC.SERTIPOUSR_KEY, auxSertipousr);
		}
		if(MDC.get(AtributeMDC.FILEACCESS_KEY)!= null){
			MDC.put(AtributeMDC.FILEACCESS_KEY, auxFileaccess);
		}
		if(MDC.get(AtributeMDC.ACCESSTYPE_KEY)!= null){
			MDC.put(AtributeMDC.ACCESSTYPE_KEY, auxAccesstype);
		}
		if(MDC.get(AtributeMDC.AUTH_KEY)!= null){
			MDC.put(AtributeMDC.AUTH_KEY, auxAuth);
		}
	}	

}
