package torretra.base.smap.xml;

import torretra.base.main.BaseClass;

/**
 * A query of the map engine: the Tuxedo service it calls, the fields and groups it sends and the
 * ones it receives.
 * 
 */

public class SMQuery extends BaseClass {

	// Attributes
	private String _name = null;
	private String _service = null;
	/**
	 * Either list may be null when the map defines no send or receive part.
	 */
	private QList _send = null;
	private QList _receive = null;

	/**
	 * Default constructor.
	 * 
	 * @param myName The query name.
	 * @param myService The Tuxedo service name.
	 * @param mySend The fields and groups to send.
	 * @param myReceive The fields and groups to receive.
	 */
	public SMQuery(String myName, String myService, QList mySend, QList myReceive) {
		_name = myName;
		_service = myService;
		_send = mySend;
		_receive = myReceive;
	}

	public String getName() {
		return _name;
	}

	public String getService() {
		return _service;
	}

	public QList getSendFields() {
		return _send;
	}

	public QList getReceiveFields() {
		return _receive;
	}

}// Class
