package torretra.base.tuxedo;

import torretra.base.main.MainException;

/**
 * Calls a remote Tuxedo service in steps: prepare names the service, the set methods fill the
 * request, execute sends it, the get methods read the reply, and close frees what the call held.
 */
public interface ITuxedo
{

	/** Inicia una transaccion tuxedo
	 * 
	 * @param none
	 * @return void
	 */
	public void begin() throws MainException;

	/** Commit la transaccion en curso
	 * 
	 * @param none
	 * @return void
	 */
	public void commit() throws MainException;

	/** hace un rollback de la transaccion en curso
	 * 
	 * @param none
	 * @return void
	 */
	public void rollback() throws MainException;

	/** prepara la llamada a servicio de Tuxedo
	 * a traves de los atributos especificos de cada capa
	 * 
	 * @param String myService
	 * @return void
	 */
	public void prepare(String myService) throws MainException;

	/** Ejecuta un servicio de Tuxedo llamando al metodo
	 * de Tuxedo que se encarga de invocar al servicio
	 * remoto de Tuxedo
	 * 
	 * @param none
	 * @return void
	 */
	public void execute() throws MainException;

	/** Concluye el servicio liberando/consumiendo los recursos utilizados.
	 * 
	 * @param none
	 * @return void
	 */
	public void close() throws MainException;

	/**
	 * Getters read the reply of the latest execute, so they are only meaningful after it; setters
	 * fill the request that the next execute sends.
	 */
	public String getStringValue(String myKey) throws MainException;

	public Integer getIntValue(String myKey) throws MainException;

	public Float getFloatValue(String myKey) throws MainException;

	public String[] getStringValues(String myKey) throws MainException;

	public Integer[] getIntValues(String myKey) throws MainException;

	public Float[] getFloatValues(String myKey) throws MainException;

	public void setStringValue(String myKey, String myValue) throws MainException;

	public void setIntValue(String myKey, Integer myValue) throws MainException;

	public void setFloatValue(String myKey, Float myValue) throws MainException;

	public void setStringValues(String myKey, String[] myValues) throws MainException;

	public void setIntValues(String myKey, Integer[] myValues) throws MainException;

	public void setFloatValues(String myKey, Float[] myValues) throws MainException;

	/**
	 * myType takes the codes STRING, INTEGER, FLOAT and LONG from Tuxedo.
	 */
	public void callSETFunction(int myType, String myName, Object myValue) throws MainException;

	public void callSETArrayFunction(int myType, String myName, Object[] myValues) throws MainException;

	public Object callGETFunction(int myType, String myName) throws MainException;

	public Object[] callGETArrayFunction(int myType, String myName) throws MainException;

}
