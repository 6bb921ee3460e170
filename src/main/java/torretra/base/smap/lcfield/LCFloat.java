package torretra.base.smap.lcfield;

import javax.servlet.http.HttpServletRequest;

import torretra.base.main.MainException;

/**
 * 
 * Implementacion de un campo LC de tipo Float
 *
 * El codigo del error es 1200-1299
 */
public class LCFloat extends LCHttpBase implements ILCField
{
	/**
	 * Devuelve un simple valor del campo LC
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
				throw( new MainException( 1229, "The request object is null" ) );
			}
			// Lookup order is the request parameter, then a Float attribute stored by
			// receiveValue, then the first default. With no default the result is null.
			String myAux = myRequest.getParameter( _name );
			Float myData = null;
			if( myAux == null )
			{
				// An attribute of another type under the same name fails the cast and ends as
				// MainException 1203.
				myData = (Float) myRequest.getAttribute( _name );
				if( myData == null )
				{
					if( _df != null && _df.length > 0 )
					{
						myData = new Float( _df[0] );
					}
				}
			}
			else
			{
				// Text that is not a number, such as "1,5", throws and ends as 1203.
				myData = new Float( myAux );
			}

			return( myData );
					
		} catch( Throwable e ) {
			throw( new MainException( 1203, e.toString() ) );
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
				throw( new MainException( 1230, "The request object is null" ) );
			}
			Float[] myData = null;

			String[] myAux = myRequest.getParameterValues( _name );
			if( myAux == null )
			{
				myData = (Float[]) myRequest.getAttribute( _name );
				if( myData == null && _df != null )
				{
					// With no default the result is null. An empty default gives an empty array.
					myData = new Float[_df.length];
					for( int i=0; i<_df.length; i++ )
					{
						myData[i] = new Float( _df[i] );
					}
				}
			}
			else
			{
				myData = new Float[myAux.length];
				for( int i=0; i<myAux.length; i++ )
				{
					myData[i] = new Float( myAux[i] );
				}
			}
			return( myData );
			
		} catch( Throwable e ) {
			throw( new MainException( 1204, e.toString() ) );
		}

	}
	
	/**
	 * Pone un valor el campo LC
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
				throw( new MainException( 1231, "The request object is null" ) );
			}
			Float myData = null;
			if( myValue == null )
			{
				if( _df != null && _df.length > 0 )
				{
					myData = new Float( _df[0] );
				}
			}
			else
			{
				myData = (Float) myValue;
			}
			// With no value and no default, null is stored, which the Servlet API treats as
			// removing the attribute.
			myRequest.setAttribute( _name, myData );

		} catch( Throwable e ) {
			throw( new MainException( 1205, e.toString() ) );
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
				throw( new MainException( 1232, "The request object is null" ) );
			}
			Float[] myData = null;
			if( myValues == null )
			{
				if( _df != null && _df.length > 0 )
				{
					myData = new Float[_df.length];
					for( int i=0; i<_df.length; i++ )
					{
						myData[i] = new Float( _df[i] );
					}
				}
			}
			else
			{
				// Values must be a Float[]. Any other array type fails the cast and ends as 1212.
				myData = (Float[]) myValues;
			}
			
			if( myData != null )
			{
				// A companion attribute holds the count. For example, field "price" with three
				// values also sets "price_SIZE" to 3. With neither values nor defaults, nothing is
				// written and any earlier attribute stays.
				myRequest.setAttribute( _name, myData );
				myRequest.setAttribute( _name + "_" + "SIZE", new Integer( myData.length ) );
			}

		} catch( Throwable e ) {
			throw( new MainException( 1212, e.toString() ) );
		}
	}
};
