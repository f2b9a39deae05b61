/*
 * Enumerates a shallow copy of the array, taken while holding the array's lock, so later changes
 * to the source array are not seen.
 */
package unnamed;

import java.util.Enumeration;

public class ArrayEnumeration implements Enumeration{ 
  public Object[] elements = null; 
  public int index = 0; 
  public ArrayEnumeration(Object[] array){ 
    synchronized(array){ 
      elements = new Object[array.length]; 
      System.arraycopy(array,0,elements,0,array.length); 
    } 
  } 
  public boolean hasMoreElements(){ 
    return index<elements.length; 
  } 
  public Object nextElement(){ 
    return elements[index++]; 
  } 
}
