package torretra.base.smap.lcgroup;

import javax.servlet.http.HttpServletRequest;

import torretra.base.main.BaseClass;
import torretra.base.main.MainException;
import torretra.base.smap.xml.QField;
import torretra.base.smap.xml.SMField;

/**
 * Abstract class that implements the minimum of an object to deal with a set of
 * logic fields contained in a HttpServletRequest object for Web environment
 * applications. It implements the <b>{@link ILCGroup}</b> interface.
 * 
 */

public abstract class LCHttpBase extends BaseClass implements ILCGroup {

  // ************************************************************************
  // Constants
  // ************************************************************************

  /* None */

  // ************************************************************************
  // Protected attributes
  // ************************************************************************

  // The name of the set
  protected String _name = null;

  // The logics that will use the field.
  protected String[] _logic = null;

  // The fields
  protected QField[] _qfields = null;

  // The multiple sign array (a field logic can be simple or an array).
  protected boolean[] _multiple = null;

  // ************************************************************************
  // Constructors and Initializers
  // ************************************************************************

  /* None */

  // ************************************************************************
  // Public Methods
  // ************************************************************************

  /**
   * Method to initialize the object.
   * 
   * @param myName
   *            The group name.
   * @param myQFields
   *            The set of fields of a query.
   * @param mySMFields
   *            The field definitions of the map.
   * @param myIdLog
   *            The log identifier.
   * @throws MainException
   */
  @Override
  public void initGroup(String myName, QField[] myQFields, SMField[] mySMFields,
      String myIdLog) throws MainException {
    // For each query field in order, this takes the logic name of the first SMField with an equal
    // name, so _logic[i] always belongs to myQFields[i]. Both arrays are kept by reference, and
    // _multiple is not set here.
    int i = 0, j = 0, iSize = 0, jSize = 0;
    String myFieldName = null;

    try {
      // Log
      activeLog(myIdLog);

      // Sizes
      iSize = myQFields.length;
      // A null myQFields or mySMFields fails here with a NullPointerException, reported as
      // MainException 1100. An empty myQFields gives an empty _logic and no error.
      jSize = mySMFields.length;

      // Setting name
      _name = myName;

      // sets the fields
      _qfields = myQFields;

      // Initializes the named logic fields array
      _logic = new String[iSize];

      // getting the logic
      for (i = 0; i < iSize; i++) {
        // The search restarts from the first definition for every field. Duplicate definition
        // names therefore resolve to the first one, and matching is exact and case-sensitive.
        j = 0;

        // Getting the field name for each query
        myFieldName = myQFields[i].getName();

        // Obtained alias logic
        for (; j < jSize && !myFieldName.equals(mySMFields[j].getName()); j++)
          ;

        // A field with no definition aborts with 1136. By then _name and _qfields are already
        // assigned and _logic is only partly filled.
        if (j == jSize) {
          throw new MainException(1136, "The '" + myFieldName + "' field in '"
              + myName + "' group isn't represented in definition field tags.");
        } else {
          // Getting logic value
          _logic[i] = mySMFields[j].getLogic();
        }
      }// for

    } catch (MainException e) {
      // Rethrown unchanged so that the 1136 code is not rewrapped as 1100.
      throw e;
    } catch (Throwable e) {
      throw new MainException(1100, e.toString());
    }

    return;
  }

  /**
   * Method to obtain the set of mapped fields that are present in the HTML form
   * you send to the module. If the indicated logic field is an array of values,
   * these must be back in the result using an intermediate node. The next code
   * shows the structure of the output array :
   * 
   * <pre>
   * myResult = [
   *     	nitems1,
   *     [names1_1],
   *     [names1_2,...],
   *     nitems2,
   *     [names2_1],
   *     [names2_2,...],
   *     ...]
   * </pre>
   * 
   * @param myRequest
   *            The request object.
   * @return The array of values.
   * @throws MainException
   */
  @Override
  public abstract Object[] sendArrayFields(HttpServletRequest myRequest)
      throws MainException;

  /**
   * Method to receive the set of fields (singles or arrays), according to the
   * previously defined basis structure as a matricial structure where we have:
   * <ul>
   * <li><b>name</b> of the field (with an alias defined in the
   * initialization</li>
   * <li><b>values</b> of the field (<code>null</code> if not are defined).</li>
   * </ul>
   * <br>
   * 
   * @param myRequest
   *            The request object.
   * @param myValues
   *            The array of values to receive.
   * @throws MainException
   */
  @Override
  public abstract void receiveArrayFields(HttpServletRequest myRequest,
      Object[] myValues) throws MainException;

  // ************************************************************************
  // Private methods
  // ************************************************************************

  /* None */

  // ************************************************************************
  // Inner classes
  // ************************************************************************

  /* None */

  // ************************************************************************
  // Main Method
  // ************************************************************************

  /* None */

} // Class
