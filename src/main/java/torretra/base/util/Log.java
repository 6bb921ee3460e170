/*
 * Wraps a log4j Logger so callers can log either through a per-instance default trace or through
 * the thread's MDC values. The constructor applies a properties file to log4j and binds the named
 * logger. setDefaultTrace must then supply a Message, because every debug, info, warn and error
 * call does nothing while that trace is null. When the thread has an MDC context, the text goes to
 * the private printMDC or printRMDC helpers, which set the level key and briefly blank the server
 * value (and, in printRMDC, the logic value) around the write. Otherwise the text and level are
 * stored in the shared Message and its formatted form is logged, and any failure is rethrown as
 * MainException with a per-method code.
 */
package torretra.base.util;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.apache.log4j.PropertyConfigurator;

import torretra.base.config.prop.Config;
import torretra.base.main.MainException;

public class Log {

	/**
	 * Logger name given to the constructor and returned by getId; LogCache stores each instance
	 * under this same id.
	 */
	private String _logid = null;
	
	private Logger _logger = null;
	
	/**
	 * Default trace shared by every call on this instance: each non-MDC call overwrites its text
	 * and level before formatting, so callers sharing one Log also share and change this object.
	 */
	private Message _message = null;
	
	/**
	 * printMDC acts on _ERROR, _WARN, _DEBUG and _INFO, printRMDC only on _ERROR, _WARN and
	 * _DEBUG; any other value logs nothing but still sets the level key.
	 */
	private static final int _ERROR	= 0;
	
	private static final int _WARN	= 1;
	
	private static final int _DEBUG	= 2;
	
	private static final int _INFO	= 3;
		
	/**
	 * log4j is configured from the file before the name is checked, so a blank name still leaves
	 * that configuration applied. A blank name gives code 1070, and any other failure while
	 * reading or configuring gives 1071 with the original text.
	 */
	public Log(String myFileName, String myLoggerName) throws MainException {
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
			
			// Rethrown as is so that code 1070 is not wrapped again as 1071 by the catch below.
			throw e;
			
		} catch (Throwable e) {
			
			throw new MainException(1071, e.toString());		
		}
	}
	
	public void setDefaultTrace(Message myMessage) {
		
		_message = myMessage;		
	}
	
	public Message getDefaultTrace() {
		
		return _message;
	}
	
	public String getId() {
		
		return _logid;
	}
	
	/**
	 * Needs setDefaultTrace first: with no trace set this call dereferences null and, having no
	 * try block, throws NullPointerException rather than MainException.
	 */
	public void updateDefaultTrace(int myCode, String myValue) {
		
		_message.updateMessage(myCode, myValue);		
	}
	
	public void debug(String myText) throws MainException {
		
		try {
			
			// Without a default trace or logger the call returns silently, even on the MDC path,
			// which never reads the trace.
			if (_message != null && _logger != null) {
				
				// On the MDC path the raw text is logged and the Message is left untouched, so the
				// level reaches the output only through the level key.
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
	
	public void warn(String myText) throws MainException {
		
		try {
			
			if (_message != null && _logger != null) {
				if(MDC.getContext()!= null){
					// Warnings and errors use printRMDC and toPrintR, the variants that also blank
					// the logic value, while debug and info use the plain ones.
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
					// Unlike error(String), this overload goes through printMDC and toPrint, so
					// the logic value is not blanked when an exception is attached.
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
		// auxServer keeps the current server value, or an empty string when there is none, so the
		// value can be put back after the write.
		String auxServer="";
		if(MDC.get(AtributeMDC.SERVER_KEY)!= null){
			auxServer=(String)MDC.get(AtributeMDC.SERVER_KEY);
		}
		// Server is blanked only for a non-blank user; a user of "  " trims to length 0 and leaves
		// server as it is.
		if(MDC.get(AtributeMDC.USER_KEY)!= null 
				&& ((String)MDC.get(AtributeMDC.USER_KEY)).trim().length()>0){
			MDC.put(AtributeMDC.SERVER_KEY, "");
		}
		// The level is stored as its numeric constant in brackets, so warn writes "[1]" and info
		// writes "[3]".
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
		// Restores the saved value; if no server value existed but the user test put an empty one,
		// the key is left holding the empty string instead of being absent.
		if(MDC.get(AtributeMDC.SERVER_KEY)!= null)
			MDC.put(AtributeMDC.SERVER_KEY, auxServer);
	}
	
	/**
	 * Same save, blank and restore sequence as the two-argument printMDC, passing the exception to
	 * log4j so it is logged with the entry.
	 */
	private void printMDC(String myText, int level, Exception myException){
		String auxServer="";
		if(MDC.get(AtributeMDC.SERVER_KEY)!= null){
			auxServer=((String)MDC.get(AtributeMDC.SERVER_KEY)).toString();
		}
		if(MDC.get(AtributeMDC.USER_KEY)!= null 
				&& ((String)MDC.get(AtributeMDC.USER_KEY)).trim().length()>0){
			MDC.put(AtributeMDC.SERVER_KEY, "");			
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
			case _INFO:
				_logger.info(myText, myException);
				break;	
		}
		if(MDC.get(AtributeMDC.SERVER_KEY)!= null)
			MDC.put(AtributeMDC.SERVER_KEY, auxServer);
	}
	
	private void printRMDC(String myText, int level){
		//-- Vacia temporalmente los atributos Server y Logic
		//-- mientras se escribe el mensaje y luego los restaura.
		String auxServer="";
		// Logic is blanked whenever it is present, whatever the user value, while server still
		// depends on the user test below.
		String auxLogic="";
		if(MDC.get(AtributeMDC.SERVER_KEY)!= null){
			auxServer=(String)MDC.get(AtributeMDC.SERVER_KEY);
		}
		if(MDC.get(AtributeMDC.LOGIC_KEY)!= null){
			auxLogic=(String)MDC.get(AtributeMDC.LOGIC_KEY);
			MDC.put(AtributeMDC.LOGIC_KEY, "");			
		}
		if(MDC.get(AtributeMDC.USER_KEY)!= null 
				&& ((String)MDC.get(AtributeMDC.USER_KEY)).trim().length()>0){
			MDC.put(AtributeMDC.SERVER_KEY, "");			
		}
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
		if(MDC.get(AtributeMDC.SERVER_KEY)!= null)
			MDC.put(AtributeMDC.SERVER_KEY, auxServer);
		// Logic is restored only when its key is still set, which holds whenever it was blanked
		// above, because blanking stores an empty string rather than removing the key.
		if(MDC.get(AtributeMDC.LOGIC_KEY)!= null)
			MDC.put(AtributeMDC.LOGIC_KEY, auxLogic);
	}
	
	/**
	 * Same sequence as the two-argument printRMDC, with the exception handed to log4j alongside
	 * the text.
	 */
	private void printRMDC(String myText, int level, Exception myException){
		//-- Vacia temporalmente los atributos Server y Logic
		//-- mientras se escribe el mensaje y luego los restaura.
		String auxServer="";
		String auxLogic="";
		if(MDC.get(AtributeMDC.SERVER_KEY)!= null){
			auxServer=(String)MDC.get(AtributeMDC.SERVER_KEY);
		}
		if(MDC.get(AtributeMDC.LOGIC_KEY)!= null){
			auxLogic=(String)MDC.get(AtributeMDC.LOGIC_KEY);
			MDC.put(AtributeMDC.LOGIC_KEY, "");			
		}
		if(MDC.get(AtributeMDC.USER_KEY)!= null 
				&& ((String)MDC.get(AtributeMDC.USER_KEY)).trim().length()>0){
			MDC.put(AtributeMDC.SERVER_KEY, "");			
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
		if(MDC.get(AtributeMDC.SERVER_KEY)!= null)
			MDC.put(AtributeMDC.SERVER_KEY, auxServer);
		if(MDC.get(AtributeMDC.LOGIC_KEY)!= null)
			MDC.put(AtributeMDC.LOGIC_KEY, auxLogic);
	}


}
