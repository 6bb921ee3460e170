package torretra.base.smap;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import torretra.base.main.BaseServlet;
import torretra.base.main.MainException;
import torretra.base.main.TorretraException;
import torretra.base.util.Log;
import torretra.base.util.Message;

/**
 * Define un servlet base que realiza las carga en memoria de valores leidos del fichero de
 * configuracion.</br>
 * Utiliza una tabla de hash para cada una de las aplicaciones accedidas, cargando los datos en
 * memoria y parseando para cada aplicacion los valores del fichero de configuracion cuyo nombre es
 * definido para cada aplicacion.
 * @see TConfigure
 */
public abstract class TBaseServlet extends BaseServlet
{	
	/**
	 * Marks which applications already have their configuration loaded. The value is only a
	 * presence marker, an empty String, and the key is the application name from the default
	 * trace. It is static, so every servlet instance of this class shares it.
	 */
	private static Hashtable _htTApps 		= new Hashtable();
	/**
	 * Maps each application name to its own Hashtable, with keys datasource, file, connection,
	 * pages, maxpages and prefix. Every getter below looks up the current application here.
	 */
	private static Hashtable _htTConfig 	= new Hashtable();
	
	/**
	 * Inicia el servlet base. Carga los valores del fichero de configuracion en
	 * memoria para la actual logica definida.
	 * Utiliza una tabla de hash para cada una de las aplicaciones accedidas, cargando los datos en
	 * memoria y parseando para cada aplicacion los valores del fichero de configuracion cuyo nombre es
	 * definido para cada aplicacion.
	 * @see TConfigure
	 */
	public void init(ServletConfig config) throws ServletException 
	{
		// Inicia el servlet base.
		super.init(config);
    	ServletContext ctx 	= null;
    	Log log				= null;
        try
		{     		
	        ctx		= config.getServletContext();
	
	        log = activeLog(null);	     	
			Message myMessage = log.getDefaultTrace();
			// The logic is set to the servlet name and the message is stored back as the default
			// trace before the application name is read. Later getters read the application from
			// that same default trace.
			myMessage.setLogic(this.getServletName());
			log.setDefaultTrace(myMessage);
		
			String myApplication = myMessage.getApplication();

			log.debug("**************** metodo init de TBaseServlet " + myApplication + "********************");
	
			// Configuration is parsed only for the first servlet of an application. Later servlets
			// of the same application reuse the stored table.
			loadParameters(myMessage,myApplication);
	        
		} 
		catch(TorretraException e)				
        {
            	// If logging the error fails too, the message goes to the container log instead.
            	// Either way init ends with a ServletException.
            	try 
               	{	 
                	log.error("ERROR CODE=" + e.getModuleCode() + ":" + e.getText());
                	                
                } catch (Exception ex) 
                {
                	ctx.log(e.getModuleCode() + ":" + e.getText());                
                }
               	throw new ServletException(e.toString());
        } 
        catch (MainException e)
        {
        	try 
           	{	 
            	log.error("ERROR CODE=" + e.getModuleCode() + ":" + e.getText());
            	                
            } catch (Exception ex) 
            {
            	ctx.log(e.getModuleCode() + ":" + e.getText());                
            }
           	throw new ServletException(e.toString());
        }
        catch (Throwable e)
        {
        	try 
           	{	 
            	log.error("ERROR CODE=BASE-1222: " + e.toString());
            	                
            } catch (Exception ex) 
            {
            	ctx.log("BASE-1020: " + e.toString());                
            }
           	throw new ServletException("BASE-1222: "+e.toString());  
        }
	}

	/**
	 * Carga en memoria los valores del fichero de configuracion.
	 * @throws MainException
	 */
	private synchronized void loadParameters(Message myMessage, String myApplication) throws MainException
	{
		try
		{
	        Log log = activeLog(null); 
			
			String myApps 	= (String)_htTApps.get(myApplication);
			String myFile	= myMessage.getIniFile();

			System.out.println("TBaseServlet:loadParameters myApplication: " + myApplication);
			System.out.println("TBaseServlet:loadParameters myApps: "+myApps);
			System.out.println("TBaseServlet:loadParameters myMessage.getIniFile = "+myFile);
			
			if(myApps==null){
				log.warn("--- START TABLE MODULE CONFIGURATION ---");

				// The constructor parses the whole file. It fails if tuxedo.connection,
				// pager.maxpages or pager.maxresultsbypage is missing.
				TConfigure myTC = new TConfigure(myFile);
				
				log.debug("TBaseServlet myApplication = " + myApplication);
							
				// Each getX(myFile) call builds a new Config and rereads the file.
				// getDataSource(myFile) reads tuxedo.connection.
				log.debug("TBaseServlet myTC.getDataSource = " + myTC.getDataSource(myFile));
				log.debug("TBaseServlet myTC.getMaxPages = " + myTC.getMaxPages(myFile));				
				log.debug("TBaseServlet myTC.getMaxResultsByPage = " + myTC.getMaxResultsByPage(myFile));
				log.debug("TBaseServlet myTC.getPrefixFML = " + myTC.getPrefixFML(myFile));
				
				Hashtable myTConfig = new Hashtable();
							
				myTConfig.put("datasource",myTC.getDataSource(myFile));
				myTConfig.put("file",myFile);
				myTConfig.put("connection",myTC.getConnection(myFile));
				// Key "pages" holds pager.maxpages. Key "maxpages" holds pager.maxresultsbypage,
				// and getMaxResultsByPage reads that key.
				myTConfig.put("pages",new Integer(myTC.getMaxPages(myFile)));			
				myTConfig.put("maxpages",new Integer(myTC.getMaxResultsByPage(myFile)));
				// getPrefixFML(myFile) requires pager.prefix. A blank or missing prefix fails the
				// whole load here with code 1239.
				myTConfig.put("prefix",myTC.getPrefixFML(myFile));
						
				_htTConfig.put(myApplication,myTConfig);
			
				log.warn("--- END TABLE MODULE CONFIGURATION ---");

				// The marker is written only after the table is stored. A failure part-way leaves
				// the application unmarked, so the next init tries again.
				_htTApps.put(myApplication,new String());
			}

		}catch(Throwable e)
		{
			// Every failure, including a MainException from TConfigure, becomes TorretraException
			// 1239 that keeps only the original text.
			throw new TorretraException(1239, e.toString());
		}
	
	}
	
	/**
	 * Copia como atributos de la peticion los parametros cuyo nombre empieza por el identificador
	 * del log seguido de '_'. Si un parametro tiene varios valores se guarda el array completo.
	 */
	public void setPrefixParameters(HttpServletRequest request, HttpServletResponse response) throws MainException
	{
		try{
			Log log = activeLog(null);
			// Example: a log id of "abc" gives the prefix "abc_". indexOf == 0 below means the
			// parameter name starts with that prefix.
			String myPrefix = log.getId()+"_";

			String myName = "";
			String[] myValues = null;
			
			Enumeration myNames = request.getParameterNames();
			while (myNames.hasMoreElements())
			{
				myName = (String)myNames.nextElement();
				log.debug("Name=" + myName);
				if(myName.indexOf(myPrefix) == 0)
				{
					myValues = request.getParameterValues(myName);
					if(myValues != null)
					{
						// A single value is stored as a String and several values as a String[].
						// Readers of these attributes must accept both types.
						if(myValues.length > 1)
						{
							request.setAttribute(myName,myValues);
						}
						else
						{
							request.setAttribute(myName,myValues[0]);
						}
					}
				}
			}
			
		}catch(Throwable e)
		{
			throw new TorretraException(1239, e.toString());
		}
	
	}
	
	/**
	 * Devuelve el datasource definido del fichero de configuracion. 
	 */
	public String getDataSource() throws MainException {
		try{
			Log log = activeLog(null); 
			Message myMessage = log.getDefaultTrace();
			String myApplication = myMessage.getApplication();
			// If this application was never loaded, htTConfig is null. The lookup then throws, and
			// the error surfaces as TorretraException 1239.
			Hashtable htTConfig =(Hashtable)_htTConfig.get(myApplication);
			String datasource = (String)htTConfig.get("datasource");
			return datasource;			
		}
		catch(Throwable e){
			throw new TorretraException(1239, e.toString());
		}
	}
	
		/**
		 * Devuelve el fichero de configuracion de tabla para la actual aplicacion. 
		 */
	public String getIniFile() throws MainException {
		try{
			Log log = activeLog(null); 
			Message myMessage = log.getDefaultTrace();
			String myApplication = myMessage.getApplication();
			Hashtable htTConfig =(Hashtable)_htTConfig.get(myApplication);
			String ini = (String)htTConfig.get("file");
			return ini;			
		}
		catch(Throwable e){
			throw new TorretraException(1239, e.toString());
		}
	}
	
	/**
	 * Devuelve el connection definido del fichero de configuracion. 
	 */
	public String getConnection() throws MainException {
		try{
			Log log = activeLog(null); 
			Message myMessage = log.getDefaultTrace();
			String myApplication = myMessage.getApplication();
			Hashtable htTConfig =(Hashtable)_htTConfig.get(myApplication);
			String connection = (String)htTConfig.get("connection");
			return connection;
		}
		catch(Throwable e){
			throw new TorretraException(1239, e.toString());
		}
	}
	
		/**
		 * Devuelve el numero maximo de paginas definido para la actual aplicacion. 
		 */
	public int getMaxPages() throws MainException {
		try{
			Log log = activeLog(null); 
			Message myMessage = log.getDefaultTrace();
			String myApplication = myMessage.getApplication();
			Hashtable htTConfig =(Hashtable)_htTConfig.get(myApplication);
			Integer pages = (Integer)htTConfig.get("pages");
			return pages.intValue();
		}
		catch(Throwable e){
			throw new TorretraException(1239, e.toString());
		}
	}
	
		/**
		 * Devuelve el numero maximo de resultados por pagina definido para la actual aplicacion. 
		 */
	public int getMaxResultsByPage() throws MainException {
		try{
			Log log = activeLog(null); 
			Message myMessage = log.getDefaultTrace();
			String myApplication = myMessage.getApplication();
			Hashtable htTConfig =(Hashtable)_htTConfig.get(myApplication);
			Integer maxpages = (Integer)htTConfig.get("maxpages");
			return maxpages.intValue();
		}
		catch(Throwable e){
			throw new TorretraException(1239, e.toString());
		}
	}
	
		/**
		 * Devuelve el prefijo de pagina definido para la actual aplicacion. 
		 */
	public String getPrefixFML() throws MainException {
		try{
			Log log = activeLog(null); 
			Message myMessage = log.getDefaultTrace();
			String myApplication = myMessage.getApplication();
			Hashtable htTConfig =(Hashtable)_htTConfig.get(myApplication);
			String prefix = (String)htTConfig.get("prefix");
			return prefix;
		}
		catch(Throwable e){
			// This getter reports failures with code 1240, while the others use 1239.
			throw new TorretraException(1240, e.toString());
		}
	}
	
	public String getQueryName()
	{
		return null;
	}
	
	public String getTableName()
	{
		return null;
	}
	
}
