package torretra.tuxedo.ui;

import torretra.tuxedo.tools.TTuxException;
import torretra.tuxedo.tools.TTuxSrvEnvLabel;

/**
 * STAND-IN for the Tuxedo client library and its server, which can't be had here. A call to any
 * service answers with a copy of the request buffer (an echo). begin, commit and rollback keep
 * the transaction state: a commit or rollback with no transaction begun is refused.
 */
public class TTuxConn
{
	private TTuxSrvEnvLabel _srv = null;

	private boolean _closed = false;

	private boolean _inTransaction = false;

	TTuxConn(TTuxSrvEnvLabel mySrv)
	{
		_srv = mySrv;
	}

	public void markAsClosed(boolean isClosed)
	{
		_closed = isClosed;
	}

	public boolean isMarkedAsClosed()
	{
		return _closed;
	}

	public void begin(long myTimeout, long myFlags) throws TTuxException
	{
		checkOpen();
		if (_inTransaction)
			throw new TTuxException("TPEPROTO: a transaction is already begun");
		_inTransaction = true;
	}

	public void commit(long myFlags) throws TTuxException
	{
		end("commit");
	}

	public void rollback(long myFlags) throws TTuxException
	{
		end("rollback");
	}

	public TTuxBufferFML call(String myService, TTuxBufferFML myRequest, String myType,
			String mySubType, long mySize, long myFlags) throws TTuxException
	{
		checkOpen();
		if (myService == null || myService.trim().length() == 0)
			throw new TTuxException("TPENOENT: no service named");
		if (myRequest == null || myRequest.isMarkedAsDeleted())
			throw new TTuxException("TPEINVAL: no request buffer for service '" + myService + "'");
		TTuxBufferFML myReply = new TTuxBufferFML(myRequest);
		myReply.markAsDeleted(false);
		return myReply;
	}

	private void end(String myAction) throws TTuxException
	{
		checkOpen();
		if (!_inTransaction)
			throw new TTuxException("TPEPROTO: " + myAction + " with no transaction begun");
		_inTransaction = false;
	}

	private void checkOpen() throws TTuxException
	{
		if (_closed)
			throw new TTuxException("TPESYSTEM: connection to '" + _srv + "' is closed");
	}
}
