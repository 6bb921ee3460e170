/*
 * Holds the fields of one audit trace, among them application, origin IP, user, ou, sertipousr,
 * file access, access type and auth. It formats them as bracketed text: toPrint gives eight
 * bracketed fields followed by the text, and toPrintR only application, IP, user and text.
 * updateMessage writes each value to the current thread's log4j MDC as "[value]" when a context
 * map exists, and to the fields through the setters otherwise. Setters ignore null or blank input,
 * except those for session id, level and text, so constructor defaults stay until a real value
 * arrives.
 */
package torretra.base.util;

import org.apache.log4j.MDC;

public class MessageAudit {
	/**
	 * Codes accepted by updateMessage(int, String); other codes change nothing. The numbering
	 * differs from Message's, for example USER is 0 here but 7 there.
	 */
	public static final int USER = 0;
	public static final int APPLICATION = 1;
	public static final int FILEACCESS = 2;
	public static final int ACCESSTYPE = 3;
	public static final int AUTH = 4;
	public static final int TEXT = 5;
	public static final int SESSION_ID = 6;
	public static final int LEVEL = 7;
	public static final int OU = 8;
	public static final int SERTIPOUSR = 9;
	public static final int IPORIGEN = 10;
	
	private String _pathconf = null;
	private String _inifile = null;
	private String _user = null;
	private String _application = null;
	private String _fileaccess = null;
	private String _accesstype = null;
	private String _auth = null;
	private String _text = null;	
	private String _sessionid = null;
	private int _level = -1;
	private String _ou=null;
	private String _sertipousr=null;
	/**
	 * Origin IP; it starts empty, so it prints as "[]" until set.
	 */
	private String _IpOrigen=null;
	
  
	public MessageAudit() {
		_user = "-";
		_application = "-";
		_fileaccess = "-";
		_accesstype = "-";
		_auth = "-";
		// Text defaults to empty rather than "-", so with no text set toPrint ends right after the
		// auth bracket.
		_text = "";
		_sessionid = "-";
		_level = -1;
		_ou = "-";
		_sertipousr = "-";
		_IpOrigen = "";
	}
	
	public void setOu(String myOu) {
		if (myOu != null && myOu.trim().length() != 0)
			_ou = myOu;
	}
	public String getOu() {
		return _ou;
	}
	public void setSertipousr(String mysertipousr) {
		if (mysertipousr != null && mysertipousr.trim().length() != 0)
			_sertipousr = mysertipousr;
	}
	public String getSertipousr() {
		return _sertipousr;
	}	

	public void setPathConf(String myPathConf) {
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
	
	public void setUser(String myUser) {
		if (myUser != null && myUser.trim().length() != 0)
			_user = myUser;
	}

	public String getUser() {
		return _user;
	}

	public void setApplication(String myApplication) {
		if (myApplication != null && myApplication.trim().length() != 0)
			_application = myApplication;
	}

	public String getApplication() {
		return _application;
	}

	public void setSessionId(String mySessionId) {
		_sessionid = mySessionId;
	}
	
	public String getSessionId() {
		return _sessionid;
	}
	
	public void setFileAccess(String myFileAccess) {
		if (myFileAccess != null && myFileAccess.trim().length() != 0) {
		    _fileaccess = myFileAccess;
		}
	}
	
	public String getFileAccess() {
		return _fileaccess;
	}
	
	public void setAccessType(String myAccessType) {
		if (myAccessType != null && myAccessType.trim().length() != 0) {
		    _accesstype = myAccessType;
		}
	}
	
	public String getAccessType() {
		return _accesstype;
	}
	
	public void setAuth(String myAuth) {
		if (myAuth != null && myAuth.trim().length() != 0) {
		    _auth = myAuth; 
		}
	}
	
	public String getAuth() {
		return _auth;
	}
	
	public void setLevel(int myLevel) {
      _level = myLevel;
	}

	public int getLevel() {
		return _level;
	}

	public void setText(String myText) {
		// Unlike the other string setters, this stores null or blank input as given; a null prints
		// as "null" after the last bracket.
		_text = myText;		
	}

	public String getText() {
		return _text;
	}
	
	public String getIpOrigen() {
		return _IpOrigen;
	}
	
	public void setIpOrigen(String myIp) {
		if (myIp != null && myIp.trim().length() != 0) 
	      _IpOrigen = myIp;
	}
	
	public String toString() {
		// toString is the only format that shows session id, level, config path and ini file.
		String message = "Message info -->{app=" + _application + ";" + "IpOrigen=" + _IpOrigen + "; " +
						"user=" + _user+"; " +
						"ou=" + _ou+";" + 
						"sertipousr=" + _sertipousr + ";" + 
						"sessionid=" + _sessionid + "; " +
						"fileaccess=" + _fileaccess + "; " +
						"accesstype=" +_accesstype +"; " + "auth=" +_auth+"; "+ 
						"level=" + _level + "; " + 
						"text=" + _text +"; " +
						"path conf=" + _pathconf + "; " + 
						"ini file =" + _inifile + "}";
		return message;
	}
	
	public String toPrint() {
		// With constructor defaults this gives "[-][][-][-][-][-][-][-]": application, IP, user,
		// ou, sertipousr, file access, access type and auth, then the empty text.
		String message = "[" + _application + "]" + "[" + _IpOrigen + "]" + "[" + _user + "]" +
				         "[" + _ou + "]" + "[" + _sertipousr + "]" + 
						 "[" + _fileaccess+ "]" + 
						 "[" + _accesstype + "]" +
						 "[" + _auth + "]" + _text;	
		return message;
	}
	
	public String toPrintR() {
		// With the defaults this gives "[-][][-]" followed by the empty text.
		String message = "[" + _application + "]" + "[" + _IpOrigen + "]" + "[" + _user + "]" + _text;	
		return message;
	}

	public void updateMessage(int code, String myValue) {
		switch (code) {
	    	case USER :
	    		if ( MDC.getContext() != null ) {
	    			MDC.put("user", "[" + myValue + "]");
	    		} else {
	    			setUser(myValue);
	    		}
	    		break;
	    		
	    	case APPLICATION:	    	
	    		if ( MDC.getContext() != null ) {
	    			MDC.put("application", "[" + myValue + "]");
	    		} else {
	    			setApplication(myValue);
	    		}
	        	break;
	        	
	    	case FILEACCESS:
	    		if ( MDC.getContext() != null ) {
	    			MDC.put("fileaccess", "[" + myValue + "]");
	    		} else {
	    			setFileAccess(myValue);
	    		}
	        	break;
	        	
	    	case ACCESSTYPE:
	    		if ( MDC.getContext() != null ) {
	    			MDC.put("accesstype", "[" + myValue + "]");
	    		} else {
	    			setAccessType(myValue);
	    		}
	        	break;
	    		
    		case AUTH:
	    		if ( MDC.getContext() != null ) {
	    			MDC.put("auth", "[" + myValue + "]");
	    		} else {
	    			setAuth(myValue);
	    		}
	    		break;	

	    	case TEXT:
	    		if ( MDC.getContext() != null ) {
	    			// Here text is bracketed in the MDC, whereas Message stores text unbracketed.
	    			MDC.put("text", "[" + myValue + "]");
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
	    			// Only this branch parses the value, and non-numeric input throws
	    			// NumberFormatException.
	    			setLevel(Integer.parseInt(myValue));
	    		}
	    		break;
	    		
	    	case OU:
	    		if ( MDC.getContext() != null ) {
	    			MDC.put("ou", "[" + myValue + "]");
	    			System.out.println("-------------------------------------------------------------------------------1---->>>>>>");
	    		} else {
	    			setOu(myValue);
	    			System.out.println("-------------------------------------------------------------------------------2---->>>>>>");
	    		}
	    		break;
	    		
	    	case SERTIPOUSR:
	    		// The field is set before the MDC check, so sertipousr always updates the field,
	    		// and also goes to the MDC when a context map exists.
	    		setSertipousr(myValue);
	    		if ( MDC.getContext() != null ) {
	    			MDC.put("sertipousr", "[" + myValue + "]");
	    		} else {
	    			setSertipousr(myValue);
	    		}
	    		break;	
	    		
	    	case IPORIGEN:
	    		if ( MDC.getContext() != null ) {
	    			// After this case, control falls through to default, which only breaks.
	    			MDC.put("iporigen", "[" + myValue + "]");
	    		} else {
	    			setIpOrigen(myValue);
	    		}
	    		
	    		
	    	default:
	    		break;
		}
	}
	
	public void updateMessage(String myapplication, String myuser, String myOu, 
			  String mySertipousr, String myfileaccess, String myaccesstype,
			  String myauth, String mysessionid, String myIpOrigen, int mylevel) {

		// Text is not an argument, so the MDC "text" key and the text field keep whatever was set
		// before. On the MDC path, null arguments become "[null]".
		if ( MDC.getContext() != null ){
			MDC.put("user", "[" + myuser + "]");
			MDC.put("application", "[" + myapplication + "]");
			MDC.put("sessionid", "[" + mysessionid + "]");
			MDC.put("level", "[" + mylevel + "]");
			MDC.put("fileaccess", "[" + myfileaccess + "]");
			MDC.put("accesstype", "[" + myaccesstype + "]");
			MDC.put("auth", "[" + myauth + "]");
			MDC.put("ou", "[" + myOu + "]");
			MDC.put("sertipousr", "[" + mySertipousr + "]");
			MDC.put("iporigen", "[" + myIpOrigen + "]");
		} else {
			// Setters skip null or blank arguments and keep earlier values, except session id and
			// level, which are always replaced.
			setUser(myuser);
			setApplication(myapplication);
			setSessionId(mysessionid);
			setLevel(mylevel);
			setFileAccess(myfileaccess);
			setAccessType(myaccesstype);
			setAuth(myauth);
			setOu(myOu);
			setSertipousr(mySertipousr);
			setIpOrigen(myIpOrigen);
		}
	}
}
