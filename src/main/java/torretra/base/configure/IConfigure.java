package torretra.base.configure;

/**
 * 
 * Esta interfaz deberá ser implementada por otras que interactúen con las
 * librerias de configuración mediante la capa base Configure
 * 
 *  
 */

public interface IConfigure {

	/**
	 * Pintar valores de la clase
	 * 
	 * @return
	 */
	String toPrint();

	/**
	 * Carga los parametros de elementos desde properties con el obejivo de
	 * pasar las propiedades a la clase
	 * 
	 * @param sFichero
	 * @throws torretra.base.main.MainException
	 */
	void loadParameters(String sFichero) throws torretra.base.main.MainException;

}
