/*
 * Holds the fields of one trace line (application, origin IP, user, session, logic, level and
 * text) and formats them as bracketed text, either the full toPrint or the shorter toPrintR
 * without logic. The updateMessage methods send each value to one of two places. When the current
 * thread has a log4j MDC context map, they put the value there under a lower-case key, bracketed
 * for most keys, and leave the fields unchanged; otherwise they call the setters. Most setters
 * keep the old value when given null or blank input, so constructor defaults survive partial
 * updates.
 */
package torretra.base.util;

import org.apache.log4j.MDC;

public class Message {
	/**
	 * Codes accepted by updateMessage(int, String); any other code changes nothing.
	 */
	public static final int SERVER = 0;
	public static final int APPLICATION = 1;
	public static final int LOGIC = 2;
	public static final int TEXT = 3;
	public static final int SESSION_ID = 4;
	public static final int LEVEL = 5;
	public static final int METHOD = 6;
	public static final int USER = 7;
	public static final int IPORIGEN = 8;
	private String _pathconf = null;
	private String _inifile = null;
	private String _server = null;
	private String _application = null;
	private String _logic = null;
	private String _text = null;
	private String _sessionid = null;
	/**
	 * Stays -1 until setLevel or an update assigns a level.
	 */
	private int _level = -1;
	private String _method = null;
	private String _user = null;
	private String _iporigen = null;

	public Message() {
		// Defaults show in the printed line until replaced; _iporigen starts empty, so its bracket
		// prints as "[]".
		_server = "IAS";
		_application = "-";
		_logic = "-";
		_text = "-";
		_sessionid = "-";
		_level = -1;
		_method = "-";
		_user = "-";
		_iporigen = "";
	}

	public void setPathConf(String myPathConf) {
		// Null or whitespace-only input is ignored and the previous value kept. Every setter here
		// follows this rule except setSessionId and setLevel.
		if (myPathConf != null && myPathConf.trim().length() != 0)
			_pathconf = myPathConf;
	}

	public String getPathConf() {
		return _pathconf;
	}

	public void setIniFile(String myFileName) {
		if (myFileName != null && myFileName.trim().length() != 0)
			_inifile = myFileName;
	}

	public String getIniFile() {
		return _inifile;
	}

	public void setServer(String myServer) {
		if (myServer != null && myServer.trim().length() != 0)
			_server = myServer;
	}

	public String getServer() {
		return _server;
	}

	public void setApplication(String myApplication) {
		if (myApplication != null && myApplication.trim().length() != 0)
			_application = myApplication;
	}

	public String getApplication() {
		return _application;
	}

	public void setSessionId(String mySessionId) {
      // Stores null or blank input as given; a null prints as "[null]" in both formats.
      _sessionid = mySessionId;
	}
	
	public String getSessionId() {
		return _sessionid;
	}

	public void setLogic(String myLogic) {
        if (myLogic != null && myLogic.trim().length() != 0)
           _logic = myLogic;
	}
	
	public String getLogic() {
		return _logic;
	}

	public void setMethod(String myMethod) {
        if (myMethod != null && myMethod.trim().length() != 0)
           _method = myMethod;
	}
	
	public String getMethod() {
		return _method;
	}

	public void setLevel(int myLevel) {
      _level = myLevel;
	}

	public int getLevel() {
		return _level;
	}

	public void setText(String myText) {
		if (myText != null && myText.trim().length() != 0)
			_text = myText;
	}

	public String getText() {
		return _text;
	}
	
	public void setUser(String myUser) {
		if ( myUser != null && myUser.trim().length() != 0 )
			_user = myUser;
	}

	public String getUser() {
		return _user;
	}
	
	public void setIporigen(String myIp){
		if ( myIp != null && myIp.trim().length() != 0 )
			_iporigen = myIp;
	}
	
	public String getIporigen(){
		return _iporigen;
	}

	public String toString() {
		// Only toString shows the config path and ini file. The method field appears in none of
		// the three formats.
		String message = "Message info -->{app=" + _application + ";" +
						" ip =" +_iporigen + ";" + 
						"user=" + (_user != null ? _user : _server ) +"; " +
						"sessionid=" + _sessionid + "; " +
						"logic=" +_logic +"; " + 
						"level=" + _level + "; " + 
						"test=" + _text +"; " +
						"path conf=" + _pathconf + "; " + 
						"ini file =" + _inifile + "}";
		return message;
	}
	
	public String toPrint() {
		// With constructor defaults this gives "[-][][-][-][-][-1]-": application, IP, user
		// (server only if user is null), session, logic and level, then the unbracketed text.
		String message = "[" + _application + "]" +
				         "[" + _iporigen + "]" +
				         "[" + (_user != null ? _user : _server ) + "]" +
						 "[" + _sessionid + "]" + 
						 "[" + _logic + "]" + 
						 "[" + _level + "]" + _text;	
		return message;
	}
	
	public String toPrintR() {
		// Same as toPrint without the logic bracket, so the defaults give "[-][][-][-][-1]-".
		String message = "[" + _application + "]" +
				         "[" + _iporigen + "]" +
				         "[" + (_user != null ? _user : _server ) + "]" +
						 "[" + _sessionid + "]" +
						 "[" + _level + "]" + _text;	
		return message;
	}
	
	public void updateMessage(int code, String myValue) {
		switch (code) {
	    	case SERVER :
	    		// The MDC check is made on each call. With a context map, the value goes only to
	    		// the MDC as "[value]" and the field keeps its old value.
	    		if ( MDC.getContext() != null ) {
	    			MDC.put("server", "[" + myValue + "]");
	    		} else {
	    			setServer(myValue);
	    		}
	    		break;

	    	case APPLICATION:	    	
	    		if ( MDC.getContext() != null ) {
	    			MDC.put("application", "[" + myValue + "]");
	    		} else {
	    			setApplication(myValue);
	    		}
	        	break;
	        	
	    	case LOGIC:
	    		if ( MDC.getContext() != null ) {
	    			MDC.put("logic", "[" + myValue + "]");
	    		} else {
	    			setLogic(myValue);
	    		}
	        	break;

	    	case TEXT:
	    		if ( MDC.getContext() != null ) {
	    			// Text goes into the MDC unbracketed, unlike the other keys.
	    			MDC.put("text", myValue);
	    		} else {
	    			setText(myValue);
	    		}
	    		break;
	    		
	    	case SESSION_ID:
	    		if ( MDC.getContext() != null ) {
	    			MDC.put("sessionid", "[" + myValue + "]");
	    		} else {
	    			setSessionId(myValue);
	    		}
	    		break;
	    		
	    	case LEVEL:
	    		if ( MDC.getContext() != null ) {
	    			MDC.put("level", "[" + myValue + "]");
	    		} else {
	    			// Non-numeric text throws NumberFormatException here, while the MDC branch
	    			// stores any text, for example "3" becomes "[3]".
	    			setLevel(Integer.parseInt(myValue));
	    		}
	    		break;
	    		
	    	case METHOD:
	    		// Method never goes to the MDC; it always updates the field, even when a context
	    		// map exists.
	    		setMethod(myValue);
	    		break;	
	    	
	    	case USER:
	    		if ( MDC.getContext() != null ) {
	    			MDC.put("user", "[" + myValue + "]");
	    		} else {
	    			setUser(myValue);
	    		}
	    		break;
	    		
	    	case IPORIGEN:
	    		if ( MDC.getContext() != null ) {
	    			// After this case, control falls through to default, which only breaks.
	    			MDC.put("iporigen", "[" + myValue + "]");
	    		} else {
	    			setIporigen(myValue);
	    		}
	    		
	    	default:
	    		break;
		}
	}
	
	public void updateMessage(String application, String server, String user, 
							  String sessionid, String logic, String method, 
							  int level, String text, String myIp) {
		
		// With a context map, every argument except method is put, so a null argument becomes
		// "[null]". Without one, the setters apply, so null or blank arguments keep earlier
		// values, except session id and level, which are always replaced.
		if ( MDC.getContext() != null ){
			MDC.put("server", "[" + server+ "]");
			MDC.put("application", "[" + application+ "]");
			MDC.put("sessionid", "[" + sessionid+ "]");
			MDC.put("level", "[" + level+ "]");
			MDC.put("text", text);
			MDC.put("logic", "[" + logic + "]");
			MDC.put("user", "[" + user + "]");
			MDC.put("iporigen", "[" + myIp + "]");
		} else {
			setServer(server);
			setApplication(application);
			setSessionId(sessionid);
			setLevel(level);
			setText(text);
			setLogic(logic);
			setMethod(method);
			setIporigen(myIp);
			setUser(user);
		}
	}
}
