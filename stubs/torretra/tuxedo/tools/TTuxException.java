package torretra.tuxedo.tools;

/**
 * STAND-IN for the Tuxedo client library, which can't be had here: the error that the
 * stand-in buffer, connection and manager raise.
 */
public class TTuxException extends Exception
{
	public TTuxException(String myText)
	{
		super(myText);
	}
}
