/*
 * Reads the database connection settings of an installed product from a properties file and
 * returns them as a map. getDBDetailsFromProperties finds the file under the install folder taken
 * from the installer variables. It replaces placeholder values with the values of their default
 * keys and passes the user name and password through decryptUserInput. The decryption class is
 * loaded by reflection, so it only needs to be on the classpath at run time.
 */
package com.galvivex.pwd.util;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class GenericDBInfo extends CustomCodeConsoleAction
{
  private static final String PROPERTY_CLASS = "org.jasypt.encryption.pbe.StandardPBEStringEncryptor";
  private static final String PROPERTY_METHOD1 = "setPassword";
  private static final String PROPERTY_METHOD2 = "setKeyObtentionIterations";
  private static final String PROPERTY_METHOD3 = "setAlgorithm";
  private static final String PROPERTY_ARG1 = "CHANGE_ME_ENCRYPTOR_PASSWORD";
  private static final int PROPERTY_ARG2 = 5000;
  private static final String PROPERTY_ARG3 = "PBEWITHMD5ANDDES";
  private static final String PROPERTY_METHOD4 = "decrypt";

  public static String decryptUserInput(String Input)
  {
    String decryptInput = null;
    try {
      // The encryptor is loaded by name and then given a key, 5000 key-obtention iterations and an
      // algorithm before decrypt is called. These settings have to match the ones used when the
      // values were encrypted.
      Class cls = Class.forName("org.jasypt.encryption.pbe.StandardPBEStringEncryptor");

      Object obj = cls.newInstance();

      Method setPasswordMethod = cls.getDeclaredMethod("setPassword", new Class[] { String.class });
      setPasswordMethod.invoke(obj, new Object[] { "CHANGE_ME_ENCRYPTOR_PASSWORD" });

      Method setIterationsMethod = cls.getDeclaredMethod("setKeyObtentionIterations", new Class[] { Integer.TYPE });
      setIterationsMethod.invoke(obj, new Object[] { Integer.valueOf(5000) });

      Method setAlgorithmMethod = cls.getDeclaredMethod("setAlgorithm", new Class[] { String.class });
      setAlgorithmMethod.invoke(obj, new Object[] { "PBEWITHMD5ANDDES" });

      Method decryptMethod = cls.getDeclaredMethod("decrypt", new Class[] { String.class });
      decryptInput = (String)decryptMethod.invoke(obj, new Object[] { Input });

    }
    catch (Exception e)
    {
      // Any failure, such as a missing class or bad ciphertext, prints a message and returns null,
      // so no exception reaches the caller.
      System.out.println("Error in decrypting User Input Data. Exiting.");
    }
    return decryptInput;
  }

  /**
   * The argument names the directory under the install folder that holds
   * resources/server/global/nccmDatabase.properties. The map is empty when that file is absent or
   * cannot be read, because entries are put only after every value has been resolved.
   */
  public static Map<String,String> getDBDetailsFromProperties(String dash_Or_dash_bkup) {
    Map<String,String> dbDetails = new HashMap<>();
    // consoleProxy is inherited from the console action. It supplies both the console used for the
    // message below and the install-folder variable.
    ConsoleUtils cu = (ConsoleUtils)consoleProxy.getService(com.zerog.ia.api.pub.ConsoleUtils.class);
    String nccmDBPath = (String)consoleProxy.getVariable("$USER_INSTALL_FOLDER_1$") + "/" + dash_Or_dash_bkup + "/" + "resources" + "/" + "server" + "/" + "global" + "/";
    File file = new File(nccmDBPath + "nccmDatabase.properties");
    boolean nccmDBPrExist = file.exists();

    Properties properties = new Properties();
    FileInputStream fileInput = null;
    if (nccmDBPrExist)
    {
      try
      {
        fileInput = new FileInputStream(file);

        properties.load(fileInput);
        fileInput.close();
        String dbTypeValue = null;
        String dbDriverValue = null;
        String dburlValue = null;
        String dbUserNameValue = null;
        String dbPasswdValue = null;
        String dbHostNameValue = null;
        String portValue = null;
        String serviceNameValue = null;

        dbTypeValue = properties.getProperty("dbType");
        // A missing dbType, or one still holding its placeholder, becomes oracle. The other keys
        // below are dereferenced without a null check, so the file must define them.
        if ((dbTypeValue == null) || (dbTypeValue.equalsIgnoreCase("@" + "db_type"))) {
          dbTypeValue = "oracle";
        }
        dbDriverValue = properties.getProperty("dbDriver");
        if (dbDriverValue.equalsIgnoreCase("@db_ora_driver")) {
          dbDriverValue = properties.getProperty("defaultDbDriver");
        }
        dburlValue = properties.getProperty("dburl");

        // The URL may be stored under dburl or dbUrl, and dburl wins when both exist.
        if (dburlValue == null)
        {
          dburlValue = properties.getProperty("dbUrl");
        }
        if (dburlValue.equalsIgnoreCase("@" + "db_url")) {
          dburlValue = properties.getProperty("defaultDbUrl");

          // A default URL is cut down to the JDBC prefix of its database; for example, one
          // containing postgresql becomes jdbc:postgresql:. A URL containing neither name is kept
          // whole.
          if (dburlValue.contains("oracle"))
          {
            dburlValue = "jdbc:oracle:thin:";
          }
          else if (dburlValue.contains("postgresql")) {
            dburlValue = "jdbc:postgresql:";
          }

        }

        dbUserNameValue = properties.getProperty("dbUserName");
        if (dbUserNameValue.equalsIgnoreCase("@db_en_uname")) {
          dbUserNameValue = properties.getProperty("defaultDbUserName");
        }

        // Only the text between the parentheses is encrypted
        if (dbUserNameValue != null) {
          // Only the text between the first '(' and the last ')' is decrypted; for example,
          // ENC(abc) passes abc. A failed decryption stores null in the map.
          dbUserNameValue = decryptUserInput(dbUserNameValue.substring(dbUserNameValue.indexOf("(") + 1, dbUserNameValue.lastIndexOf(")")));
        }
        dbPasswdValue = properties.getProperty("dbPasswd");
        if (dbPasswdValue.equalsIgnoreCase("@db_en_pwd")) {
          dbPasswdValue = properties.getProperty("defaultDbPasswd");
        }
        if (dbPasswdValue != null) {
          dbPasswdValue = decryptUserInput(dbPasswdValue.substring(dbPasswdValue.indexOf("(") + 1, dbPasswdValue.lastIndexOf(")")));
        }
        dbHostNameValue = properties.getProperty("dbHostName");
        if (dbHostNameValue.equalsIgnoreCase("@db_host_name")) {
          dbHostNameValue = properties.getProperty("defaultDbHostName");
        }
        portValue = properties.getProperty("port");
        if (portValue.equalsIgnoreCase("@db_port")) {
          portValue = properties.getProperty("defaultPort");
        }
        serviceNameValue = properties.getProperty("serviceName");
        if (serviceNameValue.equalsIgnoreCase("@db_servicename")) {
          serviceNameValue = properties.getProperty("defaultServiceName");
        }

        // Keys in the returned map match the property names, and the URL is always stored under
        // dburl.
        dbDetails.put("dbType", dbTypeValue);
        dbDetails.put("dbDriver", dbDriverValue);

        dbDetails.put("dburl", dburlValue);

        dbDetails.put("dbUserName", dbUserNameValue);

        dbDetails.put("dbPasswd", dbPasswdValue);

        dbDetails.put("dbHostName", dbHostNameValue);

        dbDetails.put("port", portValue);

        dbDetails.put("serviceName", serviceNameValue);

      }
      catch (FileNotFoundException e)
      {
        // Read errors are only printed, and the empty map is returned.
        e.printStackTrace();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }
    else {
      cu.wprintln("Nccm Database property file does not exists....");
    }

    return dbDetails;
  }

  public void executeConsoleAction() throws PreviousRequestException
  {
  }
}
