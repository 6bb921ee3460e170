package torretra.base.config;

import java.util.Properties;

/**
 * Interfaz general de cualquier libreria de configuración.
 * 
 */

public interface IConfig {

    /**
     * Inicializacion de la clase
     * 
     * @param sFichero Datos de entrada al modulo
     * @exception torretra.base.main.MainException Errores producidos
     */
    public void load(String sFichero) throws torretra.base.main.MainException;

    /**
     * Obtiene los valore de la fuente
     * 
     * @return Properties con los datos de configuracion
     * @exception torretra.base.main.MainException Errores producidos
     */
    public Properties getFileProperties() throws torretra.base.main.MainException;

    /**
     * Obtiene la propiedad seleccionada del fichero.
     * 
     * @param sAtributo
     *            Atributo del fichero de parametros a recoger.
     * @return Cadena con la propiedad del fichero configurada.
     */

    public String getAttribute(String sAtributo) throws torretra.base.main.MainException;

    /**
     * Obtiene el conjunto de propiedades seleccionadas del fichero (en el caso de que la propiedad consistan en un conjunto
     * de valores).
     * 
     * @param sAtributo
     *            Atributo del fichero de parametros a recoger.
     * @return Cadena con las propiedades del fichero configuradas.
     */
    public String[] getAttributes(String sAtributo) throws torretra.base.main.MainException;

}
