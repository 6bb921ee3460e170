package torretra.base.smap;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import torretra.base.main.MainException;
import torretra.base.main.TorretraException;
import torretra.base.tuxedo.ext.TuxedoAccess;
import torretra.base.util.Log;
import torretra.base.util.Message;

/**
 * Servlet de propósito general para realizar operaciones mediante las Querys del mapa.
 */
public class TManageServlet extends TBaseServlet {


	/**
	 * Servlet de propósito general para realizar operaciones mediante las Querys del mapa.
	 * <ul>Proceso:
	 * <li> Se verifica la sesión </li>
	 * <li> Se instancia la clase de servicios al Tuxedo </li>
	 * <li> Se invoca al método manageQuery </li>
	 * </ul>
	 * @param request Request.
	 * @param response Response.
	 */
	@Override
	public void execute(HttpServletRequest request, HttpServletResponse response) throws TorretraException {

		TuxedoAccess myTuxedo = null;  
		TElement myElement = null;
		Message myMessage = null;
		Log log = null;
		try {

			log = activeLog(null);

			// Se valida la sesión
			HttpSession mySession = request.getSession(false);
			validaSesion(mySession, log);

			// Se determina el nombre de la tabla
			String myTableName = getTableName(); 
			if (myTableName == null || myTableName.trim().length() == 0) {
				myTableName = request.getParameter("t_tn"); 
				if (myTableName == null || myTableName.trim().length() == 0) {
					throw new TorretraException(1105, "Table name ('t_tn') isn't defined in previous jsp");			
				}	    
			}

			// Se determina el nombre de la query
			String myQueryName = getQueryName();
			if (myQueryName == null ||  myQueryName.trim().length()==0) {    		
				myQueryName = request.getParameter("t_qn");     
				if ( myQueryName == null || myQueryName.trim().length() == 0 ) {
					throw new TorretraException(1114, "Query name ('t_qn') isn't defined in previous jsp");
				}
			}

			// Se determina el nombre de la página que se desplegará al usuario
			String myPage = request.getParameter("t_np");     
			if ( myPage == null || myPage.trim().length() == 0 ){
				throw new TorretraException(1002, "Next page ('t_np') isn't defined in previous jsp");
			}

			myMessage = log.getDefaultTrace();

			/* Se obtiene un path válido del .xml*/
			String mySmapDir = myMessage.getPathConf() + "/" + "smap";
			String myTablePath = mySmapDir + "/" + myTableName + ".xml";
			checkTablePath(mySmapDir, myTablePath);

			// Se instancia Tuxedo
			myTuxedo = new TuxedoAccess(getDataSource(), myMessage.getApplication());

			// Se enlaza el objeto con la responsabilidad de manejar el mapeo
			myElement = new TElement(myTablePath, request, myMessage.getApplication());

			// Invoca al método
			myElement.manageQuery(myTuxedo, myQueryName);

			// Se ponen los parámetros requeridos en el objeto request, para la JSP
			setPrefixParameters(request, response); 

			// Continua en ....
			goexit(request, response, "/"+myPage+".jsp");

		} catch (MainException e) {
			throw (new TorretraException(e.getModule(), e.getCode(), e.getText()));    		 
		} catch (Throwable e) {
			throw (new TorretraException(1126, e.toString()));
		} finally {

			try { 
				if (myTuxedo != null)
					myTuxedo.close();    		
			}catch (MainException e) {myTuxedo = null; throw (new TorretraException(e.getModule(), e.getCode(), e.getText()));
			}catch (Throwable e) {myTuxedo = null;throw (new TorretraException(1127, e.toString())); 
			}finally { myTuxedo = null;} 
		}  
	}

	private static void checkTablePath(String myDir, String myPath) throws IOException, TorretraException {
		String myBase = new File(myDir).getCanonicalPath() + File.separator;
		if (!new File(myPath).getCanonicalPath().startsWith(myBase)) {
			throw new TorretraException(1105, "Table name ('t_tn') isn't valid");
		}
	}
}
