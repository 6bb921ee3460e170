package torretra.base.smap;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import torretra.base.main.MainException;
import torretra.base.main.TorretraException;
import torretra.base.smap.xml.SMFile;
import torretra.base.util.Log;
import torretra.base.util.Message;

/**
 * Servlet de propósito general para realizar seralizaciones del defXML por el mapa.
 */
public class TXML2TextServlet extends TBaseServlet {
	
	/**
	 * Servlet de propósito general para realizar serializaciones (XML a TXT con un path especificado).
	 * <ul>Proceso:
	 * <li> Se carga el nombre del XML y el TXT  </li>
	 * <li> Se invoca al método XML2Text </li>
	 * </ul>
	 * @param request Request.
	 * @param response Response.
	 */
	@Override
	public void execute(HttpServletRequest request, HttpServletResponse response) throws TorretraException {
		Message myMessage = null;
		try {

			Log log = activeLog(null);

			// Se determina el nombre de la tabla
			String myTableName = getTableName();
			if (myTableName == null || myTableName.trim().length() == 0) {
				myTableName = request.getParameter("t_tn");
				if (myTableName == null || myTableName.trim().length() == 0) {
					throw new TorretraException(1253,"Table name ('t_tn') isn't defined in previous jsp");
				}
			}

			// Se determina el nombre de la página que se desplegará al usuario
			String myPage = request.getParameter("t_np");
			if (myPage == null || myPage.trim().length() == 0) {
				throw new TorretraException(1252,"Next page ('t_np') isn't defined in previous jsp");
			}

			/* Se obtiene un path válido del .xml*/
			myMessage = log.getDefaultTrace();

			String mySmapDir = myMessage.getPathConf() + "/" + "smap";
			String myXMLName = mySmapDir + "/" + myTableName + ".xml";
			String myTextName = mySmapDir + "/" + myTableName + ".txt";
			checkTablePath(mySmapDir, myXMLName);
			checkTablePath(mySmapDir, myTextName);

			// Se pide la conversión
			SMFile.XML2Text(myXMLName, myTextName, log.getId());

			// Continua en ....
			goexit(request, response, "/" + myPage + ".jsp");

		} catch (MainException e) {
			throw (new TorretraException(e.getModule(), e.getCode(), e.getText()));
		} catch (Throwable e) {
			throw (new TorretraException(1251, "execute: " + e.toString()));
		}
	}

	private static void checkTablePath(String myDir, String myPath) throws IOException, TorretraException {
		String myBase = new File(myDir).getCanonicalPath() + File.separator;
		if (!new File(myPath).getCanonicalPath().startsWith(myBase)) {
			throw new TorretraException(1253, "Table name ('t_tn') isn't valid");
		}
	}
}
