package torretra.base.ldap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import torretra.base.config.prop.Config;
import torretra.base.main.BaseServlet;
import torretra.base.main.MainException;
import torretra.base.main.TorretraException;
import torretra.base.util.Log;

/**
 * Servlet de entrada a la aplicacion: valida el usuario contra el servidor LDAP configurado en el
 * fichero ini y abre la sesion autenticada que exige BaseServlet.validaSesion.
 */
public class LdapLoginServlet extends BaseServlet
{
	/** Request parameter with the user. */
	public final static String PRM_USER = "usuario";
	/** Request parameter with the password. */
	public final static String PRM_PASSWORD = "password";
	/** Request attribute with the answer of the login. */
	public final static String ATR_ANSWER = "respuesta";

	/**
	 * Llama a AnalizadorLDAP.logarUsuario. Las respuestas 0, 8 y 9 (bind correcto y acceso SI)
	 * abren una sesion nueva y continuan en la pagina 't_np'; cualquier otra termina en la pagina
	 * de error con el texto de la respuesta.
	 * @param request Request.
	 * @param response Response.
	 */
	public void execute(HttpServletRequest request, HttpServletResponse response) throws TorretraException
	{
		try
		{
			Log log = activeLog(null);

			// Se determina el nombre de la página que se desplegará al usuario
			String myPage = request.getParameter("t_np");
			if (myPage == null || myPage.trim().length() == 0)
				throw new TorretraException(1040, "Next page ('t_np') isn't defined in previous jsp");

			// Servidor LDAP del fichero ini
			Config myConfig = new Config(log.getDefaultTrace().getIniFile());
			String myUser = request.getParameter(PRM_USER);
			String myAnswer = new AnalizadorLDAP().logarUsuario(myUser, request.getParameter(PRM_PASSWORD),
					myConfig.getAttribute(Ldap.N_HOST), Integer.valueOf(myConfig.getAttribute(Ldap.N_PORT)),
					myConfig.getAttribute(Ldap.N_BASEDN), myConfig.getAttribute(Ldap.N_ACCESS));
			log.debug("Login '" + myUser + "': " + myAnswer);
			if (!(myAnswer.startsWith("0 -") || myAnswer.startsWith("8 -") || myAnswer.startsWith("9 -")))
				throw new TorretraException(1041, myAnswer);

			// Sesion nueva autenticada
			HttpSession mySession = request.getSession(false);
			if (mySession != null)
				mySession.invalidate();
			mySession = request.getSession(true);
			mySession.setAttribute(SESSION_IDENTIFIER, mySession.getId());
			mySession.setAttribute(SESSION_LAST_ACCESS, Long.valueOf(System.currentTimeMillis()));
			request.setAttribute(ATR_ANSWER, myAnswer);

			// Continua en ....
			goexit(request, response, "/" + myPage + ".jsp");
		}
		catch (TorretraException e) {throw e;}
		catch (MainException e) {throw new TorretraException(e.getModule(), e.getCode(), e.getText());}
		catch (Throwable e) {throw new TorretraException(1042, e.toString());}
	}
}
