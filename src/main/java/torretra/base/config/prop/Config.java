package torretra.base.config.prop;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Plugin de configuración para ficheros Properties.
 * 
 */

public class Config implements torretra.base.config.IConfig {

    // Constantes
    private static final String TIMESTAMP = "modifytimestamp";
    // Variables
    private static Hashtable _htConfigFiles = new Hashtable();
    /**
     * _file holds the name from the last load that reached its end. _props is the cached
     * Properties object itself, shared with every Config loaded under the same name, so changes
     * made through one are seen by all.
     */
    private String _file = null;
    private Properties _props = null;

    /**
     * Empty constructor, for ConfigManager.create; load(file) reads the file then.
     */
    public Config() {
    }

    // Constructor
    public Config(String myFileName) throws torretra.base.main.MainException {
        // A MainException from load passes through with its own code; anything else thrown here is
        // wrapped as 1021.
        try {

            // Load Config
            load(myFileName);
        }
        catch (torretra.base.main.MainException e) {
            // Throw original exception
            throw e;
        }
        catch (Throwable e) {
            // Throw the instanced exception
            throw new torretra.base.main.MainException(1021, e.toString());
        }
    }

    /**
     * Carga los datos si no estan ya cargados.
     * 
     * @param myFileName
     *            Nombre del fichero de configuracion
     * @exception torretra.base.main.MainException Errores producidos
     */
    public void load(String myFileName) throws torretra.base.main.MainException {
        // The cache is static and keyed by the name string exactly as given, so "a.properties" and
        // "./a.properties" are read and cached separately. A cached name is never re-read, so
        // edits to the file after the first load are not picked up.
        File myFile = null;
        FileInputStream myIS = null;

        // Error codes: 1022 for a null or blank name, 1024 for an IOException while opening or
        // reading, 1025 or 1026 when closing fails during error handling, and 1027 for any other
        // failure.
        try {

            // Control primer parametro
            if ((myFileName == null) || (myFileName.trim().length() == 0)) {
                // Throw the instanced exception
                throw new torretra.base.main.MainException(1022, "The '" + myFileName + "' file is wrong.");
            }

            // Obtengo las propiedades cargadas de otra instancia en memoria
            _props = (Properties) _htConfigFiles.get(myFileName);

            // Si las propiedades no estan cargadas
            if (_props == null) {

                // Load File
                myFile = new File(myFileName);
                // A missing or unreadable file throws FileNotFoundException here, which is
                // reported as 1024. After loading, the file's last-modified time in milliseconds
                // is stored under "modifytimestamp", replacing any key of that name from the file.
                myIS = new FileInputStream(myFile);

                // Control FileInputStream
                if (myIS == null) {
                    throw new torretra.base.main.MainException(1023, "Error creating '" + myFileName + "' file input stream.");
                }

                // Properties load
                _props = new Properties();

                // Incorpora el fichero de properties
                _props.load(myIS);

                // Incluyo la ultima fecha de modificación
                _props.setProperty(TIMESTAMP, "" + myFile.lastModified());

                // Incluyo las propiedades en el htCache
                _htConfigFiles.put(myFileName, _props);

                // File close
                myIS.close();
            }

            _file = myFileName;
        }
        catch (IOException e) {
            // File close; the reading error is the one reported
            try {
                if (myIS != null)
                    myIS.close();
            }
            catch (IOException ex) {
            }

            // FileInputStream set to null
            myIS = null;

            // Throw the instanced exception
            throw new torretra.base.main.MainException(1024, e.toString());
        }
        catch (torretra.base.main.MainException e) {
            // File close without threw exception
            try {
                if (myIS != null)
                    myIS.close();
            }
            catch (IOException ex) {
                // FileInputStream set to null
                myIS = null;

                // Throw the instanced exception
                throw new torretra.base.main.MainException(1025, ex.toString());
            }

            // FileInputStream set to null
            myIS = null;

            // Throw original exception
            throw e;
        }
        catch (Throwable e) {
            // File close without threw exception
            try {

                // File close without threw exception
                if (myIS != null)
                    myIS.close();
            }
            catch (IOException ex) {
                // FileInputStream set to null
                myIS = null;

                // Throw the instanced exception
                throw new torretra.base.main.MainException(1026, ex.toString());
            }

            // FileInputStream set to null
            myIS = null;

            // Throw the instanced exception
            throw new torretra.base.main.MainException(1027, e.toString());
        }
    }

    /**
     * Devuelve el objeto Properties con los parametros de la clase
     * 
     * @return Properties
     * @exception torretra.base.main.MainException Errores producidos
     */
    public Properties getFileProperties() throws torretra.base.main.MainException {
        try {

            // Return Properties
            return (_props);
        }
        catch (Throwable e) {

            // Throw the instanced exception
            throw new torretra.base.main.MainException(1028, e.toString());
        }
    }

    /**
     * Obtiene la propiedad seleccionada del fichero.
     * 
     * @param myProperty
     *            Atributo del fichero de parametros a recoger.
     * @return Cadena con la propiedad del fichero configurada.
     */

    // Obtiene la propiedad seleccionada del fichero
    public String getAttribute(String myProperty) throws torretra.base.main.MainException {
        try {
            // Ejecuto el property
            String myValue = _props.getProperty(myProperty);
            // Returns null when the key is absent.
            return (myValue);
        }
        catch (Throwable e) {

            // Throw the instanced exception
            throw new torretra.base.main.MainException(1032, e.toString());
        }
    }

    /**
     * Obtiene el conjunto de propiedades seleccionadas del fichero (en el caso de que la propiedad consistan en un conjunto
     * de valores).
     * 
     * @param myProperty
     *            Atributo del fichero de parametros a recoger.
     * @return Cadena con las propiedades del fichero configuradas.
     */

    // Obtiene el conjunto de propiedades seleccionadas del fichero
    public String[] getAttributes(String myProperty) throws torretra.base.main.MainException {
        // Splits the value on whitespace, so "a  b c" gives {"a","b","c"}. A value that is empty
        // or only whitespace gives null, not an empty array. A missing key makes the
        // StringTokenizer constructor throw, which is reported as 1033.
        String[] myValues = null;
        try {
            // Ejecuto el property
            String myValue = _props.getProperty(myProperty);

            // Tokenizo la respuesta
            StringTokenizer st = new StringTokenizer(myValue);
            if (st != null) {
                int iSize = st.countTokens();
                if (iSize > 0) {
                    myValues = new String[iSize];
                    myValues[0] = st.nextToken();
                    int i = 1;
                    while (st.hasMoreElements()) {
                        myValues[i] = st.nextToken();
                        i++;
                    }
                }
            }
            return (myValues);
        }
        catch (Throwable e) {

            // Throw the instanced exception
            throw new torretra.base.main.MainException(1033, e.toString());
        }
    }
}
