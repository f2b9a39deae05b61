package unnamed;

import java.io.InputStream;
import java.util.Vector;

/**
 * This class stores information about a class file, and allows that information
 * to be accessed at a later time.
 */
public class ClassFileInfo {
  
  public boolean mainFound;
  public String className;
  public String simpleName;
  public String packageName;
  public InputStream stream;
  
  public Vector members = new Vector();
  
  public ClassFileInfo() {
    // Names start empty rather than null, so getClassName on a never-parsed instance yields "".
    className = "";
    simpleName = "";
    packageName = "";
  }
  
  public boolean hasMain() {
    // This is reset at the start of every parse and set only once a public static main(String[])
    // is found.
    return mainFound;
  }
  
  public void setHasMain(boolean b) {
    mainFound = b;
  }
  
  public String getClassName() {
    return className;
  }
  
  public void setClassName(String n) {
    className = n;
  }
  
  public void setSimpleName(String n) {
    simpleName = n;
  }
  
  public void setPackageName(String n) {
    packageName = n;
  }
  
  public InputStream getStream() {
    return stream;
  }
  
  public void setStream(InputStream is) {
    stream = is;
  }
}
