package torretra.base.main;

public class MainException extends Exception
{
	/** Indica cual es el nombre del módulo de error. */
	private String _module = "BASE";
	/** Indica el código de error. */
	private int    _code   = -1;
	/** Indica el mensaje de error. */
	private String _text   = null;

	/**
	* Constructor rápido de excepción.
	* @param iCode Código.
	* @param myText Descripción.
	*/
	public MainException(int iCode, String myText)
	{
		_code = iCode;
		_text = myText;
	}

	/**
	* Constructor rápido de excepción.
	* @param sModule Nombre de módulo.
	* @param iCode   Código.
	* @param myText  Descripción.
	*/
	public MainException(String sModule, int iCode, String myText)
	{
		_module = sModule;
		_code   = iCode;
		_text   = myText;
	}

	/**
	* Obtención del código de error.
	* @return Retorna código error.
	*/
	public int getCode()
	{return _code;}

	/**
	* Obtención del texto de error.
	* @return Retorna texto de error.
	*/
	public String getText()
	{return _text;}

	/**
	* Obtención del nombre de módulo.
	* @return Retorna el nombre de módulo.
	*/
	public String getModule()
	{return _module;}

	/**
	* Asigna el nombre de módulo.
	* @param sModule nombre de módulo.
	*/
	public void setModule(String sModule)
	{_module = sModule;}

	/**
	* Asigna el código de error.
	* @param iCode Código de error.
	*/
	public void setCode(int iCode)
	{_code = iCode;}

	/**
	* Asigna el mensaje de error.
	* @param myText mensaje de error.
	*/
	public void setText(String myText)
	{_text = myText;}

	/**
	* Retorno con formato de la excepción módulo-23. Retorna cadena Módulo-código.
	* @return Retorna parte inicial de formato <MODULO>-<CODIGO>.
	*/
	public String getModuleCode()
	{
		String sCadena = _module + "-" + _code;
		return sCadena;
	}

	/**
	* Retorno con formato <MODULO>-<CODIGO>: <TEXT_ERROR>.
	* @return Retorna el formato con el mensaje de error.
	*/
	public String toString()
	{
		String sCadena = _module + "-" + _code + ": " + _text;
		return sCadena;
	}

}
