/*
 * Exposes one shared variable store as the VariableAccess service, passing reads, writes and
 * expansion through to VariableManager.
 */
package unnamed;

import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.VariableAccess;
import com.zerog.ia.installer.util.VariableManager;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

public class IAVariables implements VariableAccess, Serializable {

  // class data

  public static IAVariables instance;

  // class methods

  public static IAVariables getInstance() {
    // Created and registered as the VariableAccess service on the first call only.
    if (instance == null) {
      instance = new IAVariables();
      IAProxy.setService(VariableAccess.class, instance);
    }
    return instance;
  }

  // state

  public static VariableManager variableManager = null;

  // construction & finalization

  private IAVariables() {
    // Set only when the single instance is built, so the instance methods depend on getInstance
    // having run.
    variableManager = VariableManager.getInstance();
  }

  // VariableAccess

  public Object getVariable(String name) {
    return variableManager.getVariable(name);
  }

  public Object setVariable(String name, Object value) {
    return variableManager.setVariable(name, value);
  }

  public String substitute(String input) {
    String value = variableManager.expand(input);
    // When the input names any of the four Java location variables, the expanded result is also
    // normalized as a path.
    if (input != null && (input.indexOf("JAVA_HOME") != -1 ||
                          input.indexOf("JAVA_DOT_HOME") != -1 ||
                          input.indexOf("JAVA_EXECUTABLE") != -1 ||
                          input.indexOf("JDK_HOME") != -1)) {
      value = InstallerUtil.normalizePath(value);
    }
    return value;
  }

  public Enumeration getVariables() {
    // Enumerates only the variable names, taken from the manager's variables table.
    return variableManager.variables.keys();
  }

  public void loadProperties(Properties properties) {
    // propertyNames includes default properties. getProperty returns null for non-string values,
    // which are skipped, and each copied pair is logged.
    for (Enumeration e = properties.propertyNames();
         e.hasMoreElements(); ) {
      String key = ( String )e.nextElement();
      String val = properties.getProperty(key);
      if (val != null) {
        System.err.println("IAVariables: Converting property: " +
                           key +
                           ", to: " +
                           val);
        setVariable(key, val);
      }
    }
  }
}
