package torretra.base.main;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import torretra.base.config.prop.Config;
import torretra.base.configure.ConfigureManager;
import torretra.base.configure.IConfigure;
import torretra.base.util.Log;
import torretra.base.util.LogAudit;
import torretra.base.util.LogCache;
import torretra.base.util.LogEstad;
import torretra.base.util.Message;
import torretra.base.util.MessageAudit;
import torretra.base.util.MessageEstad;

/**
* This is the basic servlet and all servlet to be derivates from it.
* This servlet load the messages and error configuration. The derivate servlet
* have to implement execute method to work.
*
*/
public abstract class BaseServlet extends HttpServlet
{
	/** Session attribute last access date. */
	public final static String SESSION_LAST_ACCESS = "session.last";
	/** Session attribute which identify session. */
	public final static String SESSION_IDENTIFIER = "session.id";
	/** Output content-type text parameter name. */
	public final static String PRM_OUT_CTYPE = "out_ctype";
	/** Session timeout in millis(Get from configure files). **/
	public static long _timeout = 0;
	/** Application loaded */
	private static Hashtable _htApplications = new Hashtable(); 


	/**
	* Init servlet, load all configuration.
	* @param myConfig Servlet configuration.
	* @throws ServletException In execution error in servlet.
	*/
	public void init(ServletConfig myConfig) throws ServletException
	{
		super.init(myConfig) ;
		ServletContext  ctx    = null;
		Log                  log = null;
		LogAudit        logAudit = null;
		LogEstad        logEstad = null;		
		try
		{
			ctx = myConfig.getServletContext();
			String myApplication = ctx.getInitParameter("appname");
			if (myApplication == null || myApplication.trim().length() == 0)
				throw new TorretraException(1014,
									"Configuration error. 'appname' variable is not defined in web.xml file.");
			String  myApp = (String) _htApplications.get(myApplication);
			if ( myApp == null)
			{
				ctx.log("---" + myApplication + " app. starting up. ---");
				ctx.log("Loading configurations ...");
				ctx.log("--- START MAIN CONFIGURATION ---");
				ctx.log("appname='" + myApplication + "'");
				String myIniFile = ctx.getInitParameter("inifile");
				if (myIniFile == null || myIniFile.trim().length() == 0)
				{
					myIniFile = System.getProperty(myApplication + "_INI_FILE");
					if (myIniFile == null || myIniFile.trim().length() == 0)
					{
						throw new TorretraException(1015,
												 "Configuration error. '" + myApplication + "_INI_FILE" +
												 "' variable is not defined in enviroment or '" +
												 "inifile" + "' variable is not defined in web.xml file.");
					}
				}
				ctx.log("PARAM 'inifile'='" + myIniFile + "'");
				BaseConfigure  myBC = new BaseConfigure(myIniFile);
				String myLogFile = myBC.getLogFile();
				ctx.log("VALUE Log conf file ='" + myLogFile + "'.");				
				String myMsgFile = myBC.getMsgFile();
				ctx.log("VALUE Message error file ='" + myMsgFile + "'.");
				_timeout = myBC.getTimeout();
					// Message & log system initialize
				Message  myMessage = new Message();			
				// Asignación de datos
				myMessage.setIniFile    (myIniFile);
				myMessage.setPathConf   (myBC.getPathConf());
				myMessage.setApplication(myApplication);
				myMessage.setServer     ("IAS");
				myMessage.setLogic      (this.getServletName());
				// Message audit system initialize
				MessageAudit  myMessageAudit = new MessageAudit();			
				// Asignación de datos
				myMessageAudit.setIniFile    (myIniFile);
				myMessageAudit.setPathConf   (myBC.getPathConf());
				myMessageAudit.setApplication(myApplication);
				// Message statistic system initialize
				MessageEstad  myMessageEstad = new MessageEstad();			
				// Asignación de datos
				myMessageEstad.setIniFile    (myIniFile);
				myMessageEstad.setPathConf   (myBC.getPathConf());
				myMessageEstad.setApplication(myApplication);
				ctx.log("VALUE Message base=" + myMessage.toString() + ".");
				// Load application logs
				LogCache.load(myLogFile, myApplication);	
				LogCache.loadAudit(myLogFile, myApplication + "-audit");	
				LogCache.loadEstad(myLogFile, myApplication + "-estad");	
				// Get application log.
				log      = LogCache.getInstance     (myApplication);
				logAudit = LogCache.getInstanceAudit(myApplication + "-audit");
				logEstad = LogCache.getInstanceEstad(myApplication + "-estad");
				// Configuration Application-log
				log.setDefaultTrace     (myMessage);
				logAudit.setDefaultTrace(myMessageAudit);
				logEstad.setDefaultTrace(myMessageEstad);
				String myClass = myBC.getConfClass();
				ctx.log("VALUE Class configure application ='" + myClass + "'.");
				IConfigure myConfigure = ConfigureManager.create(myClass);
				myConfigure.loadParameters(myIniFile);
				ctx.log("--- END MAIN CONFIGURATION ---");
				ctx.log("--- START " + myApplication + " CONFIGURATION ---");
				String myAppString = "VALUE " + myApplication + "=[" + myConfigure.toPrint() +
									  "" + "]";
				ctx.log(myAppString);
				ctx.log("--- END " + myApplication + " CONFIGURATION ---");
				log.warn     ("--- START MAIN CONFIGURATION ---");
				log.warn     ("appname='" + myApplication + "'");
				log.warn     ("PARAM 'inifile'='" + myIniFile + "'");
				log.warn     ("VALUE Log conf file ='" + myLogFile + "'.");
				log.warn     ("VALUE Message error file ='" + myMsgFile + "'.");
				log.warn     ("VALUE Message base=" + myMessage.toString() + ".");
				log.warn     ("VALUE Class configure application ='" + myClass + "'.");
				log.warn     ("--- END MAIN CONFIGURATION ---");
				log.warn     ("--- START " + myApplication + " CONFIGURATION ---");
				log.warn     (myAppString);
				log.warn     ("--- END " + myApplication + " CONFIGURATION ---");
				_htApplications.put(myApplication, new String());
			}
		}
		catch (TorretraException e)
		{
			try
			{
				log.error("ERROR CODE=" + e.getModuleCode() + ":" + e.getText());
			}
			// Log may not be loaded yet; fall back to the servlet context log.
			catch (Exception ex) {ctx.log(e.getModuleCode() + ":" + e.getText());}
			throw new ServletException(e.toString()); 
		}
		catch (MainException e)
		{
			try
			{
				log.error("ERROR CODE=" + e.getModuleCode() + ":" + e.getText());
			}
			catch (Exception ex) {ctx.log(e.getModuleCode() + ":" + e.getText());}
			throw new ServletException(e.toString()); 
		}
		catch (Throwable e)
		{
			try
			{
				log.error("ERROR CODE=BASE-1058: " + e.toString());
			}
			catch (Exception ex) {ctx.log("BASE-1058: " + e.toString());}
			throw new ServletException("BASE-1058: " + e.toString()); 
		}	
	}

	/**
	* Only include doPost and call execute in execution finally.
	* @param myRequest It containt the request data provide by Http servlet.
	* @param myRespond It containt the respond data provide by Http servlet.
	* @throws ServletException In execution error in servlet.
	* @throws IOException      In i/o error.
	*/
	public void doPost(HttpServletRequest myRequest, HttpServletResponse myRespond) 
		throws ServletException, IOException
	{
		doGetPost (myRequest, myRespond);
	}

	/**
	* Only include doGet and call execute in execution finally.
	* @param myRequest It containt the request data provide by Http servlet.
	* @param myRespond It containt the respond data provide by Http servlet.
	* @throws ServletException In execution error in servlet.
	* @throws IOException      In i/o error.
	*/
	public void doGet(HttpServletRequest myRequest, HttpServletResponse myRespond) 
		throws ServletException, IOException
	{
		doGetPost (myRequest, myRespond);		
	}

	/**
	* Common for doPost and doGet method. Catch error produce in execution
	* and send error page.
	* @param myRequest It containt the request data provide by Http servlet.
	* @param myRespond It containt the respond data provide by Http servlet.
	* @throws ServletException In execution error in servlet.
	* @throws IOException      In i/o error.
	*/
	public void doGetPost(HttpServletRequest myRequest, HttpServletResponse myRespond) 
		throws ServletException, IOException
	{
		try
		{
			execute(myRequest, myRespond);
		}
		catch (TorretraException e)
		{
			sendError(myRequest, myRespond, e);
		}
		catch (Throwable e)
		{
			TorretraException ex = new TorretraException(1016, e.toString());
			sendError(myRequest, myRespond, ex);
		}
	}

	/**
	* Servlet main function. Execute servlet logic.
	* @param myRequest It containt the request data provide by Http servlet.
	* @param myRespond It containt the respond data provide by Http servlet.
	* @throws TorretraException In execution error.
	*/
	public abstract void execute(HttpServletRequest myRequest, HttpServletResponse myRespond) 
		throws TorretraException;


	/**
	* Includes a page-server in the response.
	* @param myRequest   It containt the request data provide by Http servlet.
	* @param myRespond   It containt the respond data provide by Http servlet.
	* @param myPage	     URL page-server to include.
	* @throws TorretraException When transfer to page is error.
	*/
	public void goexit(HttpServletRequest myRequest, HttpServletResponse myRespond, String myPage)
		throws TorretraException
	{
		try
		{
			activeLog(null);
			Enumeration reqValues = myRequest.getParameterNames();
			boolean     elemFound = false;
			String      nombreParam    = "";
			while (reqValues.hasMoreElements()) 
			{
				nombreParam = (String) reqValues.nextElement();
				if (nombreParam.equals(PRM_OUT_CTYPE)) {elemFound = true;}
			}
			String myContentType = (elemFound? myRequest.getParameter(PRM_OUT_CTYPE): "text/html");
			myRespond.setContentType(myContentType);

			RequestDispatcher dispatcher = getServletContext().getRequestDispatcher(myPage);
			dispatcher.include(myRequest, myRespond);
		}
		catch (TorretraException e) {throw e;}
		catch (Throwable     e) {throw new TorretraException(1017, e.toString());}
	}

	/**
	* Send error page-server.
	* @param myRequest   It containt the request data provide by Http servlet.
	* @param myRespond   It containt the respond data provide by Http servlet.
	* @param e			 Exception generate for error code value.
	*/
	public void sendError(HttpServletRequest myRequest, HttpServletResponse myRespond, TorretraException e)
	{
		try
		{
			// Gets log system.
			Log log = activeLog(null);
			// Get default Message.
			Message myMsg = log.getDefaultTrace();
			String myErrFile = (String) myRequest.getAttribute("jsperror");
			if (myErrFile == null || myErrFile.trim().length() == 0)
				myErrFile = "/error.jsp";
			// Get propertys file associate with error codes.
			String myMsgFile = myMsg.getPathConf() + "/" +
							   "props" +
							   "/messages.properties";
			// Get text associate with error.
			String myTextMsg = getErrorTextFromFile(myMsgFile, e.getModuleCode());
			// Weite log.
			log.error("ERROR CODE=" + e.getModuleCode() + ":" + e.getText());
			// Put data in request and include error page.
			myRequest.setAttribute("codeerror", e.getModuleCode());
			myRequest.setAttribute("texterror", e.getText());
			myRequest.setAttribute("msgerror",  myTextMsg);
			myRequest.setAttribute("jsperror",  myErrFile);
			goexit(myRequest, myRespond, myErrFile);
		}
		catch (Throwable ex)
		{
			getServletContext().log("sendError: Error in message error generation. Missconfiguration problem. -->" + ex.toString());
		}
	}

	/**
	* Get error text from file message.
	* @param myFileName  Text file of error.
	* @param myCode      Error Code search.
	* @return Return text corresponding at Code-Error.
	*/
	public String getErrorTextFromFile(String myFileName, String myCode) throws MainException
	{
		String myText = "Por favor, int&eacute;ntelo de nuevo y su elerror persite, consulte a su administrador.";
		try
		{
			if (myFileName == null || myFileName.trim().length() == 0) return myText;
			Config myMsgConf = new Config(myFileName);
			String myTxt     = myMsgConf.getAttribute(myCode);
			if (myTxt == null || myTxt.trim().length() == 0)
			{
				myTxt = myMsgConf.getAttribute("DEFAULT");
			}
			if (myTxt != null && myTxt.trim().length() != 0)
				myText = myTxt;
		}
		catch (Throwable ex)
		{
			myText = "Por favor, int&eacute;ntelo de nuevo y su elerror persite, consulte a su administrador.";
		}
		return myText;
	}

	/**
	* Get Servlet log system.
	* @param myIdLog Identifier in log system.If is NULL or is empty string,
	*                it take identifier from configuration.
	* @return Return log access object.
	*/
	public Log activeLog(String myIdLog) throws TorretraException
	{
		try
		{
			if (myIdLog == null || myIdLog.trim().length() == 0)
			{
				String myApplication = getServletContext().getInitParameter("appname");
				if (myApplication == null || myApplication.trim().length() == 0)
				{
					throw new TorretraException(1018,
									"Configuration error. 'appname' variable is not defined in web.xml file.");
				}
				myIdLog = myApplication;
			}
			return LogCache.getInstance(myIdLog);
		}
		catch (TorretraException e) {throw e;}
		catch (Throwable e)
		{throw new TorretraException(1019, e.toString());}
	}

	/**
	* Get Servlet audit log system.
	* @param myIdLog Identifier in log system.If is NULL or is empty string,
	*                it take identifier from configuration.
	* @return Return log access object.
	*/
	public LogAudit activeLogAudit(String myIdLog) throws TorretraException
	{
		try
		{
			if (myIdLog == null || myIdLog.trim().length() == 0)
			{
				String myApplication = getServletContext().getInitParameter("appname");
				if (myApplication == null || myApplication.trim().length() == 0)
				{
					throw new TorretraException(1018,
									"Configuration error. 'appname' variable is not defined in web.xml file.");
				}
				myIdLog = myApplication + "-audit";
			}
			return LogCache.getInstanceAudit(myIdLog);
		}
		catch (TorretraException e) {throw e;}
		catch (Throwable e)
		{throw new TorretraException(1019, e.toString());}
	}

	/**
	* Get Servlet statistic log system.
	* @param myIdLog Identifier in log system.If is NULL or is empty string,
	*                it take identifier from configuration.
	* @return Return log access object.
	*/
	public LogEstad activeLogEstad(String myIdLog) throws TorretraException
	{
		try
		{
			if (myIdLog == null || myIdLog.trim().length() == 0)
			{
				String myApplication = getServletContext().getInitParameter("appname");
				if (myApplication == null || myApplication.trim().length() == 0)
				{
					throw new TorretraException(1018,
									"Configuration error. 'appname' variable is not defined in web.xml file.");
				}
				myIdLog = myApplication + "-estad";
			}
			return LogCache.getInstanceEstad(myIdLog);
		}
		catch (TorretraException e) {throw e;}
		catch (Throwable e)
		{throw new TorretraException(1019, e.toString());}
	}

	/**
	* Validate Session Object
	* @return  Return true if session is valid.
	*/
	public boolean isSessionRigth(HttpSession mySession, Log log)
		throws TorretraException
	{
		try
		{
			validaSesion (mySession, log);
			return true;
		}
		catch (TorretraException e) {throw e;}
		catch (Throwable      e)
		{throw new TorretraException(1069, e.toString());}
	}

	/**
	* Validate session.
	* @param  mySession It containt the session data provide by Http servlet.
	* @param  log       Log Cache Object Instance
	* @throw TorretraException When session is wrong for timeout, for timestamp, for lost attribute...
	*/
	public void validaSesion(HttpSession mySession, Log log) throws TorretraException
	{
		try
		{
			// Actualización de la traza con el nombre del servlet.
			log.updateDefaultTrace(Message.LOGIC, this.getServletName());
			if (mySession == null || mySession.isNew())
				throw new TorretraException(1275,
												"Session is null. User not authenticated.");
				// Actualización de la traza con el identificador de sesión.
			log.updateDefaultTrace(Message.SESSION_ID, mySession.getId());
			// Valores sesion.
			Date myDate = new Date();
			long myNow = myDate.getTime(); // ->Date()
			log.debug ("Actual date access in millis since 01/01/1970 00:00 -> "+myNow+".");
			String myId = (String) mySession.getAttribute(SESSION_IDENTIFIER);
			if(myId == null)
				throw new TorretraException(1278,
										 "SESSION_IDENTIFIER is null. User not authenticated.");
			log.debug("mySession.getAttribute(SESSION_IDENTIFIER) present.");
			log.debug("mySession.getId() present.");
			if (!myId.equals(mySession.getId()))
				throw new TorretraException(1280,
										 "Session id is different. Session information wrong.");
			Long myLong = (Long) mySession.getAttribute(SESSION_LAST_ACCESS);
			if(myLong == null)
				throw new TorretraException(1279,
										 "SESSION_LAST_ACCESS is null. User not authenticated.");
			long myLastAccess = myLong.longValue();
			log.debug ("Last date access in millis since 01/01/1970 00:00 ->" + myLastAccess + ".");
			// Caducar la sesión.
			if ((myNow - myLastAccess) > _timeout)
			{
				log.warn ("The timout in '" + mySession.getId() + "' session is more than the timeout defined.");
				throw new TorretraException(1276,
										 " The timout in '" + mySession.getId() + "' session is more than the timeout defined.");
			}
			// Actualización de acceso.
			myLong = new Long(myNow);
			mySession.setAttribute(SESSION_LAST_ACCESS, myLong);
		}
		catch (TorretraException e) {throw e;}
		catch (Throwable      e)
		{throw new TorretraException(1277, e.toString());}
	}
}
