/*
 * Static helpers that test and parse number strings and pad strings on the left or right to a
 * fixed length. They also format ints and floats as right-aligned fixed-width text and build
 * current-date strings from those padding helpers. A quicksort sorts a float array in place and
 * mirrors every swap into an optional parallel index array.
 */
package Upstream.Utilities;

import java.util.Calendar;

public class Convert {

  /***************************************************************
   *                 S T R I N G   <-->   N U M B E R            *
   ***************************************************************/

  /**
   * returns true, if the given string is NOT an integer,
   * otherwise false
   */

  public static boolean str_no_int (String str) {
    try {
      // Any exception, including the NumberFormatException for null or non-digit text, counts as
      // "not an int".
      Integer.valueOf(str);
      return false;         // ok
    } catch (Exception e) {
      return true;          // error
    }
  }

  /**
   * returns true, if the given string is NOT a float,
   * otherwise false
   */

  public static boolean str_no_float (String str) {
    try {
      // Float.valueOf trims surrounding whitespace and also accepts forms such as "1e3", "NaN" or
      // "2f", so these all count as floats here.
      Float.valueOf(str);
      return false;         // ok
    } catch (Exception e) {
      return true;          // error
    }
  }

  /**
   * converts an integer String into an integer
   */

  public static int str2int (String str)
    throws NumberFormatException {
    Integer intObj = Integer.valueOf(str);
    return intObj.intValue();
  }

  /**
   * converts an float String into an float
   */

  public static float str2float (String str)
    throws NumberFormatException {
    Float fltObj = Float.valueOf(str);
    return fltObj.floatValue();
  }

  /**
   * extends a given string with the support string to the given
   * length
   * string length > length --> string
   * string length = length --> string...
   * string length < length --> string (extended) ...
   */

  public static String str2fixStrL (String str, int length, String spc) {
    if (str.length() >= length) {
      return str;
    }
    // spc is appended once per missing character, so ("ab", 4, "*") gives "ab**".
    for (int i = str.length(); i< length; i++) {
      str = str + spc;
    }
    return str;
  }

  /**
   * extends a given string with the support string to the given
   * length
   * string length > length --> string
   * string length = length --> string...
   * string length < length --> (extended) string ...
   */

  public static String str2fixStrR (String str, int length, String spc) {
    if (str.length() >= length) {
      return str;
    }
    String helpStr = "";
    // The padding is built separately and placed in front, so ("7", 3, "0") gives "007".
    for (int i = str.length(); i< length; i++) {
      helpStr = helpStr + spc;
    }
    str = helpStr + str;
    return str;
  }

  /**
   * converts a MinMaxInteger String into a simple integer
   * if the field text is not empty --> converted integer value
   * if the field text is null or empty --> -1 !
   */

  public static int jmmFld2int (JMinMaxField field) {
    String str = field.getText();
    // Empty or null field text maps to -1; any other non-numeric text makes Integer.valueOf throw
    // NumberFormatException.
    if (str == null || str.equals("")) {
      return -1;
    }
    Integer intObj = Integer.valueOf(str);
    return intObj.intValue();
  }

  /**
   * converts a character into a String
   */

  public static String char2str (char c) {
    Character charObj = new Character(c);
    return charObj.toString();
  }

  /**
   * converts an integer into a String
   */

  public static String int2str (int num) {
    Integer numObj = new Integer(num);
    return numObj.toString();
  }

  /**
   * converts an integer into a right fixed String
   * @param num
   *        Integer which has to be converted in the String str
   * @param length
   *        length of the String str
   *        if <string>.length() >= length --> String not changed
   * @param spc
   *        filling character to fit the String to the given length
   * @return String
   */

  public static String int2fixStrR (int num, int length, String spc) {
    Integer numObj = new Integer(num);
    String numStr  = numObj.toString();
    if (numStr.length() >= length) {
      return numStr;
    }
    numStr  = str2fixStrR(numStr, length, spc);
    return numStr;
  }

  /**
   * converts an float into a right fixed String
   * @param num
   *        float which has to be converted in the String str
   * @param length
   *        length of the String str
   *        if <string>.length() >= length --> String not changed
   * @param decimal
   *        number of post decimal places of the String str
   * @return String
   */

  public static String float2fixStrR (float num, int length, int decimal) {
    int pointAt = 1;
    Float numObj  = new Float(num);
    String numStr = numObj.toString();
    for (int i=0; i < numStr.length(); i++) {
      if (numStr.charAt(i) == '.') {
        pointAt = i;
        break;
      }
    }
    // Counts the digits after the decimal point in Float.toString. For "3.14159" the point is at
    // index 1, so 7 - 1 - 1 = 5 decimals.
    int actDeci = numStr.length() - pointAt - 1;
    // Adds half a unit of the last kept decimal, away from zero, before truncating. So 1.996 with
    // decimal 2 becomes 2.001 and is then cut to "2.00".
    if (actDeci > decimal) {
      double power = Math.pow(10d, decimal);
      float round  = 0.5f / (float)power;
      if (num > 0) {
        num = num + round;
      } else if (num < 0) {
        num = num - round;
      }
      numObj  = new Float(num);
      numStr  = numObj.toString();
      actDeci = numStr.length() - pointAt - 1;
    }
    if (actDeci > decimal) {
      // Drops the surplus trailing digits; because half a unit was added first, this rounds rather
      // than plainly truncates.
      numStr = numStr.substring(0, numStr.length() - actDeci + decimal);
    } else if (actDeci < decimal) {
      // Too few decimals are padded with zeros on the right, so 2.5 with decimal 2 gives "2.50".
      numStr = str2fixStrL(numStr, numStr.length() - actDeci + decimal, "0");
    }
    if (numStr.length() >= length) {
      return numStr;
    }
    // The result is finally left-padded with spaces, so "2.50" with length 6 gives "  2.50".
    numStr  = str2fixStrR(numStr, length, " ");
    return numStr;
  }

  /**
   * isPosInt ()
   * ----------
   * - given String is a positive Integer --> true else false
   *
   */

  public static boolean isPosInt (String str) {
    // Accepts only one or more ASCII digits: "0" is true, while "+5", "-5" and "" are false. No
    // length limit is applied.
    int l = str.length();
    char c;

    if (l < 1) {
      return false;
    }

    for (int i=0; i < l; i++) {
      c = str.charAt(i);
      if (c < '0' || c > '9') {
        return false;
      }
    } //  for

    return true;

  } // isPosInt ()


   /**
   * Returns the current date in sortable format ("DD.MM.YYYY")
   */
  public static String sortableDate() {
    Calendar now = Calendar.getInstance();
    // Calendar.MONTH is zero-based, hence the +1; each part is zero-padded to its width.
    String dateStr = 
      Convert.int2fixStrR(now.get(Calendar.DAY_OF_MONTH),  2, "0") + "." +
      Convert.int2fixStrR(now.get(Calendar.MONTH) + 1   ,  2, "0") + "." +
      Convert.int2fixStrR(now.get(Calendar.YEAR)        ,  4, "0") ;
    return dateStr;    
  } 

   /** Returns the current date in short format as "MMDDYYhhmm" */
  public static String shortDate() {
    Calendar now = Calendar.getInstance();
    // Subtracting 1900 and then 100 at a time leaves two digits for recent years, so 124 becomes
    // 24.
    int year = now.get(Calendar.YEAR) - 1900; 
    while (year > 100) year -= 100;
    String dateStr = 
      Convert.int2fixStrR(now.get(Calendar.MONTH) + 1   ,  2, "0") +
      Convert.int2fixStrR(now.get(Calendar.DAY_OF_MONTH),  2, "0") +
      Convert.int2fixStrR(year, 2, "0") +
      Convert.int2fixStrR(now.get(Calendar.HOUR_OF_DAY),  2, "0") +
      Convert.int2fixStrR(now.get(Calendar.MINUTE), 2, "0") ;
    return dateStr;
  } 


  public static int sortFloatArr (float[] values, int[] index, int entries) {
     // Sorts entries 0 to entries-1 in ascending order. If index is pre-filled with 0, 1, 2, and
     // so on, it ends up holding each sorted value's original position.
     return sortFloatArr (values, index, 0, entries - 1, true);
  }

  /**
   * sorts 'values' ascending or descending (Quick Sort)
   * @return 1: no sort
   *         0: sort
   */
  public static int sortFloatArr (float[] values, int[] index, int left, int right, boolean up) {
    int   i = left;
    int   j = right;
    float temp;
    float center;
    int   temp_i;

    // A null values array yields 1; every other call that returns yields 0.
    if(values == null) {
      return 1;
    }

    i = left;  j = right;
    // The middle element's value is the pivot. i scans up past elements that belong before it, and
    // j scans down past elements that belong after it. The up flag swaps the comparisons to give a
    // descending order.
    center = values[(left+right) / 2];
    do {
      if (up) {
        while(i<right && center>values[i]) i++;
        while(j>left  && center<values[j]) j--;
      } else {
        while(i<right && center<values[i]) i++;
        while(j>left  && center>values[j]) j--;
      }
      // Swapping index as well keeps the two arrays aligned position by position.
      if(i < j) {
         temp      = values[i];
         values[i] = values[j];
         values[j] = temp;
         if(index != null) {
           temp_i   = index[i];
           index[i] = index[j];
           index[j] = temp_i;
         }
      }
      // Both pointers step past the pair even without a swap, so the loop ends once they cross.
      // The two sides, left to j and i to right, are then sorted recursively.
      if(i <= j) {
        i++; j--;
      }
    } while (i <= j);

    if (left < j)  sortFloatArr(values, index, left, j, up);
    if (i < right) sortFloatArr(values, index, i,  right, up);
    return 0;
  }

}
