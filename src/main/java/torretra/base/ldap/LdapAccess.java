/*
 * Wraps one Novell JLDAP connection to a directory subtree. The constructor only records host,
 * port and base DN, and no request works until open() or open(user, pwd) has connected. The
 * authenticated open turns a login into a DN with an anonymous uid search, runs a password-policy
 * check, binds, and then turns on referral following through LdapRebind. search() sends an
 * asynchronous subtree search and polls its queue for up to five seconds. It cuts the entries into
 * a page and turns each one into a Hashtable from lower-cased attribute name to String[], with the
 * DN stored under "dn"; getUserDn and getProfile are built on it. Writes go through insert, delete
 * and two modify variants, and close() drops both the connection and the cached user DN.
 */
package torretra.base.ldap;

import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPAttributeSet;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPConstraints;
import com.novell.ldap.LDAPControl;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPMessage;
import com.novell.ldap.LDAPModification;
import com.novell.ldap.LDAPReferralException;
import com.novell.ldap.LDAPResponse;
import com.novell.ldap.LDAPResponseQueue;
import com.novell.ldap.LDAPSearchConstraints;
import com.novell.ldap.LDAPSearchQueue;
import com.novell.ldap.LDAPSearchResult;
import com.novell.ldap.controls.LDAPSortControl;
import com.novell.ldap.controls.LDAPSortKey;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import torretra.base.main.MainException;

/**
 * Controls the LDAP base operations.
 * 
 */
public class LdapAccess {

    // Search fields. A filter that returns all objects.
    protected static final String SL_FILTER_DEFAULT = "(objectclass=*)"; //$NON-NLS-N$
    /**
     * Asking for "*" returns every user attribute; search() uses this array whenever the caller
     * passes null fields.
     */
    protected static final String[] SL_ALL_FIELDS = new String[]{"*"}; //$NON-NLS-N$
    // LDAP protocol version.
    protected static final int LDAP_PROTOCOL_VERSION = 3;


    // Connection limits.
    protected static final Integer LIMIT = new Integer(0);
    /**
     * Maximum number of referral hops the connection follows, set in open(user, pwd); LIMIT above
     * is stored there as the size-limit property.
     */
    protected static final Integer REFERRAL_LIMIT = new Integer(10);

    /**
     * Single connection shared by every request; null before open() and after close().
     */
    protected LDAPConnection _ldConn = null;
    protected String _baseDn = null;
    protected String _host = null;      // Host ldap.
    protected String _user = null;      // User bind.
    /**
     * Number of entries the server returned in the last search, counted before paging; -1 until a
     * search has run.
     */
    protected long _size = -1;          // Size of the last search.
    protected int _port = -1;           // Port ldap.    
    
    /**
     * Result of the password-policy check made in open(user, pwd); the anonymous open() never sets
     * it.
     */
    private PasswordPolicy _passwordPolicy;

    // Error message of the last failed password modification.

    private String mensajeErrorType = "";
    // Global parametrization
    public final long ASYNCH_SEARCH_TIMEOUT = 5000; // 5 seconds

    // error codes
    public static final int INV_PERM = 50;
    /**
     * OK is the LDAP success code; INV_PERM (50, insufficient access rights) is checked by the
     * password modify to report a wrong current password.
     */
    public static final int OK = 0;

    
    /* Debug attributes */
    
    /** 
     * The logger object.
     */
     static Logger LOGGER = null;

    /** 
     * Initialize the logger object
     * 
     * @param loggerName 
     * */
    public void setLogger(Logger loggerName){

        // LOGGER is static, so setting it on any instance changes the logging of every LdapAccess.
        LOGGER = loggerName;

    }
    /* ================================================== */

    /** 
     * The fields properties for messages.
     */
     protected static String _campos = null;

    /** 
     * Initialize the campos properties
     * 
     * @param myCampos 
     * */
    public void setCampos(String myCampos){

        // Static like LOGGER; printTrazas puts it in front of every message while it is non-null.
        _campos= myCampos;

    }
    /* ================================================== */


    /**
     * Trace method
     * 
     * @param level 
     * @param mensaje message to log
     * 
     */

    private void printTrazas(Level level, String mensaje) {            
        // Until setLogger has been called, traces go to standard output with no prefix.
        if (LOGGER==null)
            System.out.println(mensaje);

        else if(_campos == null)
            LOGGER.log(level,mensaje);            	
        else
            LOGGER.log(level, _campos + mensaje);            	
    }        
    
    /**
     * Creates an instance. Parameterizes host and port.
     *
     * @throws MainException
     */
    public LdapAccess(String myHost,int myPort,String myBaseDn) throws MainException {

    	// Only checks and stores the settings; no connection is made here, and the port is taken
    	// as given without a range check.
    	try {
    		_baseDn = myBaseDn;
    		// A base DN made only of blanks counts as empty, because it is the default search root
    		// for search() and getUserDn.
    		if (_baseDn == null || _baseDn.trim().length() == 0)
                throw new MainException(1117,"Base Dn can't be null or empty. Base Dn  must be initialized.");

            _host = myHost;

            if (_host == null || _host.trim().length() == 0)
                throw new MainException(1118,"Host can't be null. Host must be selected.");

            // Load port.
            _port = myPort;

        }
        catch (MainException e) {
            // MainException is rethrown as is so its own code (1117 or 1118) survives; any other
            // error becomes 1116.
            throw e;
        }
        catch(Throwable e) {
            throw new MainException(1116, "LdapAccessconfigure: " + e.toString());
        }
    }

    /**
     * Escapes the special characters of a value used inside a search filter.
     */
    private static String escapeFilterValue(String value) {
        // Each filter metacharacter becomes a backslash and two hex digits, so the login a*b
        // becomes a\2ab and is matched literally rather than as a wildcard.
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\5c"); break;
                case '*': sb.append("\\2a"); break;
                case '(': sb.append("\\28"); break;
                case ')': sb.append("\\29"); break;
                case '\0': sb.append("\\00"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Obtain de user DN from login
     *
     * @param myUser
     *
     * @throws MainException
     */
    public String getUserDn(String myUser) throws MainException {

        String myDn = null;

        try{

            Hashtable[] myHash = null;

            // A blank login is rejected before any network call.
            if (myUser == null || myUser.trim().length() == 0)
                throw new MainException(Ldap.USER_IS_NULL, "User is null.");

            String[] myFields = new String[] {"dn"};

            // Needs an already connected _ldConn; open(user, pwd) calls this right after connect
            // and before bind, so the lookup runs anonymously.
            if(_ldConn == null || !_ldConn.isConnected())
                throw new MainException(0, "No LdapConnection while getting userDN");

            // Subtree search from the base DN for a uid equal to the escaped login, asking only
            // for "dn"; getResult always adds the entry's DN under that key.
            myHash = search(_baseDn, "(uid= " + escapeFilterValue(myUser) + ")", myFields, null, 0, 0);

            if (myHash == null || myHash.length == 0)
                throw new MainException(Ldap.USER_NOT_EXIST, "Error, usuario no existe o credenciales incorrectas.");

            // Two or more entries with the same uid are refused instead of one being picked,
            // because the DN found here is the one used to bind.
            if (myHash.length > 1)
                throw new MainException(1121, "Entry duplicated.");

            String[] myDns = (String[]) myHash[0].get("dn");

            if (myDns == null)
                throw new MainException(1123, "Impossible recover DN for user " + myUser);

            // Each table value is a String[], and the DN is its single element.
            myDn = myDns[0];

        } 
        catch (MainException e) {
            throw e;
        } catch (Throwable e) {
            throw new MainException(1115, e.toString());
        }

        return myDn;

    }

    /**
     * Opens an LDAP connection. <B>Inicia la conexión ldap de forma anónima.</B>
     *
     * @throws MainException
     */
    public void open() throws MainException {
        try {
            // Create the connection.
            _ldConn = new LDAPConnection();
            // This variant never binds, so every later request runs with anonymous rights.
            _ldConn.connect(_host, _port);

            // The connection object itself is shown as "*" in the trace; toString supplies host,
            // port, user and base DN.
            printTrazas(Level.INFO,"open: Opening connection --> {" + toString() + "; ldapobj=" + "*" + "}");
        }

        catch (LDAPException e) {
            if (e.getResultCode() == LDAPException.REFERRAL)
                // referral anonymous bind exception.
                printTrazas(Level.INFO,"open: Cann't follow the referral  --> " + e.toString());

            // Close connection.
            close();

            // Any failure closes the connection first, so _ldConn is null afterwards; LDAP errors
            // keep their server result code, and the rest get 1020.
            throw new MainException(e.getResultCode(),e.toString());

        }
        catch (Throwable e) {
            // Close connection.
            close();

            throw new MainException(1020, e.toString());
        }
    }

    /**
     * Opens an LDAP connection. <B>Inicia la conexión ldap autenticada.</B>
     *
     * @param myUser
     * @param myPwd
     *
     * @throws MainException
     */
    public void open(String myUser, String myPwd) throws MainException {

    	// Stays -1 unless the bind response carries a control.
    	int tiempo=-1;

        try {
            // Create the connection.
            _ldConn = new LDAPConnection();
            _ldConn.connect(_host, _port);


            // If user is not filled, get user from user name.
            if (_user == null && myUser != null && myUser.trim().length() != 0)
            	_user = getUserDn(myUser);
            
            // The policy check is made with the DN and password before the real bind, and its
            // outcome decides whether the bind below happens.
            _passwordPolicy = new PasswordPolicy(_ldConn, _user, myPwd);

            // When the policy reports an error or invalid credentials, the bind is skipped without
            // an exception. The method still sets the constraints and returns, the connection
            // stays anonymous, and callers have to inspect getPasswordPolicy().
            if (!_passwordPolicy.ppResponseHasError() && !_passwordPolicy.hasInvalidCredentials()){
            	
                LDAPResponseQueue queue = null;
                // Asynchronous simple bind with protocol version 3 and the password as UTF-8
                // bytes; getResponse waits for the bind result.
                queue = _ldConn.bind(LDAP_PROTOCOL_VERSION, _user, myPwd.getBytes(StandardCharsets.UTF_8), queue);
                LDAPResponse rsp = (LDAPResponse) queue.getResponse();
                LDAPControl[] control=rsp.getControls();
                if (control!=null) {
                	// Only the first response control is read. Its value is parsed as decimal text
                	// and passed to the policy as a time warning, so a non-numeric value closes
                	// the connection and ends as MainException 1104.
                	String value = new String(control[0].getValue());
                	tiempo=Integer.parseInt(value);
                	_passwordPolicy.serHasTimeWarning(tiempo);
                }
            }

            // Set the connection constraints.
            LDAPConstraints   constr = _ldConn.getConstraints();
            // The constraints are read, changed and written back with setConstraints, and they
            // apply to later operations on this connection.
            constr.setProperty("LDAPException.SIZE_LIMIT_EXCEEDED", LIMIT);
            constr.setReferralFollowing(new Boolean(true));
            constr.setProperty("LDAPException.REFERRAL", new Boolean(true));
            // Referrals are followed automatically for up to REFERRAL_LIMIT (10) hops.
            constr.setHopLimit(REFERRAL_LIMIT);

            // Set the an rebind object to set the credentials ofmaster referrer.
            LdapRebind bind = new LdapRebind(_user, myPwd);
            // On each referred server the handler authenticates again with the same DN and
            // password.
            constr.setReferralHandler(bind);

            _ldConn.setConstraints(constr);

            printTrazas(Level.INFO,"open: Openned & Binded Connection --> {" + toString() + "; ldapobj=" + "*" + "}");
        }        
        
        catch (LDAPReferralException e) {
            // A referral failure is traced with its referral URLs and then handled like any other
            // LDAP error.
            printTrazas(Level.INFO,"open: Cann't follow the referral  --> " + e.getReferrals().toString());

            // Close connection.
            close();

            throw new MainException(e.getResultCode(), e.toString());
        }        
        
        catch (LDAPException e) {
            if (e.getResultCode() == LDAPException.REFERRAL)
                // referral anonymous bind exception.
                printTrazas(Level.INFO,"open: Cann't follow the referral  --> " + e.toString());

            // Close connection.
            close();
            
            throw new MainException(e.getResultCode(),e.toString());

        }
        
        catch (MainException e) {
            // Close connection.
            close();
            // A MainException from getUserDn, such as an unknown user, also closes the connection
            // before it propagates.
            throw e;
        }

        catch (Throwable e) {
            // Close connection.
            close();
            
            throw new MainException(1104,"open: " + e.toString());
        }
    }
    
    /**
     * Return a Hashtable of attributes filter by attributes and binded.
     *
     * @param Entry Dn
     * @param Attributes list to be return
     * @return Hashatable with LdapEntry
     *
     * @throws MainException
     */
    public Hashtable searchAttr(java.lang.String[] returnAttrs, java.lang.String userDN) throws MainException {

    	Hashtable htAttr = new Hashtable();

        try {
        	// Reads the one entry at userDN and needs an open connection. Unlike getResult,
        	// attribute names keep the server's case and no "dn" key is added.
        	LDAPEntry entry=_ldConn.read(userDN, returnAttrs);
        	LDAPAttributeSet findAttrs = entry.getAttributeSet();        	

            // Iterate the attributes.
            Iterator enumAttrs = findAttrs.iterator();

            // Obtiene todos los atributos.
            while (enumAttrs.hasNext()) {

                // Obtiene el atributo.
                LDAPAttribute anAttr = (LDAPAttribute)enumAttrs.next();

                // Obtiene su nombre.
                String attrName = anAttr.getName();

                // Obtiene el value del atributo.
                Enumeration eValues = anAttr.getStringValues();

                // Si tiene algún valor, rellena la tabla.
                int iSize = anAttr.size();
                String[] sValues;
                if (iSize > 0) {
                    // The value count comes from size(), and exactly that many strings are taken
                    // from the enumeration, in server order.
                    sValues = new String[iSize];

                    // Obtiene los valores.
                    for (int i = 0; i < iSize; i++)
                        sValues[i] = (String)eValues.nextElement();
                }

                // Si no incorpora los valores a la tabla como null.
                else sValues = null;

                // Inicializa su tabla.
                htAttr.put(attrName, sValues);
            }

        	return htAttr;
        	
        }
        catch (LDAPException e) {
            // Only LDAPException is translated, keeping the server result code; other runtime
            // errors propagate unchanged.
            throw new MainException(e.getResultCode(), "searchAttr(): " + e.toString());
        }        
    }
    
    /**
     * Performs an asynchronous LDAP search against ldap database.
     *
     * @param sDn
     * @param sFilter
     * @param sFields (with list)
     * @param sFieldsOrd (with list)
     * @param iMin
     * @param iMax
     *
     * @return Hashtable  User attributes.
     *
     * @throws MainException
     */
    public Hashtable[] search(String sDn, String sFilter, String[] sFields, String[] sFieldsOrd,
            long iMin, long iMax) throws MainException {

    	int  i;
    	/**
    	 * The limit of time to wait for an asynch. ldap search.
    	 */
    	long ASYNCH_SEARCH_TIMEOUT = 5000; // 5 seconds

    	// The page is the half-open range [iMin, iMax); a size of zero or less means every entry
    	// is returned from the start.
    	long iSize = iMax - iMin;
    	long inicio = iMin;

    	// Initializations.
        Hashtable[] htListResults = null;
        
        try{
        	
        	LDAPSearchQueue resQueue = null;
        	
        	LDAPSearchConstraints aSearchCons = new LDAPSearchConstraints();
            LDAPSortKey[] sortOrder = null;
            LDAPSortControl sortCtrl = null;
        	
            // Use default dn.
            if (sDn == null || sDn.trim().length() == 0)
            	sDn = _baseDn;

            // Use default search filter.
            if (sFilter == null || sFilter.trim().length() == 0)
            	sFilter = SL_FILTER_DEFAULT;

            // List all fields when no fields are specified.
            if (sFields == null) 
            	sFields = SL_ALL_FIELDS;
            
            // Set connection constraints
            aSearchCons = new LDAPSearchConstraints();
            // A maximum of 0 results puts no client-side limit on the number of entries.
            aSearchCons.setMaxResults(0); // Lectura sin limite.
            aSearchCons.setBatchSize(0);
            
            // Create server side sort control.
            if (sFieldsOrd != null && sFieldsOrd[0] != null) {
                
            	// Each sort field becomes an ascending server-side key. A leading "+" is stripped,
            	// which changes the caller's array in place, and only the first element is checked
            	// for null.
            	sortOrder = new LDAPSortKey[sFieldsOrd.length];
                for(i = 0; i < sFieldsOrd.length; i++){
                	
                    if (sFieldsOrd[i].startsWith("+")){
                    	
                        sFieldsOrd[i] = sFieldsOrd[i].substring(1);
                    }

                    LDAPSortKey sortKeys = new LDAPSortKey(sFieldsOrd[i]);
                    sortOrder[i] = sortKeys;
                }
                
                // The sort control is marked critical, so a server that cannot sort fails the
                // search instead of returning the entries unsorted.
                sortCtrl = new LDAPSortControl(sortOrder,  true);      

                aSearchCons.setControls(sortCtrl);
                // Subtree scope with attribute values included (typesOnly false); passing a null
                // queue lets the library create a new one.
                resQueue = _ldConn.search(sDn, LDAPConnection.SCOPE_SUB, sFilter, sFields, false, (LDAPSearchQueue)null, aSearchCons);
            }

            else resQueue = _ldConn.search(sDn, LDAPConnection.SCOPE_SUB, sFilter, sFields, false, (LDAPSearchQueue)null, aSearchCons);
            
            ArrayList<LDAPEntry> LDAPEntries = new ArrayList<LDAPEntry>();
			// The local five-second timeout used by the loop hides the instance field of the same
			// name and value.
			long startTime = System.currentTimeMillis();
			
			// Busy-polls the queue: a null message keeps the loop going, and the loop ends either
			// on the first non-entry message or when the timeout passes.
			while ((System.currentTimeMillis() - startTime) < ASYNCH_SEARCH_TIMEOUT){
				
				if (resQueue.isResponseReceived()) {
					
					LDAPMessage message = resQueue.getResponse();
	
					if (message == null)
							continue;
	
					// Only search-result entries are collected; the first other message, normally
					// the final search response, stops the collection.
					if (!(message instanceof LDAPSearchResult))
							break;
	
					else
							LDAPEntries.add(((LDAPSearchResult) message).getEntry());
					}
			}
            // timeout reached?				
            if ((System.currentTimeMillis() - startTime) >= ASYNCH_SEARCH_TIMEOUT)

            		throw new Exception ("Asynch. LDAP Search Timeout reached!!!");				


			// _size keeps the full count, so size() reports the total even when only a page is
			// returned.
			_size = LDAPEntries.size();

            // Calcula el número de objetos a devolver.
            if (iSize <= 0) { iSize = _size; inicio = 0; }
            else {
            	
                // Clamps the page to the entries left after the start. With 12 entries, iMin 10
                // and iMax 20, aux is 2, so entries 10 and 11 are returned. A start past the end
                // gives a negative size, the sublist call fails, and the error becomes code 1106.
                long aux = _size - inicio;
                if (aux < iSize) iSize = aux;
            }
            // If iSize corresponds a error.
            if (iSize > Integer.MAX_VALUE-1)
                throw new MainException(Ldap.TOO_MUCH_RESULT, "Execution problem. You can't get so much registers");

            // The page is copied into a new list whose length equals iSize, which matches the
            // array that getResultList allocates.
            htListResults = getResultList(new ArrayList<LDAPEntry>(LDAPEntries.subList((int)inicio, (int)(inicio + iSize))), (int)iSize);
            
        }
        catch(MainException e) {
            throw e;
            
        }
        catch(Throwable e) {
        	
            // Unexpected errors, the timeout among them, are printed and then reported as code
            // 1106.
            e.printStackTrace();
            throw new MainException(1106, e.toString());
        }

        return htListResults;
    }

    /**
     * Gets a user profile.
     *
     * @param myDn
     * @param myFields
     *
     * @throws MainException
     */
    public Hashtable getProfile(String myDn, String[] myFields) throws MainException {

        Hashtable htAttr = null;

    	try {
            Hashtable[] myHash = null;

            // A blank DN means the DN resolved by open(user, pwd). If that is null too, search()
            // falls back to the base DN.
            if (myDn == null || myDn.trim().length() == 0) myDn = _user;

            // The subtree search starts at the entry itself with the match-all filter, so any
            // entry below it is returned as well and causes the duplicate error.
            myHash = search(myDn, null, myFields, null, 0, 0);

            if (myHash == null || myHash.length == 0) 
            	throw new MainException(1119, "getProfile: '" + myDn + "'" + "entry not exit.");

            if (myHash.length > 1) 
            	throw new MainException(1122, "getProfile: Entry duplicated.");

            htAttr = myHash[0];
        }
        catch (MainException e) {
            throw e;
        }
        catch (Throwable e) {
            throw new MainException(1156, "getProfile: " + e.toString());
        }

        return htAttr;
    }
    
    /**
     * Creates a Hashtable[] from a list with the search results.
     *
     * @param res
     * @param iSize
     *
     * @return Hashtable with attributes
     *
     * @throws MainException
     */
    protected Hashtable[] getResultList(ArrayList<LDAPEntry> res, int iSize) throws MainException {
    	
        // The array length comes from iSize, not from res; search() passes a list of exactly that
        // size.
        Hashtable[] htListResults = new Hashtable[iSize];

        try {
            Hashtable htAttr = null;
            int i = 0;

            for (LDAPEntry temp: res) {
                // Obtiene el resultado (la tabla de atributos) para el candidato.
                htAttr = getResult(temp);

                // Añade a la tabla de resultados en el indice actual.
                htListResults[i] = htAttr;

                i++;
            }
        }
        catch (MainException e) {
            throw e;
        }        
        
        catch (Throwable e) {
            throw new MainException(1107, "getResultList: " + e.toString());
        }

        return htListResults;
    }

    /**
     * Creates a Hashtable with the dn and attributes of a search result entry.
     *
     * @param findEntry
     *
     * @return Hashtable with attributes
     *
     * @throws MainException
     */
    protected Hashtable getResult(LDAPEntry findEntry) throws MainException {

        Hashtable htAttr = new Hashtable();

        try {

            // The DN is stored first under "dn" as a one-element array.
            String[] sValues = new String[1];
            sValues[0] = findEntry.getDN();
            htAttr.put("dn", sValues);

        	// Attribute names are stored lower-cased, so lookups such as "uid" do not depend on
        	// how the server spells them.
        	LDAPAttributeSet findAttrs = findEntry.getAttributeSet();

            // Iterate the attributes.
            Iterator enumAttrs = findAttrs.iterator();

            // Obtiene todos los atributos.
            while (enumAttrs.hasNext()) {

                // Obtiene el atributo.
                LDAPAttribute anAttr = (LDAPAttribute)enumAttrs.next();

                // Obtiene su nombre.
                String attrName = anAttr.getName();

                // Obtiene el value del atributo.
                Enumeration eValues = anAttr.getStringValues();

                // Si tiene algún valor, rellena la tabla.
                int iSize = anAttr.size();
                if (iSize > 0) {
                    // A new array is made for each attribute, so the DN array already stored in
                    // the table is never overwritten through sValues.
                    sValues = new String[iSize];

                    // Obtiene los valores.
                    for (int i = 0; i < iSize; i++)
                        sValues[i] = (String)eValues.nextElement();
                }

                // Si no incorpora los valores a la tabla como null.
                else sValues = null;

                // Inicializa su tabla.
                htAttr.put(attrName.toLowerCase(), sValues);
            }

            return htAttr;

        }

        catch (Throwable e) {
            // Every failure is wrapped as 1108, and getResultList rethrows it unchanged.
            throw new MainException(1108, "getResult: " + e.toString());
        }

  }

    /**
     * Comprueba si un atributo está entre los campos solicitados.
     *
     * @param sFields Campos solicitados; null solicita todos.
     * @param attrName Nombre del atributo.
     *
     * @return true si el atributo ha sido solicitado.
     */
    protected boolean isAttributeRequest(String[] sFields, String attrName) {

        // A null field list means every attribute was requested, so the method returns true.
        // Otherwise names are compared ignoring case, and the scan stops at the first match.
        boolean isEqual = false;

        // Busca por similitud.
        if (sFields == null) return !isEqual;

        // Compara con todas la propiedades de busqueda.
        for (int i = 0; i < sFields.length; i++)

            // Si encontro salir.
            if (sFields[i].equalsIgnoreCase(attrName)) { isEqual = true; break; }

        // Devuelve el resultado de la consulta.
        return isEqual;

    }

    /**
     * Inserts a user.
     *
     * @param sDn
     * @param htListAttr
     *
     * @throws MainException
     */
    public void insert(String sDn, Hashtable htListAttr) throws MainException {

        try {

        	LDAPAttributeSet ldAttrs = new LDAPAttributeSet();

            // Each key becomes one attribute whose value must be a String[]; any other value type
            // fails the cast and is reported as 1109.
            Enumeration eAttrs = htListAttr.keys();
            String sKey = new String();

            while (eAttrs.hasMoreElements()) {

                sKey = (String)eAttrs.nextElement();
                String[] sValues = (String[])htListAttr.get(sKey);
                ldAttrs.add(new LDAPAttribute(sKey, sValues));
            }

            // The whole entry is added in one request, and server errors such as an existing DN
            // keep their LDAP result code.
            LDAPEntry myEntry = new LDAPEntry(sDn, ldAttrs);
            _ldConn.add(myEntry);
            
        }
        
        catch (LDAPException e) {
        	
            throw new MainException(e.getResultCode(), "insert: " + e.toString());
        }
        
        catch (Throwable e) {
        	
            throw new MainException(1109, "insert: " + e.toString());
        }

    }

    /**
     * Deletes a user or objeto using the dn.
     *
     * @param sDn
     *
     * @throws MainException
     */
    public void delete(String sDn) throws MainException {
    	
        try {
        	
            // Removes only the entry named by the DN; if the server refuses, its result code is
            // passed on.
            _ldConn.delete(sDn);
            
        }
        
        catch (LDAPException e) {
        	
            throw new MainException(e.getResultCode(), "delete: " + e.toString());
        }
        
        catch (Throwable e) {
        	
            throw new MainException(1110, "delete: " + e.toString());
        }
    }

    /**
     * Modifies attributes on the entry.
     *
     * @param sDn
     * @param htListAttr
     * @param sUserPwd
     *
     * @throws MainException
     */
    public String modify(String sDn, Hashtable htListAttr, String sUserPwd) throws MainException { 
   	
    	// Returns "" when every attribute was replaced, "PPError" (with the detail in
    	// getMensajeErrorType()) when the server rejects a change, or the result-code text when
    	// the library throws.
    	String mensajeError = "";
    	boolean bOk = false;
    	LDAPResponseQueue messageQueue = null;
 
        try {

            String     sKey = null;
            String sValues  = null;
       	
            // Values here are single Strings, unlike the String[] that the other modify, insert
            // and getResult use.
            Enumeration eListAttr = htListAttr.keys();

            while (eListAttr.hasMoreElements()) {
      	
                sValues  = null;
                bOk    = false;
                sKey   = (String)eListAttr.nextElement();                
                sValues = (String)htListAttr.get(sKey);                
                LDAPModification addMember;
                LDAPAttribute attribute = new LDAPAttribute(sKey, sValues);
                // Each key is sent as a separate REPLACE request, so keys applied earlier stay
                // changed when a later one fails.
                addMember = new LDAPModification(LDAPModification.REPLACE, attribute);
             
                try {

                    // The queue from the previous key is passed back in and reused for every
                    // request of this call.
                    messageQueue = _ldConn.modify(sDn, addMember, messageQueue);

                    LDAPMessage message;
                    long startTime = System.currentTimeMillis();

                    // Polls until this request's response arrives or the five-second instance
                    // timeout passes.
                    while ( (System.currentTimeMillis() - startTime) < ASYNCH_SEARCH_TIMEOUT){

                        if (messageQueue.isResponseReceived()) {

                                message = messageQueue.getResponse();

                                if (message == null)
                                        continue;

                                String errorMessage = ((LDAPResponse)message).getErrorMessage();

                                if (((LDAPResponse)message).getResultCode() != LDAPException.SUCCESS){

                                    // A failure code ends the whole method at once. Code 50 gets a
                                    // fixed message asking for the correct current password, and
                                    // any other code keeps the server's text.
                                    if (((LDAPResponse)message).getResultCode() == INV_PERM) {

                                        mensajeErrorType = "Debe indicar su contraseña actual. La contraseña introducida no es correcta";
                                        return "PPError";
                                    } else {

                                        mensajeErrorType = errorMessage;
                                        return "PPError";
                                    }
                                }

                                // When the password itself changes, the new value replaces
                                // sUserPwd, so the policy check below uses the current password;
                                // the key must be exactly lowercase "userpassword".
                                if(sKey.equals("userpassword"))
                                    sUserPwd = sValues;

                                bOk = true;
                                break;
                        }
                    }


                    // timeout reached?				
                    if (!bOk && (System.currentTimeMillis() - startTime) >= ASYNCH_SEARCH_TIMEOUT)

                                    throw new Exception ("Asynch. LDAP Search Timeout reached!!!");

                    // A password-policy check runs after each successful change, with the entry DN
                    // and the current password; its errors are only traced, not returned.
                    PasswordPolicy pp = new PasswordPolicy(_ldConn, sDn, sUserPwd);
                            
                    if(pp.ppResponseHasError() ){
                                
                        printTrazas(Level.INFO,"ErrorLdap: " + pp.ppErrorText());
                    }
                }
                catch (LDAPException e) {
                	// Library exceptions return their result-code text instead of throwing, and
                	// one specific text is mapped to the code "ClaveEnHistorico".
                	mensajeError = e.resultCodeToString();
                	if (mensajeError.equals("Se ha encontrado una nueva contrase" + "Ã±" + "a en el historial de contrase" + "Ã±" + "as del usuario")){
                		mensajeError = "ClaveEnHistorico";
                	}

                	return mensajeError;                	
                }
            }
    	
        	return mensajeError;   	
        	
        }        
        
        catch (Throwable e) {
            throw new MainException(1112, "modify: " + e.toString());
        }
        finally{
            // Every exit, on success or error, disconnects the shared connection, so callers need
            // open() again before any other request; _ldConn itself is not set to null.
            if (_ldConn != null ) {
                    try {
                    _ldConn.disconnect();
                    } catch (LDAPException e) {

                           printTrazas(Level.INFO,"LDAPException: Fallo al desconectar de ldap.");
                    }
            }
        }
    }
    
    /**
     * Modifies attributes on the entry.
     *
     * @param sDn
     * @param htListAttr
     * @param iTypeMod
     *
     * @throws MainException
     */
    public void modify(String sDn, Hashtable htListAttr, int iTypeMod) throws MainException {

        try {
        	
            String     sKey = null;
            String[] sValues  = null;
            Enumeration eListAttr = htListAttr.keys();
            
            // Keys are applied one request at a time in Hashtable order, and a failure leaves
            // earlier changes in place.
            while (eListAttr.hasMoreElements()) {
            	
                sValues  = null;
                LDAPModification mods  = null;
                sKey   = (String)eListAttr.nextElement();
                sValues = (String[])htListAttr.get(sKey);
                
                // iTypeMod chooses the operation for every key: 0 replaces, 1 and 4 add, 2 deletes
                // the given values and 3 deletes the whole attribute. For 0, 1, 2 and 4, a null
                // value array deletes the whole attribute instead.
                switch (iTypeMod) {
                // Replace
                case 0:
                    if (sValues != null) {
                    	
                        mods = new LDAPModification(LDAPModification.REPLACE, new LDAPAttribute(sKey, sValues));
                        try {
                            _ldConn.modify(sDn, mods);
                        }
                        catch (LDAPException e) {
                        	
                            // If the replace is rejected for any reason, the same values are tried
                            // as an add, and only the add's error is reported, as modify1.
                            mods = new LDAPModification(LDAPModification.ADD, new LDAPAttribute(sKey, sValues));
                            try {
                                _ldConn.modify(sDn, mods);
                            }
                            catch (LDAPException ex) {
                            	
                                throw new MainException(ex.getResultCode(), "modify1: " + ex.toString());
                            }
                        }
                    }
                    else {
                    	
                        mods = new LDAPModification(LDAPModification.DELETE, new LDAPAttribute(sKey));
                        try {
                            _ldConn.modify(sDn, mods);
                        }
                        catch (LDAPException e) {
                        	
                            throw new MainException(e.getResultCode(), "modify2: " + e.toString());
                        }
                    }
                    break;
                    // ADD.
                case 1:
                    if (sValues != null) {
                    	
                        mods = new LDAPModification(LDAPModification.ADD, new LDAPAttribute(sKey, sValues));
                        try {
                            _ldConn.modify(sDn, mods);
                        }                        
                        catch (LDAPException e) {
                        	
                            throw new MainException(e.getResultCode(), "modify: " + e.toString());
                        }
                    }
                    else {
                    	
                        mods = new LDAPModification(LDAPModification.DELETE, new LDAPAttribute(sKey));
                        try {
                            _ldConn.modify(sDn, mods);
                        }                        
                        catch (LDAPException e) {
                        	
                            throw new MainException(e.getResultCode(), "modify: " + e.toString());
                        }
                    }
                    break;
                    // Delete.
                case 2:
                    if (sValues != null) {
                    	
                        mods = new LDAPModification(LDAPModification.DELETE, new LDAPAttribute(sKey, sValues));
                        try {
                            _ldConn.modify(sDn, mods);
                        }                        
                        catch (LDAPException e) {
                        	
                            throw new MainException(e.getResultCode(), "modify: " + e.toString());
                        }
                    }
                    else {
                    	
                        mods = new LDAPModification(LDAPModification.DELETE,  new LDAPAttribute(sKey));
                        try {
                            _ldConn.modify(sDn, mods);
                        }                        
                        catch (LDAPException e) {
                        	
                            throw new MainException(e.getResultCode(), "modify: " + e.toString());
                        }
                    }
                    break;
                    // Delete all.
                case 3:
                    mods = new LDAPModification(LDAPModification.DELETE,  new LDAPAttribute(sKey));
                    try {
                        _ldConn.modify(sDn, mods);
                    }                    
                    catch (LDAPException e) {
                    	
                        throw new MainException(e.getResultCode(), "modify: " + e.toString());
                    }
                    break;
                    // More.
                case 4:
                    if (sValues != null) {
                    	
                        mods = new LDAPModification(LDAPModification.ADD,  new LDAPAttribute(sKey, sValues));
                        try {
                            _ldConn.modify(sDn, mods);
                        }                        
                        catch (LDAPException e) {
                        	
                            throw new MainException(e.getResultCode(), "modify: " + e.toString());
                        }
                    }
                    else {
                    	
                        mods = new LDAPModification(LDAPModification.DELETE,  new LDAPAttribute(sKey));
                        try {
                            _ldConn.modify(sDn, mods);
                        }                        
                        catch (LDAPException e) {
                        	
                            throw new MainException(e.getResultCode(), "modify: " + e.toString());
                        }
                    }
                    break;
                default:
                    // Reached once per key, so an empty table with an invalid type raises no
                    // error.
                    throw new MainException(1111, "modify: error in selection");
                }
            }
        }
        
        catch (MainException e) {
        	
            throw e;
        }
        
        catch (Throwable e) {
        	
            throw new MainException(1112, "modify: " + e.toString());
        }
    }
    
    /**
     * Close a ldap connection.
     *
     * @throws MainException
     */
    @Override
    public void finalize() throws Throwable {

        // close() already swallows disconnect errors; the finally block clears the connection and
        // still runs the superclass finalizer.
        try {
            close();
        }
        
        catch (MainException e) {
        	
            throw e;
        }
        
        finally {
        	
            _ldConn = null;

            try {
                super.finalize();
            }
            
            catch (Throwable e) {
            	
                throw new MainException(1113, "finalize: " + e.toString());
            }
        }
    }

    /**
     * Gets the basic information about access point.
     */
    @Override
    public String toString() {

        // The password is never part of this text, which open() and close() write to the trace.
        String sInfo = "host= " + _host + "; port= " + _port + "; user= " + _user + "; basedn= " + _baseDn;

        return sInfo;
    }

    /**
     * Gets the user dn login.
     */
    public String getUserDn() {
    	
        // DN resolved by open(user, pwd); null before that and after close().
        return _user;
    }

    /**
     * Gets the last search size.
     */
    public long size() {
    	
        // Total entries of the last search, not the size of the page returned.
        return _size;
    }
    
    /**
     * Gets the error message text.
     */
    public String getMensajeErrorType() {
    	
        // Set only when modify(sDn, table, pwd) returns "PPError", and the text stays until the
        // next such failure.
        return mensajeErrorType;
    }   
    
    /**
     * Disconnects if a connection exists and swallows any error. The finally block always clears
     * _ldConn and _user, so the next open starts fresh.
     */
    public void close() throws MainException {

        try {

            if (_ldConn != null) {

                _ldConn.disconnect();

                printTrazas(Level.INFO,"close: Closing connection --> {" + toString() + "; ldapobj=" + "*" + "}");
            }
        }

        catch (Throwable e) {
            _ldConn = null;
        }

        finally {
            _ldConn = null;
            // The next open looks up the DN of its own login.
            _user = null;
        }
    }

    /**
     * False before open() and after close(); otherwise it asks the library, which also reports
     * false after modify(sDn, table, pwd) has disconnected.
     */
    public boolean isConnected() {

        if(_ldConn == null) return false;

        return _ldConn.isConnected();
    }
    
    /**
     * Null until an authenticated open; after open(user, pwd), callers check it to learn whether
     * the bind was skipped.
     */
    public PasswordPolicy getPasswordPolicy(){
        
        return _passwordPolicy;
    }
}
