/*
 * Loads the named class by reflection and returns a new instance of it as an IConfig.
 */
package torretra.base.config;

public class ConfigManager {

	public static IConfig create(String className) throws torretra.base.main.MainException {
		IConfig oConfig = null;

		try {

			// Carga la clase
			if (oConfig == null) {
				Class classDefinition = Class.forName(className);
				oConfig = (IConfig) classDefinition.newInstance();
			}

			return (oConfig);

		}
		catch (Throwable e) {
			// Any failure, including a missing class or a failed cast, becomes code 1035.
			throw new torretra.base.main.MainException(1035, e.toString());
		}
	}

} // fin ConfigManager
