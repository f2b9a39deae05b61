/*
 * Installer console action that seeds the GOLDEN_CONFIG_GLOBAL_DEFINITIONS table with default
 * regex patterns. executeConsoleAction first fills the connection fields from installer variables,
 * saved properties or built-in defaults, then calls load. load validates and unmarshals the
 * defaults XML against its schema and flattens it into an OS to definition-type to pattern-list
 * map. insetrtintoDB removes every triple already in the table from that map and batch-inserts the
 * rest, so rows that already exist are not inserted again.
 */
package com.galvivex.install.actions;

import com.galvivex.pwd.util.GenericDBInfo;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

public class GCDDefaultConfigLoader extends CustomCodeConsoleAction {
    /**
     * The defaults XML file name, resolved against the fixed DefaultGlobalDefinition directory in
     * load.
     */
    private static String GCD_FILENAME="GCDDefaultDefinitions.xml";
    /**
     * Parameters are OS type, regex and definition type; the insert loop binds index 1 per OS,
     * index 3 per definition type and index 2 per pattern.
     */
    private static final String INSERT_GOLDEN_CONFIG_GLOBAL_DEFINITIONS="INSERT INTO GOLDEN_CONFIG_GLOBAL_DEFINITIONS (os_type,regex_pattern, definition_type) VALUES (?, ?, ?)";
    private static final String SELECT_GOLDEN_CONFIG_GLOBAL_DEFINITIONS="SELECT * FROM GOLDEN_CONFIG_GLOBAL_DEFINITIONS";
    /**
     * Database name appended to the Postgres JDBC URL; the Oracle URL uses serviceName instead.
     */
    private static final String DB_NAME = "paridb";
    /**
     * The connection fields below are filled by executeConsoleAction and read by getConnection, so
     * load must not run before they are set.
     */
    private String dbType;
    private String DBDriver;
    private String dbUrl;
    private String rmOrLocalIP;
    private String dbUserName;
    private String dbPwd;
    private String serviceName;
    private String port;
    /**
     * Key-value DB settings from a properties source; only the non-fresh-install path fills it.
     */
    private Map<String, String> dbDetails = new HashMap<String, String>();

  /**
   * Validation happens during unmarshalling because the schema is attached to the unmarshaller, so
   * a document that does not match GCDDefauldSettings.xsd throws and nothing is inserted. Every
   * exception reaching this method ends in the single console message below.
   */
  public final void load() {
      try
      {
    	  JAXBContext jaxbContext = JAXBContext.newInstance(GoldenConfigGlobalDefinitionsList.class);
          // Both the XML and the XSD are read from this fixed directory; its canonical path is
          // resolved before the file names are appended.
          File filePath =new File("/var/pari/dash/resources/server/DefaultGlobalDefinition");
          String path=filePath.getCanonicalPath()+File.separator.toString() + GCD_FILENAME;
          SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
          Schema schema = sf.newSchema(new File(filePath.getCanonicalPath()+File.separator.toString() +"GCDDefauldSettings.xsd"));
          InputStream in = new FileInputStream(path);
          Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
          jaxbUnmarshaller.setSchema(schema);
          GoldenConfigGlobalDefinitionsList globalDefinitionList =  (GoldenConfigGlobalDefinitionsList) jaxbUnmarshaller.unmarshal(in);
          Map<String, Map<String, List<String>>> globalDefinitionMap=globalDefinitionList.getGoldenConfigGlobalDefinitionMap();
          insetrtintoDB(globalDefinitionMap);
      }
      catch(Exception e){
    	  System.out.println("failed to validate golden config schema "+e);
      }


    }

    /**
     * Mutates the given map. For each stored row whose OS type, definition type and regex all
     * appear in the map, that regex is removed, and emptied definition types and OS entries are
     * dropped. Whatever remains is inserted in one batch. Example: {Linux={X=[a,b]}} with a stored
     * row (Linux,X,a) leaves {Linux={X=[b]}}, so one row is added. If getConnection returns null,
     * the method does nothing.
     */
    private void insetrtintoDB(Map<String, Map<String, List<String>>> globalDefinitionMap)
    {
        Connection connection = getConnection();
        if(null!=connection)
        {
            Statement st =null;
            ResultSet rs =null;
            PreparedStatement stmt =null;

            try
            {
            	st = connection.createStatement();
                rs =st.executeQuery(SELECT_GOLDEN_CONFIG_GLOBAL_DEFINITIONS);
                // Drop definitions already stored in the DB so that only new ones are inserted
                while (rs.next()) {
                    String osType = rs.getString("os_type");
                    String definitionType = rs.getString("definition_type");
                    String regex = rs.getString("regex_pattern");
                    if(globalDefinitionMap.containsKey(osType))
                    {
                        if(globalDefinitionMap.get(osType).containsKey(definitionType))
                        {
                            // List.remove drops only the first equal entry, so a pattern listed
                            // twice in the XML still has one copy left after a single matching
                            // row.
                            if(globalDefinitionMap.get(osType).get(definitionType).contains(regex))
                            {
                                Map<String, List<String>> definition = globalDefinitionMap.get(osType);
                                definition.get(definitionType).remove(regex);
                                // Pruning empty entries lets the isEmpty check below skip the
                                // insert entirely when every pattern is already stored.
                                if(definition.get(definitionType).isEmpty())
                                {
                                    definition.remove(definitionType);
                                }
                                if(definition.isEmpty())
                                {
                                    globalDefinitionMap.remove(osType);
                                }

                            }
                        }
                    }
                }
                if(!globalDefinitionMap.isEmpty())
                {
                    stmt = connection.prepareStatement(INSERT_GOLDEN_CONFIG_GLOBAL_DEFINITIONS);
                    for(String key:globalDefinitionMap.keySet())
                    {
                        // Parameter values persist across addBatch calls, so each batched row
                        // takes the current OS, definition type and regex, even though each one is
                        // set at a different loop level.
                        stmt.setString(1, key);
                        Map<String, List<String>> globalDefinition=globalDefinitionMap.get(key);
                        for(String definition:globalDefinition.keySet())
                        {
                            stmt.setString(3, definition);
                            List<String> regexList=globalDefinition.get(definition);
                            for(String regex:regexList)
                            {
                                stmt.setString(2, regex);
                                stmt.addBatch();
                            }
                        }
                    }
                    // Any SQLException from the query, batch or commit is reported only by the
                    // console line in the catch block.
                    stmt.executeBatch();
                    connection.commit();
                }
                connection.close();

            }
            catch (SQLException e) {
                System.out.println("Error in executing  the batch file method :insetrtintoDB");
            }
            finally
            {
                // Each resource is closed in its own try, so a failure on one does not stop the
                // others from closing.
                if(null != st)
                {
                    try
                    {
                    	st.close();
                    }
                    catch (Exception e1e)
                    {
                        System.out.println("Exception in closing the statement in GCDDEfaultConfigLoader method");
                    }
                }
                if(null != stmt)
                {
                    try
                    {
                    	stmt.close();
                    }
                    catch (Exception e1e)
                    {
                        System.out.println("Exception in closing the statement in GCDDEfaultConfigLoader method");
                    }
                }

                if(null != rs)
                {
                    try
                    {
                    	rs.close();
                    }
                    catch (Exception eee) {
                        System.out.println("Exception in closing the Result Set in GCDDEfaultConfigLoader method");
                    }
                }
                if(null != connection)
                {
                    try
                    {
                        connection.close();
                    }
                    catch (Exception eee) {
                        System.out.println("Exception in closing the Connection in GCDDEfaultConfigLoader method");
                    }
                }
            }
        }
    }



    private Connection getConnection()
    {
        String connectionUrl=null;
        Connection connection = null;
        // dbType is read without a null check, so it must be set before this is called; for any
        // type other than Oracle or Postgres the URL stays null.
        if(dbType.equalsIgnoreCase("Oracle"))
        {
            connectionUrl = dbUrl
                    + "@"
                    + "(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=" + rmOrLocalIP
                    + ")(PORT=" + port + "))(CONNECT_DATA=(SERVICE_NAME="
                    + serviceName + ")))";
        }
        else if(dbType.equalsIgnoreCase("Postgres"))
        {
            connectionUrl =dbUrl+"//"+ rmOrLocalIP+":"+port+"/"+DB_NAME;
        }
        try
        {
            // Loading the driver class by name runs its static initializer, which registers it
            // with DriverManager.
            Class.forName(DBDriver);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            System.out.println("Error in getting the connection in getConnection() method");
            return connection;
        }

        try
        {
            connection = DriverManager.getConnection(connectionUrl, dbUserName,dbPwd);
        }
        catch (SQLException e)
        {
            System.out.println("Connection Failed! Check output console");
            e.printStackTrace();
            return null;
        }
        if (connection == null)
        {
            return null;
        }
        else
        {
            return connection;
        }

    }

  /**
   * Chooses where the DB settings come from. A fresh install or a first-time YES answer reads the
   * values just entered in the installer. Otherwise the saved dash_backup properties are tried,
   * then dash, then built-in defaults for a local Oracle database. When $USER_INPUT_DB_REINIT$ is
   * "0", the chosen type is written back to $UI_DB_Type$. load runs at the end.
   */
  public void executeConsoleAction() throws PreviousRequestException {
        String typeOfinstall=(String)consoleProxy.getVariable("$USER_INPUT_INSTALL_TYPE$");;
        String fromScratch=(String)consoleProxy.getVariable("$USER_INPUT_FIRST_TIME_OR_NOT$");
        String reintDBvalue = (String)consoleProxy.getVariable("$USER_INPUT_DB_REINIT$");
        ConsoleUtils  cu = (ConsoleUtils)consoleProxy.getService(ConsoleUtils.class);
        String localOrRemote =null;
        // Uses contains, not equals, so any install-type text that includes the phrase matches;
        // either condition alone is enough.
        if((null!=typeOfinstall && typeOfinstall.contains("Fresh Installation")) || (null!=fromScratch && fromScratch.contains("YES")))
        {
            localOrRemote=(String)this.consoleProxy.getVariable("$UI_DB_RemoteOrLocal$");
            this.dbType=(String)this.consoleProxy.getVariable("$UI_DB_Type$");
            this.DBDriver=(String)this.consoleProxy.getVariable("$UI_DB_DRIVER$");
            this.dbUrl=(String)this.consoleProxy.getVariable("$UI_DB_URL$");
            this.rmOrLocalIP=(String)this.consoleProxy.getVariable("$UI_RM_OR_LOCAL$");
            this.dbUserName=(String)this.consoleProxy.getVariable("$UI_DB_UN$");
            this.dbPwd=(String)this.consoleProxy.getVariable("$UI_DB_PWD$");
            this.serviceName=(String)this.consoleProxy.getVariable("$UI_SRV_NM$");
            this.port=(String)this.consoleProxy.getVariable("$UI_PORT_NO$");
        }
        else
        {
            dbDetails=GenericDBInfo.getDBDetailsFromProperties("dash_backup");
            // An empty result from the backup properties triggers the fallback to the main dash
            // properties.
            if(dbDetails.size()==0)
            {
                dbDetails=GenericDBInfo.getDBDetailsFromProperties("dash");
            }
            if(dbDetails.size()==0)
            {
                cu.wprintln("Using the default DB Creds...");
                this.DBDriver="oracle.jdbc.driver.OracleDriver";
                this.dbType="oracle";
                this.dbUrl="jdbc:oracle:thin:";
                this.rmOrLocalIP="localhost";
                this.dbUserName="root";
                this.dbPwd="paridb";
                this.serviceName="XE";
                this.port="1521";
                localOrRemote="local";
                if(reintDBvalue.equals("0")){
                	consoleProxy.setVariable("$UI_DB_Type$", dbType);
                }
            }
            else
            {
                // The map keys are case-sensitive and mixed in style (dburl beside dbDriver), so
                // they must match exactly what the properties lookup returns.
                this.DBDriver=dbDetails.get("dbDriver");
                this.dbType=dbDetails.get("dbType");
                this.dbUrl=dbDetails.get("dburl");
                this.rmOrLocalIP=dbDetails.get("dbHostName");
                this.dbUserName=dbDetails.get("dbUserName");
                this.dbPwd=dbDetails.get("dbPasswd");
                this.serviceName=dbDetails.get("serviceName");
                this.port=dbDetails.get("port");
                if(rmOrLocalIP.equalsIgnoreCase("localhost")||rmOrLocalIP.equalsIgnoreCase("127.0.0.1"))
                    localOrRemote="local";
                else
                    localOrRemote="remote";

                if(reintDBvalue.equals("0")){
                	consoleProxy.setVariable("$UI_DB_Type$", dbType);
                }
            }
        }
        load();
    }


}
