/*
 * Static helpers for reflection and logging. They look up a public method by name, join an array
 * or the keys of a Hashtable into comma-separated text, and copy an array's leading elements.
 */
package torretra.base.util;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

import torretra.base.main.MainException;

public class Util {

  static public Method findMethod(Class myClass, String myMethodName) throws MainException {
    try{
      // getMethods includes inherited public methods. The first name match is returned whatever
      // its parameters, so with overloads the pick follows the array order; null means no match.
      Method[] methods = myClass.getMethods();
      // comprueba metodo
      for (int i = 0; i < methods.length; i++) {
        if (methods[i].getName().equals(myMethodName)) return methods[i];
      }
      return null;
    }catch(Throwable e){
      // Any failure, such as a null class, is rethrown as MainException code 1176 carrying the
      // original exception text.
      throw new MainException(1176,e.toString());
    }
  }

  static public String toPrintArray(Object[] myArray) {
      String myInfo = "";
      if (myArray != null) {
	      for (int i = 0; i < myArray.length; i++) {
          // A null element throws here, while a null array yields "". Example: {"a", 1} gives "a,
          // 1".
          myInfo += myArray[i].toString();
	        if (i != myArray.length - 1) myInfo += ", ";
	      }
        myInfo += "";
      }
      return myInfo;
  }

  static public String toPrintKeysHash(Hashtable myHash) {
    String myInfo = "";
    String myKey = null;
    if (myHash != null) {
      Enumeration myEnum = myHash.keys();
      int j = myHash.size();
      for (int i = 0; i < j; i++) {
	      // Keys are cast to String, so a non-String key throws ClassCastException. Order follows
	      // the Hashtable's enumeration.
	      myKey = (String) myEnum.nextElement();
	      if (i != 0) myInfo += ", ";
	      myInfo += myKey;
	    }
    }
    return myInfo;
  }

  static public String[] compress(String[] myArray, int mySize)
  {
    // Copies the first mySize references: mySize 2 on {"a","b","c"} gives {"a","b"}, and a size
    // beyond the array's length throws ArrayIndexOutOfBoundsException.
    String[] myResult = new String[mySize];
    for (int i = 0; i < mySize; i++)
    {
      myResult[i] = myArray[i];
    }
    return myResult;
  }

}
