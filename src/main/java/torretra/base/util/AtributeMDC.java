package torretra.base.util;

/**
 * Keys for the log4j MDC shared by Log and LogAudit. Values are stored and read by these exact
 * strings, so changing one moves the value to a different MDC entry.
 */
public class AtributeMDC {
	
	//-- Atributos especificos para cada log
	//-- informacion de sesion
	public static final String USER_KEY = "user";
	public static final String METHOD_KEY = "method";
	/**
	 * Log and LogAudit store the numeric level here in brackets, for example "[2]" for debug.
	 */
	public static final String LEVEL_KEY = "level";
	public static final String SESSION_ID__KEY = "sessionid";
	public static final String TEXT_KEY = "text";
	
	//-- para archivos LOGIC
	public static final String LOGIC_KEY = "logic";
	
	//-- para archivos APPLICATION
	public static final String APPLICATION_KEY = "application";
	
	//-- para archivos SERVER
	public static final String SERVER_KEY = "server";
	
	//-- atributos de acceso
	public static final String FILEACCESS_KEY = "fileaccess";
	public static final String ACCESSTYPE_KEY = "accesstype"; 
	public static final String AUTH_KEY = "auth";	
	
	//-- atributos especificos para los registros de Auditoria
	public static final String OU_KEY = "ou";
	public static final String SERTIPOUSR_KEY = "sertipousr";
	public static final String OPERATION_KEY = "operation";
	public static final String TYPE_KEY = "type";
	public static final String TIME_KEY = "time";
	public static final String IPORIGEN_KEY = "iporigen";

}
