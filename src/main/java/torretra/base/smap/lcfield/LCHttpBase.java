package torretra.base.smap.lcfield;

import javax.servlet.http.HttpServletRequest;

import torretra.base.main.BaseClass;
import torretra.base.main.MainException;

/**
 *
 * Implementacion del la interfase para campos LC
 *
 * @see			ILCField
 *
 */
abstract public class LCHttpBase extends BaseClass implements ILCField
{
	/**
	 *  Nombre identificador del campo
	 */	
	protected String _name = null;
	
	/**
	 *  Valor(s) por defecto del campo
	 */	
	protected String[] _df = null;

	/**
	 * Init del field
	 * 
	 * @param	myName			Nombre del campo
	 * @param	myDefaultValues	Valor(es) por defecto del campo
	 * @throws	MainException
	 */
	public void initField( String myName, String[] myDefaultValues )  throws MainException
	{
		try {
			// Every subclass looks up the request parameter and the attribute by _name, so
			// initField must run before any send or receive call.
			_name = myName;
			// The default array is kept as given, not copied. Later changes to that array show up
			// in every read and write of this field.
			_df = myDefaultValues;
		} catch( Throwable e ) {
			throw( new MainException( 1217, e.toString() ) );
		}
	}

	/**
	 * Devuelve un simple valor del campo LC
	 * 
	 * @param	myRequest	Información web
	 * 
	 * @return	Valor del campo
	 * 
	 * @throws MainException
	 */
	abstract public Object sendValue( HttpServletRequest myRequest ) throws MainException; 
	
	/**
	 * Devuelve una lista del array de valores del campo LC
	 * 
	 * @param	myRequest	Información web
	 * 
	 * @return	Valores del campo
	 * 
	 * @throws MainException
	 */
	abstract public Object[] sendArrayValues( HttpServletRequest myRequest ) throws MainException; 
	
	/**
	 * Pone un valor el campo LC
	 * 
	 * @param  myRequest 	Información web
	 * @param  myValue   	Valor del atributo
	 *  
	 * @throws MainException
	 */
	abstract public void receiveValue( HttpServletRequest myRequest, Object myValue ) throws MainException;

	/**
	 * Pone los valores del array en el campo LC
	 * 
	 * @param  myRequest 	Información web
	 * @param  myValues   	Valores del atributo
	 *  
	 * @throws MainException
	 */
	abstract public void receiveArrayValues( HttpServletRequest myRequest, Object[] myValues ) throws MainException;
	
};
