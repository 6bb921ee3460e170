package torretra.base.main;

import torretra.base.config.prop.Config;
import torretra.base.configure.IConfigure;

/**
 * Specific Base Parameters for the application. Loads its internally properties
 * and holds the values to be get from other applications. 
 */
public class BaseConfigure implements IConfigure {

    ////////////
    // ATTRIBUTES
    ////////////
    static public final String NOT_APPLIED       = "NA";

    static public final String DF_ERRFILE        = "/error.jsp";

    static public final String DF_ERRCODE        = "DEFAULT";

    static public final String DF_SERVER         = "IAS";

    static public final String DF_MSGERR         = "Por favor, int&eaucute;ntelo de nuevo y su el" +
                                                   "error persite, consulte a su administr" +
                                                   "ador.";

    static public final String INI_PATH          = "ini";

    static public final String PROPS_PATH        = "props";

    static public final String SMAP_PATH         = "smap";

    static public final String NOT_AUTH_PAGE     = "/noauth.jsp";

    static public final String NEXT_PAGE_NAME    = "t_np";

    // const for predefined java variables node buzon config
    static public final String XVN_INIFILE_PATH  = "inifile";

    static public final String XVN_APPKEY        = "appname";

    // const for log file node config
    // fvn --> <f>guide<v>alue <n>ame!
    static public final String FVN_CONFIG_PATH  = "main.config.path";

    static public final String FVN_CONFIG_CLASS = "main.config.class";

    static public final String FVN_CONFIG_TIMEOUT = "main.config.timeout";

    // ivn-->internal value name for error file params.
    public static final String IVN_INI_POSTFIX = "_INI_FILE";

    public static final String IVN_ERRFILE  = "jsperror";

    public static final String IVN_ERRCODE  = "codeerror";

    public static final String IVN_ERRTEXT  = "texterror";

    public static final String IVN_ERRMSG   = "msgerror";

    // PERSISTENT ATTRIBUTES
    private long     _timeout  = 0;

    /**
     * Null means loadParameters has not completed this step. getLogFile and getMsgFile check this,
     * and getPathConf does not.
     */
    private String   _path     = null;

    private String   _class   = null;

    ////////////
    // CONSTRUCTORS
    ////////////
    /**
     * Constructor vacio.
     *
     */
    public BaseConfigure () {
    }

    //------------------------------------------------------------- BaseConfigure
    /**
     * Constructor que carga los parametros a traves de loadParameters.
     *
     * @param myFile Nombre de fichero desde el cual se obtienen ciertos
     *               parametros para la inicializacion.
     *
     * @exception MainException    Algo ocurre durante la inicializacion.
     *
     * @see #loadParameters(String str)
     */
    public BaseConfigure( String myFile ) throws MainException {

        try{

            // MainException keeps its own code. Any other failure is wrapped as 1005, with only
            // its text kept.
            this.loadParameters(myFile) ;

        } catch ( MainException e ) {

            throw e ;

        } catch ( Throwable e ) {

            throw new MainException( 1005, e.toString() ) ;

        }
    }

    ////////////
    // DRIVER METHODS
    ////////////

       //------------------------------------------------------------- loadParameters
    /**
     * Carga una serie de parametros necesarios para la inicializacion de
     * las demas clases.  <br>
     * <code>myFile</code> es el identificador del fichero bas&aacute;ndose
     * en él para recuperar las propiedades.
     * ver constante_s <code>FVN_CONFIG_PATH</code>
     *
     *
     * @param myFile Nombre de fichero desde el cual se obtienen ciertos
     *               valores para la inicializacion.
     *
     * @exception MainException    Si falta algun parametro o se produce
     *                             cualquier otro error.
     *
     */
    @Override
    public void loadParameters( String myFile ) throws MainException {
        String   myField    = null;
        Long       myLong = null;

        try {

            // Blank or whitespace-only names are rejected with 1006 before any file is opened.
            if ( myFile == null || myFile.trim().length() == 0 )
                throw new MainException( 1006, "File name can't be null or empty." ) ;

            // Fields are assigned as each check passes, so a failure on class or timeout leaves
            // _path already updated.
            Config myConfig = new Config( myFile );
            
            // Obteniendo la ruta base del proyecto y asignando valor
            // a atributo privado _path
            myField = myConfig.getAttribute( BaseConfigure.FVN_CONFIG_PATH );
            if ( myField == null || myField.trim().length() == 0 )
                throw new MainException( 1007, "The '" + FVN_CONFIG_PATH + "' datasource param isn't defined in '" + myFile + "' file." );
            _path = myField.trim();

            // Obteniendo la clase base y asignando valor
            // a atributo privado _class
            myField = myConfig.getAttribute( BaseConfigure.FVN_CONFIG_CLASS );
            if ( myField == null || myField.trim().length() == 0 )
                throw new MainException( 1008, "The '" + FVN_CONFIG_CLASS + "' connection param isn't defined in '" + myFile + "' file." );
            // Unlike _path, the value is stored as read, including surrounding whitespace. Only
            // the emptiness check trims.
            _class = myField;
               
            // Obteniendo el tiempo (en minutos) para la configuración de los log
            // y asignando valor en milisegundos a atributo privado _timeout
            myField = myConfig.getAttribute( BaseConfigure.FVN_CONFIG_TIMEOUT );
            if ( myField == null || myField.trim().length() == 0 )
                throw new MainException( 1264, "The '" + FVN_CONFIG_TIMEOUT + "' connection param isn't defined in '" + myFile + "' file." );
            // The trimmed text is parsed, so a non-number fails here and ends up as code 1009.
            myLong = new Long(myField.trim());
            // Minutes to milliseconds, for example 5 becomes 300000. Inputs above Long.MAX_VALUE /
            // 60000 wrap without an error.
            _timeout = myLong.longValue() * 60 * (1000);
            
        } catch (MainException e) {
            
            throw e ;

        } catch ( Throwable e ) {
            
            throw new MainException ( 1009, e.toString() ) ;
        
        }
    }

    /**
     * Devuelve el nombre completo del fichero de
     * configuración de properties de log.
     *
     * @return  Nombre fichero con configuracion de log.
     *
     * @exception MainException    En caso de no haber llamado al
     *                               loadParameters o al constructor por
     *                               parametros.
     * @exception MainException    Generico
     *
     */
    public String getLogFile() throws MainException {

        try {
            // Example: a path of "/app" gives "/app/props/log4j.properties".
            if ( _path == null )
                throw new MainException( 1010, "The '" + FVN_CONFIG_PATH + "' is null. Call to loadParameters method or Contructor before." );

            return _path + "/" + PROPS_PATH + "/" + "log4j.properties";

        } catch (MainException e) {

            throw e ;

        } catch (Throwable e) {

            throw new MainException ( 1011, e.toString() ) ;

        }
    }

    /**
     * Devuelve el nombre completo del fichero de
     * configuración de mensajes.
     *
     * @return  Nombre fichero con configuracion de mensajes.
     *
     * @exception MainException    En caso de no haber llamado al
     *                               loadParameters o al constructor por
     *                               parametros.
     * @exception MainException    Generico
     *
     */
    public String getMsgFile() throws MainException {

        try {
            // Example: a path of "/app" gives "/app/props/messages.properties".
            if ( _path == null )
                throw new MainException( 1012, "The '" + FVN_CONFIG_PATH + "' is null. Call to loadParameters method or Contructor before." );

            return _path + "/" + PROPS_PATH + "/" + "messages.properties";

        } catch (MainException e) {

            throw e ;

        } catch (Throwable e) {

            throw new MainException ( 1013, e.toString() ) ;

        }
    }

    /**
     * Devuelve ruta donde se "cuelgan" los properties para las
     * propiedades de configuración.<br>
     * <code>FVN_CONFIG_PATH</code>
     *
     * @return  Ruta de las properties en servidor.
     *
     * @see #FVN_CONFIG_PATH
     */
    public String getPathConf() {

        // Returns null instead of throwing if parameters were never loaded.
        return _path;

    }


    /**
     * Devuelve la clase base que se usa para procesar el resto.<br>
     * <code>FVN_CONFIG_CLASS</code>
     *
     * @return  Clase base.
     *
     * @see #FVN_CONFIG_CLASS
     */
    public String getConfClass() {

        return _class;

    }


    /**
     * Devuelve el tiempo de espera en la configuración del log.<br>
     *
     * Parametro: <code>FVN_CONFIG_TIMEOUT</code>
     *
     * @return  timeout en milisegundos
     *
     * @see #FVN_CONFIG_TIMEOUT
     */
    public long getTimeout() {

        // Returns 0 if parameters were never loaded.
        return _timeout;

    }


    //------------------------------------------------------------- toPrint
    /**
     * Imprime resumen de los parametros de la aplicacion para
     * seguimiento de su inicializacion.
     *
     * @return Mensaje con los parametros de la aplicacion correspondiente.
     *
     */
    @Override
    public String toPrint(){

        // Lists path and class only. The timeout is not included.
        String message = "Base info-->{" +
                           FVN_CONFIG_PATH  + "='" + _path  + "; " +
                           FVN_CONFIG_CLASS + "='" + _class + "'}";
        return message;

    }

} // fin de la clase BaseConfigure
