package torretra.base.smap.lcfield;

import javax.servlet.http.HttpServletRequest;

import torretra.base.main.MainException;

/**
 * 
 * Interfase que deberan implementar todos los campos de tipo LC
 * 
 * Characteristics:
 * 		Any datatype Port 
 * 		Array supported
 * 		Encapsulate method "setAttribute" and "getParameter"
 * 		Manage differents _type of attributes
 *		Use "send" & "receive" metods
 * 		Encapsulate SIZE property for arrays
 * 
 * Los campos LC
 * 		Se crean por medio del metodo <code>"create"</code>
 * 		Se inicailizan por medio del metodo <code>"initField"</code>
 * 		Sus valoes se obtiene por medio del motodo <code>"sendValue"</code>
 * 		Sus valoes se obtiene por medio del motodo <code>"sendArrayValues"</code>
 * 		Sus valoes se establecen por medio del motodo <code>"receiveValue"</code>
 * 		Sus valoes se establecen por medio del motodo <code>"receiveArrayValues"</code>
 * 
 * Practica recomendable:
 * 		Colocar todos los campos vistos por la pagina como instancias de ILCField.
 * 		No usar MainMap en peticiones
 * 		No usar HttpSesion en peticiones
 * 		No usar DataBiding en peticiones
 * 		No usar ViewStateBiding en peticiones
 * 		No usar objetos de negocio DataBiding y ViewStateBiding en Session
 * 
 */
public interface ILCField 
{

	/**
	 * Init del ILCfield
	 * 
	 * @param	myName				Nombre del campo
	 * @param	myDefaultValues		Valor(es) por defecto del campo
	 * @throws	MainException
	 */
	public void initField( String myName, String myDefaultValues[] ) throws MainException;

	/**
	 * Devuelve un simple valor almacenado en el campo LC
	 * 
	 * @param	myRequest	Información web
	 * 
	 * @return	Valor del campo
	 * 
	 * @throws MainException
	 */
	public Object sendValue( HttpServletRequest myRequest ) throws MainException;
	
	/**
	 * Devuelve una lista del array de valores almacenado en el campo LC
	 * 
	 * @param	myRequest	Información web
	 * 
	 * @return	Valores del campo
	 * 
	 * @throws MainException
	 */
	public Object[] sendArrayValues( HttpServletRequest myRequest ) throws MainException;
	
	/**
	 * Valor del atributo
	 * 
	 * @param  myRequest 	Información web
	 * @param  myValue   	Valor del atributo
	 *  
	 * @throws MainException
	 */
	public void receiveValue( HttpServletRequest myRequest, Object myValue ) throws MainException;

	/**
	 * Valor del atributo
	 * 
	 * @param  myRequest 	Información web
	 * @param  myValues   	Valores del atributo
	 *  
	 * @throws MainException
	 */
	public void receiveArrayValues( HttpServletRequest myRequest, Object[] myValues ) throws MainException;

};
