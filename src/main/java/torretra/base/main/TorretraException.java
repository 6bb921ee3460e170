package torretra.base.main;

public class TorretraException extends MainException
{
	/** Indica cual es el nombre del módulo de error. */
	private String _module = "SERVLET";

	/**
	* Constructor rápido de excepción.
	* @param iCode Código.
	* @param myText   Descripción.
	*/
	public TorretraException(int iCode, String myText)
	{
		super(iCode, myText);
		setModule(_module);
	}

	/**
	* Constructor rápido de excepción.
	* @param myModule Nombre de módulo.
	* @param iCode   Código.
	* @param myText  Descripción.
	*/
	public TorretraException(String myModule, int iCode, String myText)
	{
		super(myModule, iCode, myText);
	}

}
