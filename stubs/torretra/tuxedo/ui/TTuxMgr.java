package torretra.tuxedo.ui;

import torretra.tuxedo.tools.TTuxException;
import torretra.tuxedo.tools.TTuxSrvEnvLabel;

/**
 * STAND-IN for the Tuxedo client library, which can't be had here: creates and releases the
 * stand-in connections and FML32 buffers.
 */
public class TTuxMgr
{
	public static TTuxConn createConn(TTuxSrvEnvLabel mySrv, String myContext) throws TTuxException
	{
		if (mySrv == null || mySrv.toString() == null || mySrv.toString().trim().length() == 0)
			throw new TTuxException("TPEINVAL: no Tuxedo environment named");
		return new TTuxConn(mySrv);
	}

	public static TTuxBufferFML createBuffer(String myType, String mySubType, long mySize) throws TTuxException
	{
		if (!"FML32".equals(myType))
			throw new TTuxException("TPENOENT: buffer type '" + myType + "' not supported");
		return new TTuxBufferFML();
	}

	/** Frees the buffer's fields; null is a no-op. */
	public static void releaseBuffer(TTuxBufferFML myBuffer)
	{
		if (myBuffer != null)
			myBuffer.clear();
	}

	public static void releaseConn(TTuxConn myConn)
	{
		if (myConn != null)
			myConn.markAsClosed(true);
	}
}
