package torretra.tuxedo.tools;

/**
 * STAND-IN for the Tuxedo client library, which can't be had here: the label of the Tuxedo
 * environment (the data source) that a connection is made to.
 */
public class TTuxSrvEnvLabel
{
	private String _label = null;

	public TTuxSrvEnvLabel(String myLabel)
	{
		_label = myLabel;
	}

	public String toString()
	{
		return _label;
	}
}
