package torretra.base.smap;

import torretra.base.config.prop.Config;
import torretra.base.configure.IConfigure;
import torretra.base.main.MainException;

/**
 * Establece un objeto de configuracion para la tabla.</br>
 * Limita el numero de paginas y el numero de resultados por pagina para el listado de resultados y parametros con FML.
 */
public class TConfigure implements IConfigure
{          
	/**
	 * All fields are static, so every instance and every static getter share one set of values.
	 * The last file loaded or read wins. loadParameters and the getX(myFile) getters hold the
	 * class lock while they set and return them.
	 */
	private static String _file					= null;
    private static String _datasource			= null;
    private static String _connection			= null;
    /**
     * Stays -1 until a file with this value has been loaded.
     */
    private static int    _maxpages				= -1;
    private static int    _maxresultsbypage	    = -1;
    private static String _prefix    	        = null;
    
    /**
     * Crea un objeto Configuracion para la tabla.
     * Carga los atributos propios, como: tuxedo.datasource, tuxedo.connection, pager.maxpages, pager.maxresultsbypage, pager.prefix.
     * @param myFile particular nombre de fichero 
     * @throws MainException error al cargar los parametros del fichero de configuracion
     */
    public TConfigure(String myFile) throws MainException
    {
		try
		{
			loadParameters(myFile);
		} 
		catch(MainException e)				
		{
			// A MainException passes through unchanged so its specific code is kept. Anything else
			// becomes 1034.
			throw e;
		} 
		catch (Throwable e)
		{
			throw new MainException(1034,e.toString());
		}
    }

    /**
     * Carga los atributos especificos de la tabla desde fichero especifico de configuracion como: tuxedo.datasource, tuxedo.connection, pager.maxpages, pager.maxresultsbypage, pager.prefix.
     * @param myFile particular nombre de fichero 
     * @throws MainException error al cargar los parametros del fichero de configuracion
     */
    public void loadParameters(String myFile) throws MainException
    {
		synchronized (TConfigure.class) {
		try
		{
	        // _file is assigned before validation, so a rejected name still becomes the current
	        // file.
	        _file = myFile;	
	        System.out.println("********* TCONFIGURE loadParameters iniFile ["+_file+"] entrando");
	        if(_file == null || _file.trim().length() == 0)
	        {
	            throw new MainException(1187, "File can't be null or empty.");
			}
			Config myConfig = new Config(myFile);
 
	        String myField = myConfig.getAttribute("tuxedo.datasource");
	        // A blank tuxedo.datasource leaves _datasource as it was, which is null if nothing was
	        // loaded before.
	        if(myField != null && myField.trim().length() != 0)
			{
				_datasource = myField;
			}

			myField = myConfig.getAttribute("tuxedo.connection");
			if(myField == null || myField.trim().length() == 0)
			{
				throw new MainException(1179, "The 'tuxedo.connection' connection param isn't defined in '" + myFile + "' file.");
			}
			_connection= myField;

			myField = myConfig.getAttribute("pager.maxpages");
			if(myField == null || myField.trim().length() == 0)
			{
				throw new MainException(1180, "The 'pager.maxpages' param isn't defined in '" + myFile + "' file.");
			}
			// "10a" throws NumberFormatException, which the catch below reports as 1182.
			_maxpages = Integer.parseInt(myField.trim());

			myField = myConfig.getAttribute("pager.maxresultsbypage");
			if(myField == null || myField.trim().length() == 0)
			{
				throw new MainException(1181, "The 'pager.maxresultsbypage' param isn't defined in '" + myFile + "' file.");
			}
			_maxresultsbypage = Integer.parseInt(myField.trim());
			
			myField = myConfig.getAttribute("pager.prefix");
			if(myField == null || myField.trim().length() == 0)
			{
				// A missing prefix is not an error here, unlike in getPrefixFML(myFile).
				_prefix = "";
				System.out.println("No se ha definido pager.prefix en el fichero .ini");
			}
			else
			{
				_prefix = myField;
			}
			System.out.println("********* TCONFIGURE loadParameters iniFile ["+_file+"] saliendo");
		} 
		catch(MainException e)				
		{
			// MainException is rethrown as is, so codes 1179, 1180, 1181 and 1187 reach the
			// caller. Other errors become 1182.
			throw e;
		} 
		catch (Throwable e)
		{
			throw new MainException(1182,e.toString());
		}
		}
    }
    
    /**
     * Devuelve el nombre del fichero de configuracion cargado con sus parametros.
     * @return el nombre del fichero de configuracion cargado con sus parametros.
     */
    public static String getIniFile()
    {
    	// Returns the file last passed to loadParameters or to any getX(myFile) call.
    	return _file;
    }
    
    /**
     * Devuelve desde memoria el dato 'tuxedo.connection', usado como datasource para esta tabla.
     * @return El dato 'tuxedo.connection' para esta tabla.
     * @throws MainException error al obtener el dato desde memoria.
     */
    public static String getDataSource() throws MainException
    {
    	try
		{ 
			// Returns the tuxedo.connection value, not tuxedo.datasource. It is null before any
			// load.
			return _connection;
		}
	    catch(Throwable e)
	    {
		   throw new MainException(1183,e.toString());
	    }
   }	
    
    /**
     * Devuelve el dato 'tuxedo.connection', usado como datasource para esta tabla.
     * Obtiene el dato particular del fichero de configuracion; si no esta definido devuelve el valor en memoria.
     * @param myFile particular nombre de fichero 
     * @return El dato 'tuxedo.connection' para esta tabla.
     * @throws MainException error al obtener el dato del fichero de configuracion.
     */
    public static synchronized String getDataSource(String myFile) throws MainException
    {
    	try
		{ 
    		// Each call rereads the file and overwrites _file. A blank tuxedo.connection keeps the
    		// previous value and returns it, possibly null.
    		_file = myFile;
			Config myConfig = new Config(myFile);
	 
	        String myField = myConfig.getAttribute("tuxedo.connection");
	        if(myField != null && myField.trim().length() != 0)
			{
				_connection = myField;
			}

			return _connection;
		}
	    catch(Throwable e)
	    {
		   throw new MainException(1183,e.toString());
	    }
   }	

    /**
     * Devuelve desde memoria el dato 'tuxedo.connection' para esta tabla.
     * @see IConfigure
     * @return El dato 'tuxedo.connection' para esta tabla.
     * @throws MainException error al obtener el dato connection desde memoria.
     */
	public static String getConnection() throws MainException
    {
    	try
		{ 
			return _connection;
		}
	    catch(Throwable e)
	    {
		   throw new MainException(1184,e.toString());
	    }
	}	

	/**
     * Devuelve el dato 'tuxedo.connection' para esta tabla.
     * Obtiene el dato particular del fichero de configuracion.
     * @see IConfigure
     * @param myFile particular nombre de fichero 
     * @return El dato 'tuxedo.connection' para esta tabla.
     * @throws MainException error al obtener el dato connection del fichero de configuracion.
     */
    public static synchronized String getConnection(String myFile) throws MainException
    {
    	try
		{ 
    		_file = myFile;
			Config myConfig = new Config(myFile);
	 
	        String myField = myConfig.getAttribute("tuxedo.connection");
	        // Here a blank value is an error. The catch below also catches this MainException, so
	        // the caller sees 1184 with this message inside its text.
	        if(myField == null || myField.trim().length() == 0)
			{
		     throw new MainException(1179, "The 'tuxedo.connection' connection param isn't defined in '" + myFile + "' file.");
			}
	        _connection= myField;

			return _connection;
		}
	    catch(Throwable e)
	    {
		   throw new MainException(1184,e.toString());
	    }
	}
	
	
	 /**
	    * Devuelve el prefijo definido en el fichero de configuracion
	    * @return El prefijo para parametros FML
	    * @throws MainException error al obtener el prefijo
	    */ 
	public static String getPrefixFML() throws MainException
	    {
	    	try
			{ 
				return _prefix;
			}
		    catch(Throwable e)
		    {
			   throw new MainException(1187,e.toString());
		    }
	}
	
	 /**
		 * Devuelve el prefijo definido en el fichero de configuracion
		 * @param myFile particular nombre de fichero 
		 * @return El prefijo para parametros FML
		 * @throws MainException error al obtener el prefijo
		 */ 
	public static synchronized String getPrefixFML(String myFile) throws MainException
		{
		    	try
				{ 
					_file = myFile;
					Config myConfig = new Config(myFile);
		 
			        String myField = myConfig.getAttribute("pager.prefix");
			        if(myField == null || myField.trim().length() == 0)
					{
				     // The prefix is required here. The catch turns this error into 1187.
				     throw new MainException(1181, "The 'pager.prefix' param isn't defined in '" + myFile + "' file.");
					}
			        _prefix = myField;
					
					return _prefix;
				}
			    catch(Throwable e)
			    {
				   throw new MainException(1187,e.toString());
			    }
	}			
		
		
    
    /**
     * Devuelve un maximo de paginas para el listado de resultados de esta tabla.
     * @return Un maximo de paginas para el listado de resultados.
     * @throws MainException error al obtener el maximo de paginas desde memoria.
     */
    public static int getMaxPages() throws MainException
    {
    	try
		{ 
			return _maxpages;
		}
	    catch(Throwable e)
	    {
		     throw new MainException(1185,e.toString());
	    }
	}	

    /**
     * Devuelve un maximo de paginas para el listado de resultados de esta tabla.
     * Obtiene el dato particular del fichero de configuracion.
     * @param myFile particular nombre de fichero 
     * @return Un maximo de paginas para el listado de resultados.
     * @throws MainException error al obtener el maximo de paginas del fichero de configuracion.
     */
    public static synchronized int getMaxPages(String myFile) throws MainException
    {
    	try
		{ 
    		_file = myFile;
			Config myConfig = new Config(myFile);
	 
	        String myField = myConfig.getAttribute("pager.maxpages");
	        if(myField == null || myField.trim().length() == 0)
			{
		     throw new MainException(1180, "The 'pager.maxpages' connection param isn't defined in '" + myFile + "' file.");
			}
	        // A non-numeric value fails here and is reported as 1185.
	        _maxpages = Integer.parseInt(myField.trim());

			return _maxpages;
		}
	    catch(Throwable e)
	    {
		     throw new MainException(1185,e.toString());
	    }
	}	

    
    /**
     * Devuelve un maximo de resultados por pagina para el listado de resultados de esta tabla .
     * @return Un maximo de resultados por pagina para el listado de resultados.
     * @throws MainException error al obtener el maximo de resultados por pagina desde memoria.
     */
    public static int getMaxResultsByPage() throws MainException
    {
    	try
		{
			return _maxresultsbypage;
		}
	    catch(Throwable e)
	    {
		   throw new MainException(1186,e.toString());
	    }
	}	

    /**
     * Devuelve un maximo de resultados por pagina para el listado de resultados de esta tabla.
     * Obtiene el dato particular del fichero de configuracion.
     * @param myFile particular nombre de fichero 
     * @return Un maximo de resultados por pagina para el listado de resultados.
     * @throws MainException error al obtener el maximo de resultados por pagina del fichero de configuracion.
     */
    public static synchronized int getMaxResultsByPage(String myFile) throws MainException
    {
    	try
		{ 
    		_file = myFile;
			Config myConfig = new Config(myFile);
	 
	        String myField = myConfig.getAttribute("pager.maxresultsbypage");
	        if(myField == null || myField.trim().length() == 0)
			{
		     throw new MainException(1181, "The 'pager.maxresultsbypage' connection param isn't defined in '" + myFile + "' file.");
			}
	        // A non-numeric value fails here and is reported as 1186.
	        _maxresultsbypage = Integer.parseInt(myField.trim());

			return _maxresultsbypage;
		}
	    catch(Throwable e)
	    {
		     throw new MainException(1186,e.toString());
	    }
   }	

    
    /**
     * Devuelve la informacion de esta tabla.
     * @return La informacion de esta tabla.
     */
    public String toPrint()
    {
        // _file and _prefix are not part of this text.
        String message = "Table info->{"+
        "tuxedo.datasource" + "='" + _datasource + "'; "+
        "tuxedo.connection" + "='" + _connection + "'; "+
        "pager.maxpages" + "='" + _maxpages + "'; "+
        "pager.maxresultsbypage" + "='" + _maxresultsbypage + "'}";
            
        return message;
    }
}
