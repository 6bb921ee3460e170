package torretra.base.smap.lcfield;

import javax.servlet.http.HttpServletRequest;

import torretra.base.main.MainException;

/**
 * 
 * Implementacion de un campo LC de tipo Integer
 */
public class LCInteger extends LCHttpBase implements ILCField
{

	/**
	 * Devuelve el simple valor del campo LC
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
				throw( new MainException( 1232, "The request object is null" ) );
			}
			// Lookup order is the request parameter, then an Integer attribute stored by
			// receiveValue, then the first default. With no default the result is null.
			String myAux = myRequest.getParameter( _name );
			Integer myData = null;
			if( myAux == null )
			{			
				// An attribute of another type under the same name fails the cast and ends as
				// MainException 1211.
				myData = (Integer) myRequest.getAttribute( _name );
				if( myData == null )
				{
					if( _df != null && _df.length > 0 )
					{
						myData = new Integer( _df[0] );
					}
				}
			}
			else
			{
				// Text that is not an integer, such as "12.5", throws and ends as 1211.
				myData = new Integer( myAux );
			}

			return( myData );
					
		} catch( Throwable e ) {
			throw( new MainException( 1211, e.toString() ) );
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
				throw( new MainException( 1233, "The request object is null" ) );
			}
			Integer[] myData = null;
			String[] myAux = myRequest.getParameterValues( _name );
			if( myAux == null )
			{
				myData = (Integer[]) myRequest.getAttribute( _name );
				if( myData == null && _df != null )
				{
					// With no default the result is null. An empty default gives an empty array.
					myData = new Integer[_df.length];
					for( int i=0; i<_df.length; i++ )
					{
						myData[i] = new Integer( _df[i] );
					}
				}
			}
			else
			{
				myData = new Integer[myAux.length];
				for( int i=0; i<myAux.length; i++ )
				{
					myData[i] = new Integer( myAux[i] );
				}
			}
			return( myData );
			
		} catch( Throwable e ) {
			throw( new MainException( 1099, e.toString() ) );
		}

	}
	
	/**
	 * Pons el valor en el campo LC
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
				throw( new MainException( 1234, "The request object is null" ) );
			}
			Integer myData = null;
			if( myValue == null )
			{
				if( _df != null && _df.length > 0 )
				{
					myData = new Integer( _df[0] );
				}
			}
			else
			{
				// The value must be an Integer. A String such as "5" fails the cast and ends as
				// 1216.
				myData = (Integer) myValue;
			}
			// With no value and no default, null is stored, which the Servlet API treats as
			// removing the attribute.
			myRequest.setAttribute( _name, myData );

		} catch( Throwable e ) {
			throw( new MainException( 1216, e.toString() ) );
		}
	}

	/**
	 * Pone los valores del array en el campo LC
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
				throw( new MainException( 1235, "The request object is null" ) );
			}
			Integer[] myData = null;
			if( myValues == null )
			{
				if( _df != null && _df.length > 0 )
				{
					myData = new Integer[_df.length];
					for( int i=0; i<_df.length; i++ )
					{
						myData[i] = new Integer( _df[i] );
					}
				}
			}
			else
			{
				myData = (Integer[]) myValues;
			}
			
			if( myData != null )
			{
				// A companion attribute holds the count. For example, field "qty" with two values
				// also sets "qty_SIZE" to 2. With neither values nor defaults, nothing is written
				// and any earlier attribute stays.
				myRequest.setAttribute( _name, myData );
				myRequest.setAttribute( _name + "_" + "SIZE", new Integer( myData.length ) );
			}

		} catch( Throwable e ) {
			throw( new MainException( 9999, e.toString() ) );
		}

	}
	
};
