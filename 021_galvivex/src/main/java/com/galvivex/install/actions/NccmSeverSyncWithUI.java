/*
 * Runs as an installer console action that looks for the Tomcat certificate under the install
 * folder and, when it is absent, runs a shell script to create it, waiting for the script to end.
 * The class also holds helpers that read the webapiuser password from the web application's XML
 * config and from the user_details table, and compare the two to print a console note.
 */
package com.galvivex.install.actions;

import com.galvivex.pwd.util.GenericDBInfo;
import com.zerog.common.java.io.FileUtil;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

public class NccmSeverSyncWithUI extends CustomCodeConsoleAction {
	private static final String DB_NAME = "paridb";

	/**
	 * These paths are built once, when the class loads, from the install-folder variable that
	 * consoleProxy returns at that moment.
	 */
	private static final String web_xml = consoleProxy.getVariable("$USER_INSTALL_FOLDER_2$") + "/webui/tomcat/webapps/nccmweb/WEB-INF/web.xml";

	private static final String certificate = consoleProxy.getVariable("$USER_INSTALL_FOLDER_2$") + "/webui/tomcat/conf/cert.p12";

	private static final String POSTGRES_DB_URL = "jdbc:postgresql:";
	private static final String Certificate_Path = "sh "+consoleProxy.getVariable("$USER_INSTALL_FOLDER_2$") + "/bin/certificate.sh";
	
	@Override
	public void executeConsoleAction() throws PreviousRequestException {
		ConsoleUtils cu = (ConsoleUtils) consoleProxy.getService(ConsoleUtils.class);

		certificateCheck(cu);
	}
	
	/**
	 * Prints the warning when either source gives an empty or null value, and the in-sync message
	 * only when both match; two different non-empty values print nothing.
	 */
	private void comapreWebApiPwd(ConsoleUtils cu) {
		String fromXml = getWebApiPwdFromXML();
		String fromDb = getWebApiPwdFromDB();
		if (fromXml == null || fromXml.isEmpty() || fromDb == null || fromDb.isEmpty()) {
			cu.wprintln("Note : Please check the webapiuser password in xml is not in sync with Database. Correct the same and restart the nccm server.");
		} else {
			if(fromXml.equals(fromDb)) {
				cu.wprintln("NCCM Server is in sync with NCCM UI...");
			} 
		}
	}

	/**
	 * When exec throws, p stays null, so the finally block skips waiting; otherwise waitFor blocks
	 * until the script exits, and then destroy runs.
	 */
	private void certificateCheck(ConsoleUtils cu) {
		File file = new File(certificate);
		boolean certificateExist=file.exists();
		if(!certificateExist) {
			cu.wprintln("Note : Tomcat Certificate does not exist. Genertating it...");
			Process p=null;
			try {
               p =Runtime.getRuntime().exec(Certificate_Path);
            }catch(Exception e) {
            	cu.wprintln("Failed to genertate Tomcat Certificate. Please do it manually.");
            }finally {
                if(p != null){
                    try{
                        p.waitFor();
                    }catch(InterruptedException e){
                    	cu.wprintln("Failed to genertate Tomcat Certificate. Please do it manually.");
                    }
                    p.destroy();
                }
            }	
		}
	}

	/**
	 * Takes the text after the first occurrence of the key, then splits it on "param-value". It
	 * needs more than three pieces, so at least three "param-value" occurrences must follow the
	 * key. In a sample such as
	 * "...pwd</param-name><param-value>ab</param-value></init-param><init-param><param-value>",
	 * piece 1 is ">ab</", and stripping one leading and two trailing characters gives "ab". Any
	 * exception, such as an unreadable file, yields "".
	 */
	private String getWebApiPwdFromXML() {
		try {
			String[] splitText = FileUtil.readFileToString(web_xml).split("config.nccmserver.systemuser_pwd");
			if(splitText.length <= 1) {
				return "";
			}
			String[] pwdArr = splitText[1].split("param-value");
			if(pwdArr.length <= 3) {
				return "";
			}
			String pwd = pwdArr[1];
			pwd = pwd.substring(1, pwd.length() - 2);
			return pwd.trim();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Reads the "dash" connection details and builds an Oracle descriptor URL or a Postgres URL to
	 * the fixed database. For any other dbType the URL stays null. An SQLException only prints a
	 * message and leaves the result "".
	 */
	private String getWebApiPwdFromDB() {
		String webApiPwd = "";
		Map<String, String> dbDetails = new HashMap<>();
		dbDetails = GenericDBInfo.getDBDetailsFromProperties("dash");
		String DBDriver = dbDetails.get("dbDriver");
		String dbType= dbDetails.get("dbType");
		String dbUrl= dbDetails.get("dburl");
		String rmOrLocalIP = dbDetails.get("dbHostName");
		String dbUserName = dbDetails.get("dbUserName");
		String dbPwd= dbDetails.get("dbPasswd");
		String serviceName = dbDetails.get("serviceName"); 
		String port = dbDetails.get("port");
		String connectionUrl = null;
		if(dbType.equalsIgnoreCase("Oracle"))
			connectionUrl = dbUrl+"@"+"(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST="+rmOrLocalIP+")(PORT="+port+"))(CONNECT_DATA=(SERVICE_NAME="+serviceName+")))";
		else if(dbType.equalsIgnoreCase("Postgres"))
			connectionUrl=POSTGRES_DB_URL+"//"+rmOrLocalIP+":"+port+"/"+DB_NAME;
		Connection connection = null;
		Statement st = null;
		ResultSet rs = null;
		try {
			// A failure to load the driver class is ignored here, so the problem only shows up
			// when getConnection runs.
			Class.forName(DBDriver);
		}catch(Exception e) {
				
		}
		String query = "select password from user_details where login='webapiuser'";
		try {
			connection = DriverManager.getConnection(connectionUrl, dbUserName, dbPwd);
			st = connection.createStatement();
			rs = st.executeQuery(query);
			// If several rows match, the last row's password is the one returned.
			while (rs.next()) {
				webApiPwd = rs.getString(1);
			}
		} catch (SQLException ee) {
			System.err.println("Caught while getting webapi pwd.");
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}

			}
			if (connection != null) {
				try {
					connection.close();
				} catch (Exception e) {
				}

			}
		}
		return webApiPwd;
	}

}
