package torretra.base.ldap;

/**
 * Constantes para Ldap.
 * 
 */

/**
 * Tipos de Excepciones: 11xx
 */

public class Ldap {
	/* Codigos de Excepciones */
	/**
	 * El usuario no existe en la base LDAP
	 */
	public static final int USER_NOT_EXIST = 1120;
	/**
	 * El nombre del usuario no puede ser null
	 */
	public static final int USER_IS_NULL = 1124;
	/**
	 * El filtro ha devuelto mas de un resultado
	 */
	public static final int TOO_MUCH_RESULT = 1125;

	/* configurables en el fichero properties de la clase */
	/**
	 * Nombre del tag indicando el puerto del servidor LDAP en el Properties
	 */
	public static final String N_PORT = "Ldap.port";
	/**
	 * Nombre del tag para el host del servidor LDAP en el Properties
	 */
	public static final String N_HOST = "Ldap.host";
	/**
	 * Nombre del tag para el nombre del usuario LDAP en el Properties
	 */
	public static final String N_USER = "Ldap.user";
	/**
	 * Nombre del tag para el password del usuario LDAP en el Properties
	 */
	public static final String N_PWD = "Ldap.password";
	/**
	 * Nombre del tag para el nombre base en el Properties
	 */
	public static final String N_BASEDN = "Ldap.basedn";
	/**
	 * Nombre del tag para el atributo de acceso (SI o NO) del usuario en el Properties
	 */
	public static final String N_ACCESS = "Ldap.access";

} // Fin de Ldap.java
