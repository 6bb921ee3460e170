package torretra.base.ldap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import torretra.base.main.MainException;

/**
 * Checks a login against an LDAP server and its password policy response, and reports the outcome
 * as text starting with a numeric code: 0 OK, 3 no access to the service, 5 unexpected error, 6
 * invalid user or password, 7 account locked, 8 password about to expire, 9 password expired with
 * grace logins left.
 */
public class AnalizadorLDAP {

    // config
    private static final String RESPUESTA = "respuesta";
    private static final String UID = "uid";
    /**
     * Static and overwritten on every logarUsuario call, so it is shared by all instances. It
     * names the directory attribute whose first value must equal "SI", ignoring case, for access
     * to be granted.
     */
    private static String ACCESO;
    private static final String OU = "ou";
    private static final String CRED_ERR = "CRED_ERROR";
    private static final String STRING_SI = "SI";
    /**
     * Both codes map to response 6: the LDAP invalidCredentials result code and the code of a
     * login that is not in the directory.
     */
    private static final int INV_CRED_ERR_TORRETRA = Ldap.USER_NOT_EXIST;
    private static final int INV_CRED_ERR_LDAP = PasswordPolicy.INV_CRED_ERR;
    /**
     * Compared with PasswordPolicy.getErrorCode() only when the response carries an error: 0 is
     * treated as an expired password, 1 as a locked account.
     */
    private static final int PSSW_XPRED = 0; // xpired
    private static final int LCKED_ACCNT = 1; // locked
    private static final int CODE_EXC_GETUSERDN = 1112;

    private static final String CONF_NO = "N";
    private static final String CONF_SI = "S";
    /**
     * Static. It is set by the array form of logarUsuario and read by
     * checkPasswordPolicyWithUsrParam, so it holds the list from the most recent call on any
     * instance.
     */
    private static String[] sUserAttrListCons;

    // Logger y traza
    private String _campos = null;

    public void setCampos(String campos) {
        _campos = campos;
    }

    Logger LOGGER = null;

    public void setLogger(Logger loggerIn) {
        LOGGER = loggerIn;
    }

    private static final String DES_EXP_NULO = "[descripcion excepcion nula]";

    /**
     * Without a logger the message goes to standard output and the level is ignored; with a logger
     * set, _campos is prepended to every message.
     */
    private void printTrazas(Level level, String mensaje) {

        if (LOGGER == null) {
            System.out.println(mensaje);
        } // fin de si
        else {
            if (_campos == null) {
                LOGGER.log(level, mensaje);
            } // fin de si
            else {
                LOGGER.log(level, _campos + mensaje);
            } // fin .. else
        } // fin .. else

        return;
    } // printTrazas

    /**
     * Returns the response text from the profile, "ERROR" when an exception escapes, or a bare
     * message when the password is null or empty.
     */
    public String logarUsuario(String usuario, String password, String host, Integer port, String base,
            String atributoAcceso) {

        // atributo acceso
        ACCESO = atributoAcceso;

        // Resultado de la validación
        String resultado = "ERROR";

        // Conexión con Servidor LDAP
        LdapAccess myConn = null;

        // Perfil de usuario
        HashMap myProfile = null;

        try {

            // Checked before any bind, because an LDAP simple bind with an empty password is taken
            // as an unauthenticated bind and can succeed without proving the user's identity.
            if ((password == null) || (password.isEmpty())) {
                printTrazas(Level.INFO, "ERROR No se ha introducido la password.");
                return "No se ha introducido la password.";
            } // fin de si

            printTrazas(Level.INFO,
                    "DS_HOST: " + host + ", DS_PORT: " + port + ", DS_BASE: " + base);
            myConn = new LdapAccess(host, port, base);

            // Establecer LOGGER referenciado externamente
            if (LOGGER != null)
                myConn.setLogger(LOGGER);

            // Pasar campos a myConn
            myConn.setCampos(_campos);

            // Verificación valores usuario introducidos
            myProfile = checkPasswordPolicy(usuario, password, myConn, host, port, base);

            if ((myProfile != null) && (myProfile.get(RESPUESTA) != null))
                resultado = (String) myProfile.get(RESPUESTA);

        } // fin de try
        catch (Exception e) {
            // error de conexion
            printTrazas(Level.DEBUG, "Error al realizar el login." + e.toString());
            e.printStackTrace();
            // The finally block still closes myConn after this return.
            return resultado;
        } // fin de catch
        finally {
            // Cierre de la conexione establecida con LDAP
            finallyConexionLDAPCore(myConn);
        } // fin de finally

        return resultado;
    } // fin de logarUsuario

    /**
     * AtribResLdap must be non-null and non-empty: its first element becomes the access attribute
     * and is read before the try, so a failure there escapes the method. Returns the profile map,
     * or a map holding only a "respuesta" error text.
     */
    public HashMap logarUsuario(String usuario, String password, String host, Integer port, String base,
            String[] AtribResLdap) {

        // atributo acceso
        ACCESO = AtribResLdap[0];

        // Conexión con Servidor LDAP
        LdapAccess myConn = null;

        // Perfil de usuario
        HashMap myProfile = null;

        try {

            // Requested attributes are uid and ou followed by every element of AtribResLdap, with
            // duplicates kept: {"acceso", "mail"} gives {"uid", "ou", "acceso", "mail"}.
            String[] res = mergeAtributos(AtribResLdap);
            sUserAttrListCons = res;
            if ((password == null) || (password.isEmpty())) {
                printTrazas(Level.INFO, "ERROR No se ha introducido la password.");
                return addHashMap(null, RESPUESTA, "ERROR No se ha introducido la password");
            } // fin de si

            printTrazas(Level.INFO,
                    "DS_HOST: " + host + ", DS_PORT: " + port + ", DS_BASE: " + base);
            myConn = new LdapAccess(host, port, base);

            // Establecer LOGGER referenciado externamente
            if (LOGGER != null)
                myConn.setLogger(LOGGER);

            // Pasar campos a myConn
            myConn.setCampos(_campos);

            // Verificación valores usuario introducidos
            myProfile = checkPasswordPolicyWithUsrParam(usuario, password, myConn, host, port, base);

        } // fin de try
        catch (Exception e) {
            // error de conexion
            printTrazas(Level.DEBUG, "Error al realizar el login." + e.toString());
            e.printStackTrace();
        } // fin de catch
        finally {
            // Cierre de la conexione establecida con LDAP
            finallyConexionLDAPCore(myConn);
        } // fin de finally

        // myProfile stays null only when an exception was caught above.
        if (myProfile != null)
            return myProfile;

        return addHashMap(null, RESPUESTA, "ERROR No hay datos");
    } // fin de logarUsuario ampliado

    /**
     * The check order decides the answer when several conditions hold: locked (7), expired without
     * grace (6), invalid credentials (6), no access (3). Only a login passing all four can get the
     * warnings 8 or 9. Directory attribute values are stored as String[] under the attribute name,
     * while status texts are plain Strings.
     */
    private HashMap checkPasswordPolicy(String sUserUidParam, String sUserPwd, LdapAccess myConn, String host, Integer port,
            String base) {

        String dn = "";
        String sAcceso = "";

        String[] sUserAttrList = { UID, ACCESO, OU };
        String sExpiracion = CONF_NO;
        String sExpirado = CONF_NO;

        PasswordPolicy passwordPolicy = null;
        HashMap myProfileLocal = addHashMap(null, RESPUESTA, "0 - OK");
        String sUserUid = sUserUidParam;
        try {

            // Binds as the user; a bind failure surfaces as a MainException and is mapped by its
            // code in the catch below. The DN is then looked up over a separate administrator
            // connection.
            myConn.open(sUserUid, sUserPwd);

            // Extracción de dn
            String userDN = getUserDn(host, port, base, sUserUid);

            // Extraccion del mensaje de error, si lo hay
            passwordPolicy = myConn.getPasswordPolicy();

            // Si no hay errores, busco los atributos del usuario
            if (!(passwordPolicy.ppResponseHasError())) {
                // Otherwise, if the credentials are still valid, only the access attribute is
                // read, over a separate administrator connection. With invalid credentials nothing
                // is searched.
                myProfileLocal.putAll(myConn.searchAttr(sUserAttrList, userDN));
            }
            // Si hay error de password pero las credenciales son validas, se pide el atributo de acceso como administrador
            else if (!(passwordPolicy.hasInvalidCredentials())) {

                // Nueva conexion con el LDAP
                LdapAccess myConn2 = new LdapAccess(host, port, base);
                try {

                // Se abre la conexión con los parametros del administrador
                myConn2.open();

                // Se extrae el atributo de acceso a traves de la nueva conexion con los privilegios del administrador
                myProfileLocal.putAll(myConn2.searchAttr(new String[] { ACCESO }, userDN));

                } finally {
                // Se cierra la conexion con los privilegios del administrador
                finallyConexionLDAPCore(myConn2);
                }
            } // fin de else si

            // Comprobacion de credenciales de error
            if (passwordPolicy.hasInvalidCredentials())
                dn = CRED_ERR;
            else
                dn = userDN;

            // Contemplar informacion del usuario
            if (myProfileLocal != null) {
                // Only the first value of each multi-valued attribute is used. The uid from the
                // directory replaces the typed login in later trace lines.
                if (myProfileLocal.get(UID) != null)
                    sUserUid = ((String[]) myProfileLocal.get(UID))[0];
                if (myProfileLocal.get(ACCESO) != null)
                    sAcceso = ((String[]) myProfileLocal.get(ACCESO))[0];
            } // fin de si

            // Chequeo de password expirada
            if (passwordPolicy.ppResponseHasError() && (passwordPolicy.getErrorCode() == PSSW_XPRED))
                sExpirado = CONF_SI;

            // Chequeo de cuenta bloqueada
            if (passwordPolicy.ppResponseHasError() && (passwordPolicy.getErrorCode() == LCKED_ACCNT)) {
                // Validacion Incorrecta
                printTrazas(Level.INFO, "Usuario bloqueado por agotar el numero maximo de intentos para logarse.");

                return addHashMap(myProfileLocal, RESPUESTA, "7 - Usuario bloqueado por agotar el numero maximo de intentos para logarse.");

            } // fin de si

            // Si pasword expirada, pero sin gracia
            if (CONF_SI.equals(sExpirado) && !(passwordPolicy.ppResponseHasGraceWarning())) {
                printTrazas(Level.INFO, "Usuario cuenta expirada y sin medidas de gracia.");
                // Code 6 appears with one or two trailing dots across branches; only the leading
                // number is identical.
                return addHashMap(myProfileLocal, RESPUESTA, "6 - Usuario o password no validos.");
            }

            // Si la password es incorrecta
            if (CRED_ERR.equals(dn)) {
                // Validacion Incorrecta
                printTrazas(Level.INFO, "La password introducida no es valida.");

                return addHashMap(myProfileLocal, RESPUESTA, "6 - Usuario o password no validos.");
            }

            // Si el usuario no esta autorizado
            if (!(STRING_SI.equalsIgnoreCase(sAcceso))) {
                // Usuario sin acceso
                printTrazas(Level.INFO, "Usuario sin acceso al servicio.");

                // A missing access attribute leaves sAcceso empty, so such users get 3.
                return addHashMap(myProfileLocal, RESPUESTA, "3 - Usuario sin acceso al servicio.");
            } // fin de si
        } // fin de try
        catch (MainException me) {

            printTrazas(Level.ERROR, "LDAPException " + sUserUid + " " + me.getCode() + " (" + me.getText() + ") "
                    + exceptionMessage(me));

            if ((me.getCode() == INV_CRED_ERR_LDAP) || (me.getCode() == INV_CRED_ERR_TORRETRA)) {
                return addHashMap(myProfileLocal, RESPUESTA, "6 - Usuario o password no validos..");
            } // fin de if

            // Error inesperado
            return addHashMap(myProfileLocal, RESPUESTA,
                    "5 - Se ha producido un error al acceder al servicio. Disculpe las molestias.");
        } // fin de catch
        catch (Exception e) {

            printTrazas(Level.ERROR, "LDAPException " + sUserUid + " " + e.getCause() + " " + exceptionMessage(e));

            // Error inesperado
            return addHashMap(myProfileLocal, RESPUESTA,
                    "5 - Se ha producido un error al acceder al servicio. Disculpe las molestias.");
        } // fin de catch

        // Reaching here means every early exit was skipped, so passwordPolicy is non-null, the
        // credentials are valid and access is "SI".
        if (passwordPolicy.ppResponseHasGraceWarning())
            sExpirado = CONF_SI;

        // Chequeo para saber si se ha excedido el plazo de tiempo para la caducidad de la password
        if (passwordPolicy.ppResponseHasTimeWarning() && (passwordPolicy.getTimeBeforeExpiration() != 0))
            sExpiracion = CONF_SI;

        // Si la password esta a punto de caducar o ha caducado
        if (!((CONF_NO.equals(sExpiracion)) && (CONF_NO.equals(sExpirado)))) {

            // Responses 8 and 9 both overwrite "0 - OK". If both apply, 9 is written last and
            // wins, and SegundosCaducidad and MedidasGracia are both present.
            if (!(CRED_ERR.equals(dn))
                    && ((STRING_SI.equalsIgnoreCase(sAcceso)) || (passwordPolicy.ppResponseHasGraceWarning()))) {

                // Password a punto de caducar
                if (CONF_SI.equals(sExpiracion)) {
                    printTrazas(Level.ERROR, "LDAPConect " + sUserUid + " - Usuario con passord a punto de caducar.");

                    addHashMap(myProfileLocal, RESPUESTA, "8 - Usuario con password a punto de caducar");
                    addHashMap(myProfileLocal, "SegundosCaducidad", String.valueOf(passwordPolicy.getTimeBeforeExpiration()));
                } // fin de si

                // Password caducada
                if (CONF_SI.equals(sExpirado)) {
                    printTrazas(Level.ERROR, "LDAPConect " + sUserUid + " NO - Usuario con password caducada.");

                    addHashMap(myProfileLocal, RESPUESTA, "9 - Usuario con password caducada");
                    addHashMap(myProfileLocal, "MedidasGracia", String.valueOf(passwordPolicy.getGraceAuthNsRemaining()));
                } // fin de si
            } // fin de si
            else {
                // Validacion Incorrecta
                printTrazas(Level.INFO, "LDAPException " + sUserUid + " - Error de acceso no contemplado.");
            } // fin de si-si
        } // fin si

        // Devolver respuesta
        return myProfileLocal;

    } // fin checkPasswordPolicy

    /**
     * Same flow as checkPasswordPolicy, but it searches the attribute list in sUserAttrListCons,
     * and the administrator fallback reads that whole list instead of only the access attribute.
     */
    private HashMap checkPasswordPolicyWithUsrParam(String sUserUidParam, String sUserPwd, LdapAccess myConn, String host,
            Integer port, String base) {

        String dn = "";
        String sAcceso = "";

        String sExpiracion = CONF_NO;
        String sExpirado = CONF_NO;

        PasswordPolicy passwordPolicy = null;
        HashMap myProfileLocal = addHashMap(null, RESPUESTA, "0 - OK");
        String sUserUid = sUserUidParam;
        try {

            myConn.open(sUserUid, sUserPwd);

            // Extracción de dn
            String userDN = getUserDn(host, port, base, sUserUid);

            // Extraccion del mensaje de error, si lo hay
            passwordPolicy = myConn.getPasswordPolicy();

            // Si no hay errores, busco los atributos pedidos
            if (!(passwordPolicy.ppResponseHasError())) {
                myProfileLocal.putAll(myConn.searchAttr(sUserAttrListCons, userDN));
            }
            // Si hay error de password pero las credenciales son validas, se piden los atributos como administrador
            else if (!(passwordPolicy.hasInvalidCredentials())) {

                // Nueva conexion con el LDAP
                LdapAccess myConn2 = new LdapAccess(host, port, base);
                try {

                // Se abre la conexión con los parametros del administrador
                myConn2.open();

                // Se extraen los atributos a traves de la nueva conexion con los privilegios del administrador
                myProfileLocal.putAll(myConn2.searchAttr(sUserAttrListCons, userDN));

                } finally {
                // Se cierra la conexion con los privilegios del administrador
                finallyConexionLDAPCore(myConn2);
                }
            } // fin de else si

            // Comprobacion de credenciales de error
            if (passwordPolicy.hasInvalidCredentials())
                dn = CRED_ERR;
            else
                dn = userDN;

            // Contemplar informacion del usuario
            if (myProfileLocal != null) {
                if (myProfileLocal.get(UID) != null)
                    sUserUid = ((String[]) myProfileLocal.get(UID))[0];
                if (myProfileLocal.get(ACCESO) != null)
                    sAcceso = ((String[]) myProfileLocal.get(ACCESO))[0];
            } // fin de si

            // Chequeo de password expirada
            if (passwordPolicy.ppResponseHasError() && (passwordPolicy.getErrorCode() == PSSW_XPRED))
                sExpirado = CONF_SI;

            // Chequeo de cuenta bloqueada
            if (passwordPolicy.ppResponseHasError() && (passwordPolicy.getErrorCode() == LCKED_ACCNT)) {
                // Validacion Incorrecta
                printTrazas(Level.INFO, "Usuario bloqueado por agotar el numero maximo de intentos para logarse.");

                return addHashMap(myProfileLocal, RESPUESTA, "7 - Usuario bloqueado por agotar el numero maximo de intentos para logarse.");

            } // fin de si

            // Si pasword expirada, pero sin gracia
            if (CONF_SI.equals(sExpirado) && !(passwordPolicy.ppResponseHasGraceWarning())) {
                printTrazas(Level.INFO, "Usuario cuenta expirada y sin medidas de gracia.");
                return addHashMap(myProfileLocal, RESPUESTA, "6 - Usuario o password no validos..");
            } // fin de si caso de password expirada, pero sin gracia

            // Si la password es incorrecta
            if (CRED_ERR.equals(dn)) {
                // Validacion Incorrecta
                printTrazas(Level.INFO, "La password introducida no es valida.");

                return addHashMap(myProfileLocal, RESPUESTA, "6 - Usuario o password no validos.");
            } // fin de si

            // Si el usuario no esta autorizado
            if (!(STRING_SI.equalsIgnoreCase(sAcceso))) {
                // Usuario sin acceso
                printTrazas(Level.INFO, "Usuario sin acceso al servicio.");

                return addHashMap(myProfileLocal, RESPUESTA, "3 - Usuario sin acceso al servicio.");
            } // fin de si usuario no esta autorizado
        } // fin de try
        catch (MainException me) {

            printTrazas(Level.ERROR, "LDAPException " + sUserUid + " " + me.getCode() + " (" + me.getText() + ") "
                    + exceptionMessage(me));

            if ((me.getCode() == INV_CRED_ERR_LDAP) || (me.getCode() == INV_CRED_ERR_TORRETRA)) {
                return addHashMap(myProfileLocal, RESPUESTA, "6 - Usuario o password no validos.");
            } // fin de if

            // Error inesperado
            return addHashMap(myProfileLocal, RESPUESTA,
                    "5 - Se ha producido un error al acceder al servicio. Disculpe las molestias.");
        } // fin de catch
        catch (Exception e) {

            printTrazas(Level.ERROR, "LDAPException " + sUserUid + " " + e.getCause() + " " + exceptionMessage(e));

            // Error inesperado
            return addHashMap(myProfileLocal, RESPUESTA,
                    "5 - Se ha producido un error al acceder al servicio. Disculpe las molestias.");
        } // fin de catch

        if (passwordPolicy.ppResponseHasGraceWarning())
            sExpirado = CONF_SI;

        // Chequeo para saber si se ha excedido el plazo de tiempo para la caducidad de la password
        if (passwordPolicy.ppResponseHasTimeWarning() && (passwordPolicy.getTimeBeforeExpiration() != 0))
            sExpiracion = CONF_SI;

        // Si la password esta a punto de caducar o ha caducado
        if (!((CONF_NO.equals(sExpiracion)) && (CONF_NO.equals(sExpirado)))) {

            if (!(CRED_ERR.equals(dn))
                    && ((STRING_SI.equalsIgnoreCase(sAcceso)) || (passwordPolicy.ppResponseHasGraceWarning()))) {

                // Password a punto de caducar
                if (CONF_SI.equals(sExpiracion)) {
                    printTrazas(Level.ERROR, "LDAPConect " + sUserUid + " - Usuario con passord a punto de caducar.");

                    addHashMap(myProfileLocal, RESPUESTA, "8 - Usuario con password a punto de caducar");
                    addHashMap(myProfileLocal, "SegundosCaducidad", String.valueOf(passwordPolicy.getTimeBeforeExpiration()));
                } // fin de si

                // Password caducada
                if (CONF_SI.equals(sExpirado)) {
                    printTrazas(Level.ERROR, "LDAPConect " + sUserUid + " NO - Usuario con password caducada.");

                    addHashMap(myProfileLocal, RESPUESTA, "9 - Usuario con password caducada");

                    addHashMap(myProfileLocal, "MedidasGracia", String.valueOf(passwordPolicy.getGraceAuthNsRemaining()));
                } // fin de si
            } // fin de si true
            else {
                // Validacion Incorrecta
                printTrazas(Level.INFO, "LDAPException " + sUserUid + " - Error de acceso no contemplado.");
            } // fin de si false
        } // fin si

        // Devolver respuesta
        return myProfileLocal;

    } // fin checkPasswordPolicyWithUsrParam

    /**
     * Returns "OK"; "ERROR:" followed by the connection's error text when the modify reports
     * "PPError"; or a bare "ERROR:" for any exception, including empty passwords, whose messages
     * are only traced at DEBUG.
     */
    public String cambioPassword(String usuario, String passwordold, String passwordnew, String host, Integer port, String base) {

        // Conexión con Servidor LDAP
        LdapAccess myConn = null;

        String sResultado = "ERROR:";

        try {

            if ((passwordold == null) || (passwordold.isEmpty())) {
                throw new Exception("No se ha introducido la password antigua.");
            } // fin de si

            if ((passwordnew == null) || (passwordnew.isEmpty())) {
                throw new Exception("No se ha introducido la password nueva.");
            } // fin de si

            myConn = new LdapAccess(host, port, base);

            // Establecer LOGGER referenciado externamente
            if (LOGGER != null)
                myConn.setLogger(LOGGER);

            // Pasar campos a myConn
            myConn.setCampos(_campos);
            // Binding with the old password first means a wrong old password fails here, before
            // any change is attempted.
            myConn.open(usuario, passwordold);

            String userDN = getUserDn(host, port, base, usuario);

            printTrazas(Level.INFO,
                    "DS_HOST: " + host + ", DS_PORT: " + port + ", DS_BASE: " + base);

            // Nuevos valores de los atributos
            Hashtable sListaAttrib = new Hashtable();
            sListaAttrib.put("userpassword", passwordnew);

            // Cambiar atributos del usuario
            String resultadomodif = myConn.modify(userDN, sListaAttrib, passwordold);

            // Any result other than "PPError" is treated as success.
            if (!(resultadomodif.equals("PPError"))) {
                sResultado = "OK";
            } else {
                sResultado = "ERROR:" + myConn.getMensajeErrorType();

            } // fin de else si

        } // fin de try
        catch (Exception e) {
            // error de conexion
            printTrazas(Level.DEBUG, "Error al realizar el cambio de password." + e.toString());
            e.printStackTrace();
        } // fin de catch
        finally {
            // Cierre de la conexione establecida con LDAP
            finallyConexionLDAPCore(myConn);
        } // fin de finally

        return sResultado;
    }// Fin de cambioPassword

    /**
     * Looks up the DN over its own administrator connection, which is always closed. Any failure
     * becomes MainException 1112, which the policy checks turn into response 5.
     */
    private String getUserDn(String host, Integer port, String base, String userUid) throws MainException {

        String dn = "";
        LdapAccess myConn = null;
        try {

            // Conexion con los parametros del administrador
            myConn = new LdapAccess(host, port, base);
            myConn.open();

            // Se extrae el dn del usuario
            dn = myConn.getUserDn(userUid);
        }
        catch (Exception e) {
            printTrazas(Level.ERROR, "Error al abrir LdapAcces en getUserDn. Exception" + exceptionMessage(e));
            // Excepcion al obtener dn para mandarlo a LDAP
            throw new MainException(CODE_EXC_GETUSERDN, "getUserDn: " + e.toString());
        }
        finally {
            finallyConexionLDAPCore(myConn);
        } // fin finally

        return dn;

    }// Fin de getUserDn

    /**
     * Creates the map when it is null; otherwise it mutates and returns the same map. An existing
     * key is overwritten.
     */
    private HashMap addHashMap(HashMap map, String clave, String texto) {

        if (map == null)
            map = new HashMap();

        map.put(clave, texto);

        return map;
    } // fin de addHashMap

    public static String exceptionMessage(Exception e) {
        return ((e == null) || (e.getMessage() == null)) ? DES_EXP_NULO : e.getMessage();
    } // fin de exceptionMessage

    /**
     * Close failures are swallowed and printed to standard output with a method name, so callers
     * can use this in finally blocks without masking an earlier exception.
     */
    public static void finallyConexionLDAPCore(LdapAccess myConn) {

        try {

            if (myConn != null) {
                myConn.close();
            } // fin de IF

        } // fin de try
        catch (Exception e) {

            // Stack index 0 is getStackTrace and index 1 is this method, so index 2 names the
            // caller whose connection was being closed.
            final String metodo = ((Thread.currentThread() != null) && (Thread.currentThread().getStackTrace() != null)
                    && (Thread.currentThread().getStackTrace().length >= 2)) ? ((Thread.currentThread().getStackTrace()[2] != null)
                            ? Thread.currentThread().getStackTrace()[2].getMethodName()
                            : null)
                            : null;

            System.out.println("Exception. Error al cerrar la conexi\u00ef\u00bf\u0153n con LDAP (" + metodo + ").");
        }

        return;

    }

    private String[] mergeAtributos(String[] attribusrLdap) {

        String[] sUserAttrListConst = { UID, OU };
        List base = new ArrayList<>(Arrays.asList(sUserAttrListConst));

        base.addAll(Arrays.asList(attribusrLdap));
        return (String[]) base.toArray(new String[0]);

    }
} // fin de class
