package torretra.base.smap.lcfield;

import torretra.base.main.MainException;

/**
 *
 * Factoria de campos LC 
 * 
 * @see			ILCField
 * @see			LCFloat
 * @see			LCInteger
 * @see			LCString
 *
 */
public class LCFieldManager
{
	/**
	 * Crea un ILCField
	 * 
	 * @param	myClass	Nombre de la clase
	 * @return	Un ILCField
	 * @throws	MainException
	 */
	public static ILCField create( String myClass ) throws MainException
	{
		ILCField myLCField = null;
		try {
			if( myLCField == null )
			{
				// Each call returns a new instance that still needs initField. An unknown class
				// name, or a class that does not implement ILCField, ends as MainException 1102.
				Class classDefinition = Class.forName( myClass ); 
				myLCField = (ILCField) classDefinition.newInstance(); 
			}
			
			return( myLCField );
		} catch( Throwable e ) {
			throw( new MainException( 1102, e.toString() ) );
		}
		
	}
}
