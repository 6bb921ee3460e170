package torretra.base.smap.lcgroup;

import javax.servlet.http.HttpServletRequest;

import torretra.base.main.MainException;
import torretra.base.smap.xml.QField;
import torretra.base.smap.xml.SMField;

/**
 * This interface requires to instantiable classes that implement some engine to
 * do mapping for a group of fields, located in a HttpServletRequest object,
 * using <b>{@link torretra.base.smap.lcfield.LCFieldManager}</b> class.
 * 
 */

public interface ILCGroup {
  /**
   * Method to initialize the object.
   * 
   * @param myName
   *          The group name.
   * @param myQFields
   *          The set of fields of a query.
   * @param mySMFields
   *          The field definitions of the map.
   * @param myIdLog
   *          The log identifier.
   * @throws MainException
   */
  public abstract void initGroup(String myName, QField[] myQFields,
      SMField[] mySMFields, String myIdLog) throws MainException;

  /**
   * Method to obtain the set of mapped fields that are present in the HTML form
   * you send to the module. If the indicated logic field is an array of values,
   * these must be back in the result using an intermediate node. The next code
   * shows the structure of the output array :
   * 
   * <pre>
   * myResult = [
   *          	nitems1,
   *          [names1_1],
   *          [names1_2,...],
   *          nitems2,
   *          [names2_1],
   *         [names2_2,...],
   *         ...]
   * </pre>
   * 
   * @param myRequest
   *          The request object.
   * @return The array of values.
   * @throws MainException
   */
  public abstract Object[] sendArrayFields(HttpServletRequest myRequest)
      throws MainException;

  /**
   * Method to receive the set of fields (singles or arrays), according to the
   * previously defined basis structure (see {@link #sendArrayFields}), as a
   * matricial structure where we have:
   * <ul>
   * <li><b>name</b> of the field (with an alias defined in the initialization</li>
   * <li><b>values</b> of the field (<code>null</code> if not are defined).</li>
   * </ul>
   * <br>
   * 
   * @param myRequest
   *          The request object.
   * @param myValues
   *          The array of values to receive.
   * @throws MainException
   * @see #sendArrayFields
   */
  public abstract void receiveArrayFields(HttpServletRequest myRequest,
      Object[] myValues) throws MainException;

} // Interface
