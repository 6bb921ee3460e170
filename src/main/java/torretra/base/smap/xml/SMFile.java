package torretra.base.smap.xml;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import torretra.base.main.BaseClass;
import torretra.base.main.MainException;
import torretra.base.util.LogCache;

/**
 * This utility class reads a map XML file and writes the result in a
 * human-understandable text.
 * 
 */

public class SMFile extends BaseClass {

  // ************************************************************************
  // Constants
  // ************************************************************************

  // The concatenation character.
  private final static String SMCHAR = ".";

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
   * Writes the names of the map elements defined in an XML file as text
   * properties.
   * 
   * @param myXMLName The XML map file name.
   * @param myTextName The output text file name.
   * @param myIdLog The log identifier.
   * @throws MainException
   */
  static public void XML2Text(String myXMLName, String myTextName, String myIdLog)
      throws MainException {
    // Writes only names and values, not types, logics or flags. A missing map gives 1242, and any
    // other failure that is not already a MainException becomes 1243.
    SMap myMap = null;

    try {
      // Obtaining the mapping object ---------------------------------
      SMapEngine myMapping = new SMapEngine(myXMLName, myIdLog);
      // updateMap runs before getMap on the same file name.
      myMapping.updateMap(myXMLName);
      myMap = myMapping.getMap(myXMLName);
      if (myMap == null) {
        throw new MainException(1242,
            "Map can't be null. Review  configurations for the '" + myXMLName
                + "' file.");
      }

      // Variables ----------------------------------------------------
      StringBuffer mySB = new StringBuffer();
      // The first entry has no leading newline, unlike every later key, so the file starts
      // directly with smap.name=....
      String myPrefixBase = "smap.";
      String myPrefix = "\n" + myPrefixBase;

      // General information --------------------------------------
      String myArray = myPrefixBase + "name=" + myMap.getName();
      mySB.append(myArray);

      // Writting each field information --------------------------
      SMField[] myFields = myMap.getFields();
      // Field keys are indexed from 0, e.g. smap.field.0.name=....
      mySB = appendFields(mySB, myFields, myPrefix + "field" + SMCHAR);

      // Writting each group information --------------------------
      SMGroup[] myGroups = myMap.getGroups();
      mySB = appendGroups(mySB, myGroups, myPrefix + "group" + SMCHAR);

      // Writting queries list ------------------------------------
      SMQuery[] myQueries = myMap.getQueries();
      // Query keys nest the QList prefixes, e.g. smap.query.1.send.field.0.value.2=....
      mySB = appendQueries(mySB, myQueries, myPrefix + "query" + SMCHAR);

      // These two newlines end the last entry and add one empty line after it.
      mySB.append("\n\n");

      // Printing in a file ---------------------------------------
      write2File(mySB, myTextName);
    } catch (MainException e) {
      throw e;
    } catch (Throwable e) {
      throw new MainException(1243, e.toString());
    }
  }

  // ************************************************************************
  // Private methods
  // ************************************************************************

  /*
   * Appends the fields to the map list.
   * 
   * @param mySB The string buffer.
   * @param myFields The fields.
   * @param myPrefix The prefix of the list properties.
   * @return The new string buffer.
   */
  static private StringBuffer appendFields(StringBuffer mySB, SMField[] myFields,
      String myPrefix) throws MainException {
    // A null array writes nothing. There is no MainException branch here, so getter failures come
    // back as 1244.
    try {
      if (myFields != null) {
        // Each field
        for (int i = 0; i < myFields.length; i++) {
          // name
          String myArray = myPrefix + i + SMCHAR + "name=" + myFields[i].getName();
          mySB.append(myArray);
        }//for
      }//if
    } catch (Throwable e) {
      throw new MainException(1244, e.toString());
    }

    return mySB;
  }

  /*
   * Appends the groups to the map list.
   * 
   * @param mySB The string buffer.
   * @param myGroups The groups.
   * @param myPrefix The prefix of the list properties.
   * @return The new string buffer.
   */
  static private StringBuffer appendGroups(StringBuffer mySB, SMGroup[] myGroups,
      String myPrefix) throws MainException {
    // Same rule as appendFields, with code 1245.
    try {
      if (myGroups != null) {
        // Each group
        for (int i = 0; i < myGroups.length; i++) {
          // name
          String myArray = myPrefix + i + SMCHAR + "name=" + myGroups[i].getName();
          mySB.append(myArray);
        }//for
      }//if
    } catch (Throwable e) {
      throw new MainException(1245, e.toString());
    }

    return mySB;
  }

  /*
   * Appends the queries to the map list.
   * 
   * @param mySB The string buffer.
   * @param myQueries The queries.
   * @param myPrefix The prefix of the list properties.
   * @return The new string buffer.
   */
  static private StringBuffer appendQueries(StringBuffer mySB, SMQuery[] myQueries,
      String myPrefix) throws MainException {
    // A failure inside appendQList is rewrapped as 1246, keeping only the original message text.
    try {
      if (myQueries != null) {
        // Each query.
        for (int i = 0; i < myQueries.length; i++) {
          // name
          String myArray = myPrefix + i + SMCHAR + "name="
              + myQueries[i].getName();
          mySB.append(myArray);

          // service
          myArray = myPrefix + i + SMCHAR + "service="
              + myQueries[i].getService();
          mySB.append(myArray);

          // send fields
          mySB = appendQList(mySB, myQueries[i].getSendFields(),
              myPrefix + i + SMCHAR + "send" + SMCHAR);

          // receive fields
          mySB = appendQList(mySB, myQueries[i].getReceiveFields(),
              myPrefix + i + SMCHAR + "receive" + SMCHAR);
        }//for
      }//if
    } catch (Throwable e) {
      throw new MainException(1246, e.toString());
    }

    return mySB;
  }

  /*
   * Appends the QList to generate a common functionality to print information
   * for the map.
   * 
   * @param mySB The string buffer.
   * @param myList The qlist object.
   * @param myPrefix The prefix property.
   * @return The new string buffer.
   * @throws MainException
   */
  static private StringBuffer appendQList(StringBuffer mySB, QList myList,
      String myPrefix) throws MainException {
    try {
      // A null list writes nothing for that direction.
      if (myList != null) {
        // QFields
        mySB = appendQFields(mySB, myList.getFields(), myPrefix + "field" + SMCHAR);

        // QGroups
        mySB = appendQGroups(mySB, myList.getGroups(), myPrefix + "group" + SMCHAR);
      }//if
    } catch (MainException e) {
      throw e;
    } catch (Throwable e) {
      throw new MainException(1247, e.toString());
    }

    return mySB;
  }

  /*
   * Appends the QFields that belongs to a specific QList object.
   * 
   * @param mySB The string buffer.
   * @param myFields The string array of fields.
   * @param myPrefix The prefix property.
   * @return The new string buffer.
   * @throws MainException
   */
  static private StringBuffer appendQFields(StringBuffer mySB, QField[] myFields,
      String myPrefix) throws MainException {
    try {
      if (myFields != null) {
        // Each field
        for (int i = 0; i < myFields.length; i++) {
          // name
          String myArray = myPrefix + i + SMCHAR + "name=" + myFields[i].getName();
          mySB.append(myArray);

          // values
          String[] myValues = myFields[i].getValues();
          // One indexed key per value. A field with null values writes only its name.
          if (myValues != null) {
            for (int j = 0; j < myValues.length; j++) {
              myArray = myPrefix + i + SMCHAR + "value" + SMCHAR + j + "="
                  + myValues[j];
              mySB.append(myArray);
            }
          }
        }
      }//if
    } catch (MainException e) {
      throw e;
    } catch (Throwable e) {
      throw new MainException(1248, e.toString());
    }

    return mySB;
  }

  /*
   * Appends the QGroups that belongs to a specific QList object.
   * 
   * @param mySB The string buffer.
   * @param myGroups The string array of groups.
   * @param myPrefix The prefix property.
   * @return The new string buffer.
   * @throws MainException
   */
  static private StringBuffer appendQGroups(StringBuffer mySB, QGroup[] myGroups,
      String myPrefix) throws MainException {
    String myPrefix2 = null;

    try {
      if (myGroups != null) {
        // Each group
        for (int i = 0; i < myGroups.length; i++) {
          // group prefix
          mySB.append(myPrefix).append(i).append(".").append("name=").append(
              myGroups[i].getName());

          // fields for the group
          myPrefix2 = myPrefix + i + SMCHAR + "field" + SMCHAR;
          mySB = appendQFields(mySB, myGroups[i].getFields(), myPrefix2);
        }
      }
    } catch (MainException e) {
      throw e;
    } catch (Throwable e) {
      throw new MainException(1249, e.toString());
    }

    return mySB;
  }

  /*
   * Write the String buffer in a file with the receives name.
   * 
   * @param myFile The string buffer.
   * @param myFileName The filename.
   * @throws MainException
   */
  static private void write2File(StringBuffer myFile, String myFileName)
      throws MainException {
    // Creates or overwrites the file. The text is encoded as ISO-8859-1, so characters outside
    // that set become replacement bytes. PrintWriter reports no error from write or close, so only
    // a failure to open the file reaches 1250.
    try {
      // Creating the buffer
      PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(
          myFileName), "ISO-8859-1"));

      // Writting it.
      out.write(myFile.toString());
      out.close();
    } catch (Throwable e) {
      throw new MainException(1250, e.toString());
    }
  }

  // ************************************************************************
  // Inner classes
  // ************************************************************************

  /* None */

  // ************************************************************************
  // Main Method
  // ************************************************************************

  /*
   * Main method.
   */
  static public void main(String args[]) {
    String sIn = null;
    String sOut = null;

    // Arguments
    if (args.length != 2) {
      // Needs exactly two arguments, the XML file and the output file; otherwise exits with status
      // -1.
      System.out.println("SYNTAX: <xml-file> <txt-file>");
      System.exit(-1);
    }

    sIn = args[0];
    sOut = args[1];

    try {
      // The log is loaded under the same "TEST" id that XML2Text receives as myIdLog. The
      // /dev/null path exists only on Unix-like systems.
      LogCache.load("/dev/null", "TEST");
      XML2Text(sIn, sOut, "TEST");
    } catch (Exception e) {
      // Failures are only printed. main then returns normally, so the exit status does not show
      // them.
      e.printStackTrace();
    }

    return;
  }

}//class
