/*
 * Installer console action that asks for HM script mail recipients and stores them. It reads DB
 * settings from the dash properties and prompts twice for mail IDs, keeping both answers in
 * installer variables. Only the first answer, the command-output recipients, is written into the
 * email column of four fixed user logins. When the properties map is null, it prints a message and
 * prompts for nothing.
 */
package com.galvivex.install.actions;

import com.galvivex.pwd.util.EmailListenUtil;
import com.galvivex.pwd.util.GenericDBInfo;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Map;

public class HmScriptPropertiesAction extends CustomCodeConsoleAction
{

    private static final String DB_NAME = "paridb";


    public void executeConsoleAction()
    throws PreviousRequestException
    {

        ConsoleUtils cu = (ConsoleUtils)this.consoleProxy
        .getService(ConsoleUtils.class);
        // Only the dash source is read here, with no backup or built-in fallback.
        Map<String, String> dbDetails = GenericDBInfo.getDBDetailsFromProperties("dash");
        String DBDriver = null;
        String dbType = null;
        String dbUrl = null;
        String rmOrLocalIP = null;
        String dbUserName =null;
        String dbPwd = null;
        String serviceName =null;
        String port = null;
        if(dbDetails!=null)
        {
            DBDriver = dbDetails.get("dbDriver");
            dbType = dbDetails.get("dbType");
            dbUrl = dbDetails.get("dburl");
            rmOrLocalIP = dbDetails.get("dbHostName");
            dbUserName = dbDetails.get("dbUserName");
            dbPwd = dbDetails.get("dbPasswd");
            serviceName = dbDetails.get("serviceName");
            port = dbDetails.get("port");

            cu.wprintln("The hm scripts recipients - input examples:");
            cu.wprintln("\t ops-admin@example.com");
            cu.wprintln("\t OR");
            cu.wprintln("\t ops-admin@example.com,support-team@example.com");

            // A null answer is still stored in the variable, but it skips the database update.
            String mailIdFromUser = EmailListenUtil.getMailIdFromUserFromIAConsole(cu,"Recipient mail IDs for HM Scripts' command output:");
            this.consoleProxy.setVariable("$USER_INPUT_HMSCRIPT_CMDOP_MAIL$", mailIdFromUser);
            if(mailIdFromUser != null) {
                updateMailIdForUsers(mailIdFromUser,dbType,DBDriver,dbUrl,rmOrLocalIP,dbUserName,dbPwd,serviceName,port);
            }

            // The statistics recipients are kept only as an installer variable; nothing is written
            // to the database for them.
            mailIdFromUser = EmailListenUtil.getMailIdFromUserFromIAConsole(cu,"Recipient mail IDs for HM Scripts' health statistics data" );
            this.consoleProxy.setVariable("$USER_INPUT_HMSCRIPT_STATS_MAIL$", mailIdFromUser);

        }
        else{
            cu.wprint("Unable to get the DB details from the properties files. Please check on it....");
        }

    }
    @Override
    public String getTitle()
    {
        return "HM Scripts properties data";
    }

    /**
     * Builds the JDBC URL the same way as GCDDefaultConfigLoader.getConnection. It sets the same
     * trimmed mail string, which may hold several comma-separated IDs, for the system, admin,
     * webapiuser and uasusr logins in one update. Calling equalsIgnoreCase on the constant keeps a
     * null dbType from throwing, and for any type other than Oracle or Postgres the URL stays
     * null.
     */
    private void updateMailIdForUsers(String emailID,String dbType,String DBDriver,String dbUrl,String rmOrLocalIP,String dbUserName,String dbPwd,String serviceName,String port){
        Connection connection = null;
        PreparedStatement ps = null;
        String connectionUrl = null;
        if ("Oracle".equalsIgnoreCase(dbType)){
            connectionUrl = dbUrl + "@"
                    + "(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=" + rmOrLocalIP
                    + ")(PORT=" + port + "))(CONNECT_DATA=(SERVICE_NAME=" + serviceName + ")))";
        }
        if("postgres".equalsIgnoreCase(dbType)){
            connectionUrl = dbUrl + "//" + rmOrLocalIP +":"+ port + "/" + DB_NAME;
        }
        // Driver or connection failures are ignored, leaving connection null, so the update below
        // is skipped.
        try {
            Class.forName(DBDriver);
            connection = DriverManager.getConnection(connectionUrl, dbUserName, dbPwd);
        } catch (Exception ee) {
        }
        try {
            if (connection != null) {
                ps = connection
                        .prepareStatement("update user_details set email=? where login in ('system', 'admin', 'webapiuser', 'uasusr')");
                ps.setString(1, emailID.trim());
                ps.executeUpdate();
            }
        } catch (Throwable eeeeeeeee) {
        } finally {
            try {
                if (ps != null)
                    ps.close();
                if (connection != null)
                    connection.close();
            } catch (Throwable eeeeee) {
            }
        }
    }
}
