package torretra.base.configure;

/**
 * Clase que se encarga de instanciar la clase de configuracion indicada.
 * 
 */

public class ConfigureManager {

	public static IConfigure create(String className)
			throws torretra.base.main.MainException {
		IConfigure oConfig = null;

		try {

			// Carga la clase
			if (oConfig == null) {
				// Needs a fully qualified class implementing IConfigure with a public no-argument
				// constructor; any failure, including a failed cast, becomes 1036.
				Class classDefinition = Class.forName(className);
				oConfig = (IConfigure) classDefinition.newInstance();
			}

			return (oConfig);

		} catch (Throwable e) {
			throw new torretra.base.main.MainException(1036, e.toString());
		}
	}
}
