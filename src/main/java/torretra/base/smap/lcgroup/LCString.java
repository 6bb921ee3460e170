package torretra.base.smap.lcgroup;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import torretra.base.main.MainException;
import torretra.base.smap.lcfield.ILCField;
import torretra.base.smap.lcfield.LCFieldManager;

/**
 * Class that deals with a set of logic fields contained in a HttpServletRequest
 * object for Web environment applications. It implements the
 * <b>{@link ILCGroup}</b> interface.
 * 
 */

public class LCString extends LCHttpBase implements ILCGroup {

  // ************************************************************************
  // Constants
  // ************************************************************************

  /* None */

  // ************************************************************************
  // Private attributes
  // ************************************************************************

  /* None */

  // ************************************************************************
  // Constructors and Initializers
  // ************************************************************************

  /* None */

  // ************************************************************************
  // Public Methods
  // ************************************************************************
  
  /**
   * Method that returns the array of Strings (that represent values of the fields) as
   * an array of Objects in the form 
   * <i>[values_number1 [value1,...] values_number2 [value1,...] ...]</i>.
   * 
   * @param myRequest The request object
   * @return Array of String that contains the values.
   * @throws MainException
   */
  @Override
  public Object[] sendArrayFields(HttpServletRequest myRequest) throws MainException {
    // Flattens every field into one String array: a decimal count followed by that many values.
    // Example: multiple field A with values x, y and single field B with value z give ["2", "x",
    // "y", "1", "z"].
    String[] myValues = null;
    ILCField myClass = null;
    int i = 0, j = 0, myLocalSize = 0, mySize = 0;
    Vector myResult = null;

    try {
      // Checking the request object
      if (myRequest == null) throw new MainException(1059, 
          "The request object is null");

      // Gets the string array
      myResult = new Vector();
      // _logic and _qfields must come from the same initGroup call, because index i pairs a logic
      // with its query field. A fresh field object is created for each field on every call.
      for (i = 0; i < _logic.length; i++) {
        // Creating the logic class
        myClass = LCFieldManager.create(_logic[i]);

        // Initializing the logic field
        myClass.initField(_qfields[i].getName(), _qfields[i].getValues());

        // For arrays
        if (_qfields[i].isMultiple()) {
          // Obtaining the values array
          myValues = (String[]) myClass.sendArrayValues(myRequest);
        } else {
          // A single field always counts as 1, so a null from sendValue is passed on as a null
          // element rather than dropped.
          myValues = new String[1];
          myValues[0] = (String) myClass.sendValue(myRequest);
          
        }
        
        // Getting local size
        myLocalSize = 0;
        // A null array from sendArrayValues counts as 0 values.
        if (myValues != null) myLocalSize = myValues.length;
        myResult.addElement(""+myLocalSize);
        
        // Saving the values (if the field isn't in the input, the array size
        // must be 0).
        for(j = 0; j < myLocalSize; j++) {
          myResult.addElement(myValues[j]);
        }
      }// for
      
      // Building the resultant array of Strings
      mySize = myResult.size();
      // The result holds only Strings, so receiveArrayFields can cast each element back.
      myValues = new String[mySize];
      for(i = 0; i < mySize; i++) {
        myValues[i] = (String)myResult.get(i);
      }
      
    } catch (MainException e) {
      throw e;
    } catch (Throwable e) {
      throw new MainException(1137, e.toString());
    }
    
    return myValues;
  }

  /**
   * Method where we receive the array of String (for each value of the the 
   * <i>QField.getValues()</i>) structured an an array of Objects in the form 
   * <i>[values_number1 [value1,...] values_number2 [value1,...] ...]</i>.
   * 
   * <br>
   *
   * @param myRequest The request object.
   * @param myValues The object array with the values to receive.
   * @throws MainException
   */
  @Override
  public void receiveArrayFields(HttpServletRequest myRequest, Object[] myValues) 
      throws MainException {
    // Reverses sendArrayFields: i walks the count/value blocks and k walks the fields in _logic
    // order. These all end as MainException 1152: a count that is not a number, a negative count,
    // a count larger than the remaining elements, or more blocks than fields.
    int i = 0, j = 0, k = 0, mySize = 0, myStart = 0, myEnd = 0;
    String[] myFieldValues = null;
    ILCField myClass = null;
    
    try {
      // Checking the request object
      if (myRequest == null) throw new MainException(1061, 
          "The request object is null");
      
      // Sending the values to all the fields
      for(i = 0, k = 0; i < myValues.length; ) {
        // Getting the field values
        mySize = Integer.parseInt((String) myValues[i]);
        // With ["2", "x", "y", "1", "z"], the first block has i=0, myStart=1, myEnd=2 and reads x,
        // y. The second has i=3, myStart=4, myEnd=4 and reads z.
        myStart = i + 1;
        myEnd = mySize + i;
        myFieldValues = new String[mySize];
        for(j = i + 1; j <= myEnd; j++) {
          myFieldValues[j - myStart] = (String) myValues[j];
        }
        
        // Creating the logic class
        myClass = LCFieldManager.create(_logic[k]);

        // Initializing the logic field
        myClass.initField(_qfields[k].getName(), _qfields[k].getValues());

        // For arrays
        if (_qfields[k].isMultiple()) {
          // Saving the values array
          myClass.receiveArrayValues(myRequest, myFieldValues);
        } else if (myFieldValues.length == 0) {
          // The field won't be in response for this query.
          myClass.receiveValue(myRequest, "");
        } else {
          // Saving the first value
          myClass.receiveValue(myRequest, myFieldValues[0]);
        }
        
        // j is now one past the last value, which is the index of the next count.
        i = j;
        k++;
      }//for
    } catch (MainException e) {
      throw e;
    } catch (Throwable e) {
      throw new MainException(1152, e.toString());
    }
    
    return;
  }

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
