/*
 * Holds the context of one logged request (application, origin IP, user, session, operation, type,
 * time, level and two configuration names) and renders it as text in three layouts. Callers fill
 * it through setters that keep the previous value when given null or blank text; session id and
 * level are the exceptions. The two updateMessage variants send new values to one of two places.
 * If the current thread already has a log4j MDC context, values go into the MDC; otherwise they go
 * into this object's fields. So the same call feeds either the log layouts or the toPrint strings,
 * depending on MDC state.
 */
package torretra.base.util;

import org.apache.log4j.MDC;

public class MessageEstad {
    /**
     * Field codes for updateMessage(int, String), numbered 0 to 7.
     */
    public static final int USER        = 0;
    public static final int APPLICATION = 1;
    public static final int OPERATION   = 2;
    public static final int TYPE        = 3;
    public static final int TIME        = 4;
    public static final int SESSION_ID  = 5;
    public static final int LEVEL       = 6;
    public static final int IPORIGEN    = 7;
    /** PathConf */
    private String _pathconf = null;
    /** Inifile */
    private String _inifile = null;
    /** User */
    private String _user = null;
    /** Application */
    private String _application = null;
    /** Operation */
    private String _operation = null;
    /** Type */
    private String _type = null;
    /** Time */
    private String _time = null;
    /** Session Id */
    private String _sessionid = null;
    /** Level */
    private int _level = -1;

    private String _iporigen = null;

    /**
     * Constructor
     */
    public MessageEstad() {
	  // Text fields start as "-" so the printed layouts show a placeholder. The IP starts empty
	  // and the level at -1. Path conf and ini file stay null, and toString prints them as "null".
	  _user = "-";
	  _application = "-";
	  _operation = "-";
	  _type = "-";
	  _time = "-";
	  _sessionid = "-";
	  _level = -1;
	  _iporigen = "";
  }
    /*** Getters and Setters ***/

    public void setPathConf(String myPathConf) {
        // The check trims only for the test, so "  " keeps the old value while an accepted value
        // is stored with its own spaces; the other guarded setters follow the same rule.
        if (myPathConf != null && myPathConf.trim().length() != 0) {
            _pathconf = myPathConf;
        }
    }

    public String getPathConf() {
        return _pathconf;
    }

    public void setIniFile(String myFileName) {
        if (myFileName != null && myFileName.trim().length() != 0) {
            _inifile = myFileName;
        }
    }

    public String getIniFile() {
        return _inifile;
    }

    public void setUser(String myUser) {
        if (myUser != null && myUser.trim().length() != 0) {
            _user = myUser;
        }
    }

    public String getUser() {
        return _user;
    }

    public void setApplication(String myApplication) {
        if (myApplication != null && myApplication.trim().length() != 0) {
            _application = myApplication;
        }
    }

    public String getApplication() {
        return _application;
    }

    public void setSessionId(String mySessionId) {
        // Unlike the other text setters there is no null or blank check, so null replaces "-" and
        // prints as "null".
        _sessionid = mySessionId;
    }

    public String getSessionId() {
        return _sessionid;
    }

    public void setOperation(String myOperation) {
        if (myOperation != null && myOperation.trim().length() != 0) {
            _operation = myOperation;
        }
    }

    public String getOperation() {
        return _operation;
    }

    public void setType(String myType) {
        if (myType != null && myType.trim().length() != 0) {
            _type = myType;
        }
    }

    public String getType() {
        return _type;
    }

    public void setTime(String myTime) {
        if (myTime != null && myTime.trim().length() != 0) {
            _time = myTime;
        }
    }

    public String getTime() {
        return _time;
    }

    public void setLevel(int myLevel) {
        // Any int is stored, negatives included; -1 is the constructor's value.
        _level = myLevel;
    }

    public int getLevel() {
        return _level;
    }

    public void setIporigen(String myIp) {
        if (myIp != null && myIp.trim().length() != 0) {
            _iporigen = myIp;
        }
    }

    public String getIporigen() { return _iporigen; }


  /*** Funcion toString ***/

  /**
   * toString
   */
  public String toString() {
    // Lists every field, including session id, level and the two configuration names that toPrint
    // and toPrintR leave out.
    String message =
          "Message info -->{app=" + _application + ";" +
          "ip=" + _iporigen + "; " +
          "user=" + _user + "; " +
          "sessionid=" + _sessionid + "; " +
          "operation=" + _operation + "; " +
          "type=" + _type + "; " +
          "time=" + _time + "; " +
          "level=" + _level + "; " +
          "path conf=" + _pathconf + "; " +
          "ini file =" + _inifile + "}";
    return message;
  }

    /**
     * toPrint
     */
    public String toPrint() {
      // Bracketed compact form. A fresh object yields "[-][][-][-][-]-": the empty IP gives "[]"
      // and the time is appended without brackets.
      String message =
          "[" + _application + "]" +
          "[" + _iporigen + "]" +
          "[" + _user + "]" +
          "[" + _operation + "]" +
          "[" + _type + "]" +
          _time;
      return message;
    }

    /**
     *
     * @return String
     */
    public String toPrintR() {
      // Keeps only application, IP, user and the unbracketed time, e.g. "[-][][-]-" for a fresh
      // object.
      String message =
          "[" + _application + "]" +
          "[" + _iporigen + "]" +
          "[" + _user + "]" +
          _time;
      return message;
    }

    /* MDC Utilities */

    public void updateMessage(int code, String myValue) {
      // A non-null MDC.getContext() decides the route. Values then go only to the thread's MDC,
      // wrapped in brackets, and this object's fields stay unchanged.
      switch (code) {
        case MessageEstad.USER:
          if (MDC.getContext() != null) MDC.put("user", "[" + myValue + "]");
          else setUser(myValue);
          break;
        case MessageEstad.APPLICATION:
          if (MDC.getContext() != null)
            MDC.put("application", "[" + myValue + "]");
          else setApplication(myValue);
          break;
        case MessageEstad.OPERATION:
          if (MDC.getContext() != null) {
            MDC.put("operation", "[" + myValue + "]");
          }
          else setOperation(myValue);
          break;
        case MessageEstad.TYPE:
          if (MDC.getContext() != null) MDC.put("type", "[" + myValue + "]");
          else setType(myValue);
          break;
        case MessageEstad.TIME:
          // Runs before the MDC test, so unlike the other cases the time field is updated in both
          // branches; the later else call adds nothing.
          setTime(myValue);
          // Time enters the MDC without brackets, matching the unbracketed time in toPrint.
          if (MDC.getContext() != null) MDC.put("time", String.valueOf(myValue));
          else setTime(myValue);
          break;
        case MessageEstad.IPORIGEN:
          if (MDC.getContext() != null)
            MDC.put("iporigen", "[" + myValue + "]");
          else setIporigen(myValue);
          break;
        // SESSION_ID, LEVEL and any unknown code fall here and change nothing.
        default:
          break;
      }
    }

    /**
     * Unlike the coded TIME case, the MDC branch here leaves the time field untouched.
     */
    public void updateMessage(String myapplication, String myuser,
                              String mytime, String myoperation, String mytype,
                              String myIp) {
      // This splits the same way as the coded variant. In the MDC branch null arguments are
      // written as "[null]" (a null time as "null"), while the setters ignore null or blank ones.
      if (MDC.getContext() != null) {
            MDC.put("user", "[" + myuser + "]");
            MDC.put("application", "[" + myapplication + "]");
            MDC.put("time", String.valueOf(mytime));
            MDC.put("operation", "[" + myoperation + "]");
            MDC.put("type", "[" + mytype + "]");
            MDC.put("iporigen", "[" + myIp + "]");
        } else {
            setUser(myuser);
            setApplication(myapplication);
            setTime(mytime);
            setOperation(myoperation);
            setType(mytype);
            setIporigen(myIp);
        }
    }

}
