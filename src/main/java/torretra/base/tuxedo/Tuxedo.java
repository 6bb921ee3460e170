package torretra.base.tuxedo;

public class Tuxedo
{

	/** Namespace de propiedades para acceso al datasource Tuxedo */
	public static final String N_DATASOURCE = "tuxedo.datasource";
	/** Namespace de propiedades para acceso a la conexion Tuxedo */
	public static final String N_CONNECTION = "tuxedo.connection";

	/** Type codes for the callSET/callGET methods of TuxedoAccess. */
	public static final int STRING = 0;

	public static final int INTEGER = 1;

	public static final int FLOAT = 2;

	public static final int LONG = 3;

}
