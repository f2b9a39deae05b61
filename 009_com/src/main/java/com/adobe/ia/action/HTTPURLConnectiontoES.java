/*
 * Probes the datastore endpoint built from $DATASTORE_HOSTNAME$ and $DATASTORE_PORT$ with one
 * plain-HTTP GET and records the outcome in two installer variables for later steps to read. On
 * success the response code and status message are stored; on failure the code variable holds the
 * exception name instead of a number.
 */
package com.adobe.ia.action;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HTTPURLConnectiontoES extends CustomCodeAction {

	@Override
	public String getInstallStatusMessage() {
		return null;
	}

	@Override
	public String getUninstallStatusMessage() {
		return null;
	}

    @Override
    public void install(InstallerProxy installerProxy) throws InstallException {
        String hostName = (String)installerProxy.getVariable("$DATASTORE_HOSTNAME$");
        String port = (String)installerProxy.getVariable("$DATASTORE_PORT$");
        String url ="http://"+hostName + ":" + port + "/";
        try {
            URL obj = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) obj.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("User-Agent", "ApplicaitionPerformanceSuite");
            // getResponseCode sends the request; a 401 still counts as a reply and is stored like
            // a 200.
            int responseCode = connection.getResponseCode();
            // Stored as an Integer here but as a String in the catch blocks, so readers must
            // handle both forms.
            installerProxy.setVariable("$DATASTORE_CONFIGURE_RESPONSE_CODE$", responseCode);
            String responseMessage = connection.getResponseMessage();
            installerProxy.setVariable("$DATASTORE_CONFIGURE_RESPONSE_MESSAGE$", responseMessage);
            // Disconnect is skipped when an exception is thrown above.
            connection.disconnect();
        }
        catch (MalformedURLException e) {
            installerProxy.setVariable("$DATASTORE_CONFIGURE_RESPONSE_CODE$", "MalformedURLException");
            installerProxy.setVariable("$DATASTORE_CONFIGURE_RESPONSE_MESSAGE$", "thrown MalformedURLException when open new connection");
        }
        catch (IOException e) {
            installerProxy.setVariable("$DATASTORE_CONFIGURE_RESPONSE_CODE$", "IOException");
            installerProxy.setVariable("$DATASTORE_CONFIGURE_RESPONSE_MESSAGE$", "thrown IOException when open new connection");
        }

    }



	@Override
	public void uninstall(UninstallerProxy uninstallerProxy)throws InstallException {

	}

}
