/*
 * Installer action that does nothing on install. On uninstall it applies an XSL stylesheet from
 * the install's tmp folder to a master XML document in etc and writes the result as a script. It
 * then marks that script executable and launches it with the configured shell command. transform
 * compiles the stylesheet into Templates and streams the input through a new Transformer into the
 * output path. Each failure is printed in debug mode and appended to the custom error service with
 * code 97 rather than thrown.
 */
package com.ibm.informix.install;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class xlsTransform extends CustomCodeAction {
	/**
	 * Each string is used as a system identifier, so plain file paths work, and the result is
	 * written to the outputxml location.
	 */
	private void transform(String xsl, String inputxml, String outputxml)
		throws TransformerException {
		// transform xml doc with stylesheet into output
		StreamSource ss = new StreamSource(xsl);
		StreamSource in = new StreamSource(inputxml);
		StreamResult out = new StreamResult(outputxml);
		TransformerFactory tf = TransformerFactory.newInstance();
		Templates templates = tf.newTemplates(ss);
		Transformer trans = templates.newTransformer();
		trans.transform(in, out);
	}

	public String getInstallStatusMessage() {
		return xlsTransform.class.toString();
	}

	public String getUninstallStatusMessage() {
		return xlsTransform.class.toString();
	}

	public void install(InstallerProxy nIAInstallerProxy)
		throws InstallException {
	}

	public void uninstall(UninstallerProxy nIAUninstallerProxy)
		throws InstallException {
		boolean enableDebug = nIAUninstallerProxy.substitute("$DEBUG$").equals("TRUE");
            String fsep 	= nIAUninstallerProxy.substitute("$/$");
            String shcmd 	= nIAUninstallerProxy.substitute("$SHCMD$");
            String output   = nIAUninstallerProxy.substitute("$USER_INSTALL_DIR$");
	    //find xml doc, stylesheet, target file
            String masterdoc = output + fsep + "etc" + fsep + "ids_master_doc.xml";
            // With an install directory of /opt/ids and shcmd sh, the stylesheet is
            // /opt/ids/tmp/ids_unlink.xsl and the script is /opt/ids/tmp/unlink.sh, alongside
            // /opt/ids/etc/ids_master_doc.xml.
            String unlink    = output + fsep + "tmp" + fsep + "ids_unlink.xsl";
            String runnerCMD = output + fsep + "tmp" + fsep + "unlink." + shcmd;
            // Fetched before the try so that every catch can report through it.
            CustomError error = (CustomError)nIAUninstallerProxy.getService(CustomError.class);
            try {
            	//transform xml doc and output to file
            	if(enableDebug) System.out.println("unlink=" + unlink);
            	if(enableDebug) System.out.println("masterdoc=" + masterdoc);
            	if(enableDebug) System.out.println("runner=" + runnerCMD);
            	// Order matters: the script must exist before its permissions change and be
            	// executable before it runs. A transform failure skips both later steps, and the
            	// launched process is not waited for.
            	transform(unlink, masterdoc, runnerCMD);
		        //get FileService
		        FileService fs = (FileService) nIAUninstallerProxy.getService(FileService.class);
		        //change permissions
		        fs.setFileExecutable(runnerCMD);
		        //run cmd
		        Runtime.getRuntime().exec(shcmd + " " + runnerCMD);
            } catch (TransformerException te) {
               	if(enableDebug) System.out.println("Error Transforming masterdoc");
            	error.appendError("Error Transforming masterdoc", 97);
            } catch (IOException ex) {
            	if(enableDebug) System.out.println("Error Running unlink cmd");
            	error.appendError("Error Running unlink cmd", 97);
            } catch (ServiceException ex) {
            	if(enableDebug) System.out.println("Error unlink cmd permissions");
            	error.appendError("Error unlink cmd permissions", 97);
            }
	}
}
