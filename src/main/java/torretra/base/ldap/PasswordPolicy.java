/*
 * Performs one LDAP v3 bind that carries a password policy request control, then turns the
 * server's reply into warnings and errors that callers can query. The constructor builds the
 * constraints and calls getBindInfo. getBindInfo binds and then calls checkResponse when the bind
 * succeeds or fails with invalid credentials; any other bind failure propagates out of the
 * constructor. checkResponse hands each response control to the inner LDAPPasswordPolicyResponse,
 * which decodes the BER value into seconds before expiry, remaining grace binds and an error code.
 * The public getters read that decoded object, the invalid-credentials flag and a text table for
 * the error code.
 */
package torretra.base.ldap;

import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPConstraints;
import com.novell.ldap.LDAPControl;
import com.novell.ldap.LDAPException;
import com.novell.ldap.asn1.ASN1Enumerated;
import com.novell.ldap.asn1.ASN1Identifier;
import com.novell.ldap.asn1.ASN1Integer;
import com.novell.ldap.asn1.ASN1Object;
import com.novell.ldap.asn1.ASN1OctetString;
import com.novell.ldap.asn1.ASN1Sequence;
import com.novell.ldap.asn1.ASN1Tagged;
import com.novell.ldap.asn1.LBERDecoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Each instance holds the outcome of exactly one bind, performed in its constructor; nothing here
 * rebinds or clears the decoded state.
 */
public class PasswordPolicy {

    ////////////
    // ATTRIBUTES
    ////////////
    private LDAPConstraints constraints;

    /**
     * Stays null until a response control is decoded. Without one the getters below answer as
     * for an empty control: no warning, no error, and -1 for the values.
     */
    private LDAPPasswordPolicyResponse ldapPasswordPolicyResponse;

    /**
     * Set only when the bind fails with INV_CRED_ERR, so a wrong password still leaves an object
     * whose policy data can be read.
     */
    private boolean hasInvalidAuthError = false;

    /**
     * Sent as the OID of a non-critical request control with no value, so a server that ignores it
     * still processes the bind.
     */
    static public final String CTRL_OID = "1.3.6.1.4.1.42.2.27.8.5.1" ;

    static public final int LDAP_V = 3 ;

    /**
     * The LDAP bind result code for invalid credentials; it is the one bind failure that
     * getBindInfo absorbs instead of rethrowing.
     */
    static public final int INV_CRED_ERR = 49 ;


    public PasswordPolicy( LDAPConnection lc, String DN, String sUserPwd ) throws LDAPException {

        // Create the control to be attached to the bind request
        LDAPControl control = new LDAPControl(CTRL_OID, false, null);

        // Create constraints and add the LDAPControl
        constraints = new LDAPConstraints() ;
        // The control only reaches the server because these constraints are passed to bind in
        // getBindInfo.
        constraints.setControls(control);

        // Runs the bind immediately, so constructing the object performs network I/O and may throw
        // LDAPException.
        getBindInfo(lc, DN, sUserPwd);

    }

    private void getBindInfo( LDAPConnection lc, String DN, String sUserPwd ) throws LDAPException {

        try {
            // Password bytes are UTF-8, as the directory stores them.
            lc.bind( LDAP_V, DN, sUserPwd.getBytes(StandardCharsets.UTF_8), constraints);
            checkResponse(lc);
        }

        catch ( LDAPException e ) {
            // Every result code other than invalid credentials propagates, and checkResponse is
            // skipped, so the caller never gets an object for those failures.
            if ( e.getResultCode() != INV_CRED_ERR ) {
                throw e;
            } else {
                hasInvalidAuthError = true;

                // Response controls are still read after a rejected bind, letting a caller learn,
                // for example, that the account is locked as well as that the credentials were
                // wrong.
                checkResponse(lc) ;
            }
        }

    }

    private void checkResponse( LDAPConnection lc )
    {
        // These are the controls from the most recent operation on lc, which is the bind just
        // made.
        LDAPControl[] response = lc.getResponseControls();

        if ( response != null )
        {
            for ( int i= 0 ; i < response.length ; i++ )
            {

                try
                {
                    // Each successful decode overwrites the field, so with several controls the
                    // last decodable one wins; the control's OID is not checked before decoding.
                    ldapPasswordPolicyResponse = new LDAPPasswordPolicyResponse(
                            response[i].getID() ,
                            response[i].isCritical(),
                            response[i].getValue() );
                }

                catch( IOException e )
                {
                    // Only IOException is caught; a decode failure leaves any earlier result in
                    // place, and other exceptions from decoding propagate.
                    System.err.println( e.getMessage() ) ;
                }
            }
        }
    }

    ///////////////////
    //  INNER CLASS - LDAPPasswordPolicyResponse

    private class LDAPPasswordPolicyResponse extends LDAPControl
    {

        /**
         * A value of -1 means the server sent no such value; the matching has... flag below
         * records whether one arrived.
         */
        public int timeBeforeExpiration = -1;
        
        public int graceAuthNsRemaining = -1;
        
        public int error = -1;
        
        public boolean hasTimeBeforeExpirationWarning = false;
        
        public boolean hasGraceBindsWarning = false;
        
        public boolean hasError = false;


        /**
         *
         * @param oid       Control's oid
         * @param critical  true if server must be able to parse, false otherwise
         * @param values    encoded value of the response control
         */
        public LDAPPasswordPolicyResponse( String oid, boolean critical, byte[] values) throws IOException
        {
            // The raw bytes are kept by the base control and also decoded below; a value that is
            // not a SEQUENCE makes the constructor throw IOException.
            super( oid, critical, values ) ;

            LBERDecoder decoder = new LBERDecoder() ;
            if (decoder == null)
            {
                throw new IOException( "Unable to create initial decoder object." ) ;
            }

            ASN1Object asnObj = decoder.decode( values ) ;

            if ( asnObj != null && asnObj instanceof ASN1Sequence )
            {
                // An empty sequence is valid and leaves all fields at their defaults: no warning,
                // no error.
                if ( ((ASN1Sequence)asnObj).size() > 0 )
                {
                    for( int j= 0; j< ((ASN1Sequence)asnObj).size(); j++ )
                    {
                        ASN1Object asn1Element = ((ASN1Sequence)asnObj).get(j);
                        // Every element must be context-tagged: tag 0 holds a warning and tag 1
                        // holds an error, and any other tag fails the whole decode.
                        if ( asn1Element == null || !(asn1Element instanceof ASN1Tagged) )
                        {
                            throw new IOException( "Decoding error (Untagged element)" ) ;
                        }

                        ASN1Tagged taggedElement = (ASN1Tagged) asn1Element ;
                        ASN1Identifier taggedElementIdentifier = taggedElement.getIdentifier() ;

                        ASN1Object taggedValue = taggedElement.taggedValue() ;

                        if ( taggedElementIdentifier.getTag() == 0 )
                        {
                            // The warning's content is decoded a second time, because it wraps
                            // another tagged element whose own tag picks the warning kind.
                            byte[] taggedContent = ((ASN1OctetString) taggedValue).byteValue();

                            LBERDecoder wdecoder = new LBERDecoder();
                            ASN1Object warningElement = wdecoder.decode(taggedContent);
                            ASN1Identifier warningElementIdentifier = warningElement.getIdentifier();

                            int warningTag = warningElementIdentifier.getTag();

                            ASN1Tagged taggedSubElement = (ASN1Tagged) warningElement;
                            ASN1Object taggedSubElementValue = taggedSubElement.taggedValue();
                            byte[] warnByte = ((ASN1OctetString) taggedSubElementValue).byteValue();

                            // The integer is rebuilt from the inner content bytes and their
                            // length, so the tag byte is not read again.
                            ASN1Integer asn1WarningInt = new ASN1Integer(new LBERDecoder(), new ByteArrayInputStream(warnByte), warnByte.length);

                            if(warningTag == 0)
                            {
                                timeBeforeExpiration = asn1WarningInt.intValue();

                                hasTimeBeforeExpirationWarning = true;
                            }

                            else if(warningTag == 1)
                            {

                                graceAuthNsRemaining = asn1WarningInt.intValue();

                                hasGraceBindsWarning = true;
                            }

                            else
                            {
                                throw new IOException( "Invalid tag for password policy warning");
                            }

                        }

                        else if ( taggedElementIdentifier.getTag() == 1 )
                        {

                            // read the error code if an error is present
                            byte[] errorByte = ((ASN1OctetString) taggedValue).byteValue();
                            // The error is an enumerated value built from the raw content bytes;
                            // the numbers it can take are the ones mapped in ppErrorText.
                            ASN1Enumerated asn1Error = new ASN1Enumerated( new LBERDecoder(), new ByteArrayInputStream( errorByte ), errorByte.length );

                            error = asn1Error.intValue();

                            hasError = true;
                        }
                        else
                        {
                            throw new IOException( "Decoding error (Invalid password policy element tag)" ) ;
                        }
                    }
                }
            }
            else
            {
                throw new IOException( "Decoding error (Expecting ASN1Sequence)." ) ;
            }
        }

        public void sethasTimeBeforeExpirationWarning() {
            hasTimeBeforeExpirationWarning = true;
        }

        public void setTimeBeforeExpiration( int seconds ) {
            timeBeforeExpiration = seconds;
        }

    }
    // INNER CLASS - LDAPPasswordPolicyResponse
    ///////////////////

    ///////////////////
    // DRIVER METHODS

    public int getErrorCode( )
    {
        // Each getter returns -1 when no response control was decoded, the same as when the
        // control lacked that value.
        return ldapPasswordPolicyResponse == null ? -1 : ldapPasswordPolicyResponse.error;
    }

    public int getTimeBeforeExpiration( )
    {
        return ldapPasswordPolicyResponse == null ? -1 : ldapPasswordPolicyResponse.timeBeforeExpiration;
    }

    public int getGraceAuthNsRemaining( )
    {
        return ldapPasswordPolicyResponse == null ? -1 : ldapPasswordPolicyResponse.graceAuthNsRemaining;
    }

    public boolean ppResponseHasTimeWarning( )
    {
        return ldapPasswordPolicyResponse != null && ldapPasswordPolicyResponse.hasTimeBeforeExpirationWarning;
    }

    public boolean ppResponseHasGraceWarning( )
    {
        // A grace warning counts only while the remaining count is non-zero; for example, a server
        // reply of 0 grace binds returns false even though hasGraceBindsWarning is true.
        return (ldapPasswordPolicyResponse != null && ldapPasswordPolicyResponse.hasGraceBindsWarning && (ldapPasswordPolicyResponse.graceAuthNsRemaining != 0));
    }

    public boolean ppResponseHasError( )
    {
        return ldapPasswordPolicyResponse != null && ldapPasswordPolicyResponse.hasError;
    }

    public boolean hasInvalidCredentials( )
    {
        return hasInvalidAuthError;
    }

    public String ppErrorText( ) {
        String errorText = new String();
        // Codes 0 to 8 have text; -1, which is returned when no error arrived, falls to the
        // default "Unknown error code".
        switch( getErrorCode() ) {

            case 0: errorText = "Password expired"; break;

            case 1: errorText = "Account locked"; break;

            case 2: errorText = "Password must be changed"; break;

            case 3: errorText = "Policy prevents password modification"; break;

            case 4: errorText = "Policy requires old password in order to change password"; break;

            case 5: errorText = "Password fails quality checks"; break;

            case 6: errorText = "Password is too short for policy"; break;

            case 7: errorText = "Password has been changed too recently"; break;

            case 8: errorText = "New password is in list of old passwords"; break;

            default: errorText = "Unknown error code"; break;

        }

        return errorText;
    }

    public void serHasTimeWarning( int seconds )
    {
        // Non-positive seconds are ignored, so serHasTimeWarning(0) changes nothing while
        // serHasTimeWarning(300) sets the flag and stores 300.
        if ( seconds > 0 )
        {
            // Needs a decoded response control first, because the field is dereferenced without a
            // null check.
            ldapPasswordPolicyResponse.sethasTimeBeforeExpirationWarning();
            ldapPasswordPolicyResponse.setTimeBeforeExpiration(seconds);
        }
    }

}
