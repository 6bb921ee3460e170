package torretra.base.smap.lcfield;

import javax.servlet.http.HttpServletRequest;

import torretra.base.main.MainException;

/**
 * 
 * Implementacion de un campo LC de tipo String pero en movimiento 
 * contra el campo de trabajo asociado es un Integer
 * 
 * El codigo de error es 1250 -1299
 */
public class LCString2Integer  extends LCHttpBase  implements ILCField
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
				throw( new MainException( 1254, "The request object is null" ) );
			}
			// This always returns a String. It gives the parameter text unparsed, else the Integer
			// attribute as text, else the first default, else "-1".
			String myData = myRequest.getParameter( _name );
			Integer myInteger = null;
			if( myData == null )
			{
				// The attribute is expected as an Integer, the type receiveValue stores. A String
				// attribute fails the cast and ends as MainException 1255.
				myInteger = (Integer) myRequest.getAttribute( _name );
				if( myInteger == null )
				{
					if( _df != null && _df.length > 0 )
					{
						myData = _df[0];
					}
					else
					{
						myData = "-1";
					}
				}
				else
				{
					myData = myInteger.toString();
				}
			}
			return( myData );

		} catch( Throwable e ) {
			throw( new MainException( 1255, e.toString() ) );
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
				throw( new MainException( 1256, "The request object is null" ) );
			}
			String[] myData = myRequest.getParameterValues( _name );
			if( myData == null )
			{
				Integer[] myInteger = (Integer[]) myRequest.getAttribute( _name );
				if( myInteger == null && _df != null )
				{
					// A null entry in _df throws and the call ends as 1257. With no default the
					// result is null.
					myData = new String[_df.length];
					for( int i=0; i<_df.length; i++ )
					{
						myData[i] = new String( _df[i] );
					}
				}
				else if( myInteger != null )
				{
					myData = new String[myInteger.length];
					for( int i=0; i<myInteger.length; i++ )
					{
						// Null entries in a stored Integer array stay null in the returned text
						// array.
						myData[i] = ( myInteger[i] == null ) ? null : myInteger[i].toString();
					}
				}
			}
			return( myData );

		} catch( Throwable e ) {
			throw( new MainException( 1257, e.toString() ) );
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
				throw( new MainException( 1258, "The request object is null" ) );
			}
			String myData = null;
			if( myValue == null )
			{
				System.out.println( "receiveValue: if myValue ->" + myValue + "<-" );
				if( _df != null && _df.length > 0 )
				{
					System.out.println( "receiveValue: _df[0] ->" + _df[0] + "<-" );
					myData = _df[0];
				}
				else
				{
					System.out.println( "receiveValue: _df es null" );
				}
			}
			else
			{
				System.out.println( "receiveValue: else myValue ->" + myValue + "<-" );
				myData = (String) myValue;
				// An empty string is stored as 0. Text that is not an integer, such as "1.5",
				// throws on parsing and ends as 1259.
				if( myData.length() == 0 )
				{
					myData = "0";
				}
			}
			System.out.println( "receiveValue: myValue ->" + myData + "<-" );
			System.out.println( "receiveValue: myData ->" + myData + "<-" );
			// With a null value and no default, nothing is written and any earlier attribute
			// stays.
			if( myData != null )
			{
				myRequest.setAttribute( _name, new Integer( myData ) );
			}

		} catch( Throwable e ) {
			throw( new MainException( 1259, e.toString() ) );
		}

	}

	/**
	 * Establece los valor del campo LC
	 * 
	 * @param  myRequest 	Información web
	 * @param  myValues   	Valor(es) del atributo
	 *  
	 * @throws MainException
	 */
	public void receiveArrayValues( HttpServletRequest myRequest, Object[] myValues ) throws MainException
	{
		try {
			if( myRequest == null )
			{
				throw( new MainException( 1260, "The request object is null" ) );
			}
			Integer[] myData = null;
			// Defaults are used only when values are null and defaults exist. Otherwise values
			// must be a String[], and a null or empty array stores nothing.
			if( myValues == null && _df != null && _df.length > 0 )
			{
				myData = new Integer[_df.length];
				for( int i=0; i<_df.length; i++ )
				{
					myData[i] = new Integer( _df[i] );
				}
			}
			else
			{
				String[] myString = (String[]) myValues;
				if( myString != null && myString.length > 0 )
				{
					myData = new Integer[myString.length];
					for( int i=0; i<myString.length; i++ )
					{
						// One entry that is not an integer fails the whole call as 1261, and
						// nothing is stored.
						myData[i] = new Integer( myString[i] );
					}
				}
			}
			
			if( myData != null )
			{
				myRequest.setAttribute( _name, myData );
				// A companion attribute holds the count. For example, three entries set
				// "<name>_SIZE" to 3.
				myRequest.setAttribute( _name + "_" + "SIZE", new Integer( myData.length ) );
			}

		} catch( Throwable e ) {
			throw( new MainException( 1261, e.toString() ) );
		}

	}
}
