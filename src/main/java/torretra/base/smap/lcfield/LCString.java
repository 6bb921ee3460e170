package torretra.base.smap.lcfield;

import javax.servlet.http.HttpServletRequest;

import torretra.base.main.MainException;

/**
 * 
 * Implementacion de un campo LC de tipo String
 */
public class LCString extends LCHttpBase implements ILCField
{
	/**
	 * Devuelve el simplew valor del campo LC
	 * 
	 * @param	myRequest	Información web
	 * 
	 * @return	Valor del campo
	 * 
	 * @throws MainException
	 */
	public Object sendValue( HttpServletRequest myRequest ) throws MainException
	{
		try {
			if( myRequest == null )
			{
				throw( new MainException( 1240, "The request object is null" ) );
			}
			String myData = null;
			// The parameter wins over the attribute, then the first default. With no default the
			// result is a single space.
			myData = myRequest.getParameter( _name );
			if( myData == null )
			{
				// An attribute of another type under the same name fails the cast and ends as
				// MainException 1084.
				myData = (String) myRequest.getAttribute( _name );
				if( myData == null )
				{
					if( _df != null && _df.length > 0 )
					{
						myData = _df[0];
					}
					else
					{
						myData = " ";
					}
				}
			}
			return( myData );

		} catch( Throwable e ) {
			throw( new MainException( 1084, e.toString() ) );
		}

	}
	
	/**
	 * Devuelve una lista del array de valores del campo LC
	 * 
	 * @param	myRequest	Información web
	 * 
	 * @return	Valores del campo
	 * 
	 * @throws MainException
	 */
	public Object[] sendArrayValues( HttpServletRequest myRequest ) throws MainException
	{
		try {
			if( myRequest == null )
			{
				throw( new MainException( 1226, "The request object is null" ) );
			}
			String[] myData = null;
			myData = myRequest.getParameterValues( _name );
			if( myData == null )
			{
				myData = (String[]) myRequest.getAttribute( _name );
				if( myData == null )
				{
					// This returns the default array itself, not a copy, and null when no defaults
					// were set.
					myData = _df;
				}
			}
			return( myData );

		} catch( Throwable e ) {
			throw( new MainException( 1086, e.toString() ) );
		}

	}
	
	/**
	 * Establece el valor del campo LC
	 * 
	 * @param  myRequest 	Información web
	 * @param  myValue   	Valor del atributo
	 *  
	 * @throws MainException
	 */
	public void receiveValue( HttpServletRequest myRequest, Object myValue ) throws MainException
	{
		try {
			if( myRequest == null )
			{
				throw( new MainException( 1227, "The request object is null" ) );
			}
			String myData = null;
			if( myValue == null )
			{
				if( _df != null && _df.length > 0 )
				{
					myData = _df[0];
				}
			}
			else
			{
				myData = (String) myValue;
			}
			// With no value and no default, null is stored, which removes the attribute.
			myRequest.setAttribute( _name, myData );

		} catch( Throwable e ) {
			throw( new MainException( 1091, e.toString() ) );
		}
	}

	/**
	 * Establece los valores del campo LC
	 * 
	 * @param  myRequest 	Información web
	 * @param  myValues   	Valores del atributo
	 *  
	 * @throws MainException
	 */
	public void receiveArrayValues( HttpServletRequest myRequest, Object[] myValues ) throws MainException
	{
		try {
			if( myRequest == null )
			{
				throw( new MainException( 1228, "The request object is null" ) );
			}
			String[] myData = null;
			if( myValues == null )
			{
				// The default array is stored as is. A caller that changes the stored array also
				// changes this field's defaults.
				myData = _df;
			}
			else
			{
				myData = (String[]) myValues;
			}
			
			if( myData != null )
			{
				// A companion attribute holds the count. For example, "codes" with two entries
				// also sets "codes_SIZE" to 2.
				myRequest.setAttribute( _name, myData );
				myRequest.setAttribute( _name + "_" + "SIZE", new Integer( myData.length ) );
			}

		} catch( Throwable e ) {
			throw( new MainException( 1094, e.toString() ) );
		}
	}
	
};
