/*
 * Registers the designer with a node-locked license tied to the host name in LicenseInfo. It
 * resets the license manager's state, checks out node-locked tokens, and then shows an error
 * dialog or the generic registration error, or marks the product registered and forces a restart.
 * Message texts come from NodeLockedRegistrationResponse resource keys with the host name
 * substituted in.
 */
package unnamed;

import com.zerog.ia.designer.update.UpdateFacade;
import com.zerog.ia.designer.util.DesignerUtil;
import com.zerog.ia.installer.util.IAStatement;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

public class NodeLockedRegistrationManager {

	private LicenseInfo licenseInfo;

	public NodeLockedRegistrationManager(LicenseInfo licenseInfo) {
		this.licenseInfo = licenseInfo;
	}

	public void showRegistrationError() {
		MessageDialog mb = new MessageDialog(WindowUtil.getParentFrame(DesignerApplication.getInstance()),
				IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.iaRegistrationManager"), IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.registrationError"),
				IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.iaUnableToCompleteProcessError2"));
		mb.setAlertLevel(1);
		mb.setVisible(true);
	}

	public String getNodeLockedMessage(String template, String hostName) {
		String msg = IAResourceBundle.getValue("Designer.Customizer.NodeLockedRegistrationResponse." + template);
		// The host name fills the #LICENSE_FILE_PATH# placeholder in parentheses, so host
		// "build01" gives "(build01)"; null, blank or placeholder-free messages come back
		// unchanged.
		if (msg != null && !"".equals(msg.trim()) && msg.indexOf("#LICENSE_FILE_PATH#") > -1) {
			String hostNameInfo = "(" + hostName + ")";
			IAStatement statement = new IAStatement(msg);
			statement.setVariable("#LICENSE_FILE_PATH#", hostNameInfo);
			msg = statement.toString();
		}
		return msg;
	}

	public void showMessage(String title, String message, int type) {
		MessageDialog mb = new MessageDialog(WindowUtil.getParentFrame(DesignerApplication.getInstance()), IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.iaRegistrationManager"), title, message);
		mb.setAlertLevel(type);
		WindowUtil.centerWindow(mb);
		mb.setVisible(true);
	}

	public void registerNodeLocked() {

		/* Checking-out the license to see if it can be checked-out successfully */
		LicenseManager.checkInLicenses();
		// Response, server and node-locked state are cleared before the checkout so this attempt
		// starts from a reset state.
		LicenseManager.clearResponse();
		LicenseManager.resetLicenseServer();
		LicenseManager.resetNodeLocked();
		int tokensCheckedOut = LicenseManager.checkoutNodeLocked(licenseInfo.getHostName());

		// A return of -1 means no tokens were checked out; the error dialog reuses the
		// licenseServer template as its title.
		if (tokensCheckedOut == -1) {
			/* Node Locked error */
			showMessage(getNodeLockedMessage("licenseServer", licenseInfo.getHostName()), getNodeLockedMessage("errorWhileCheckingOutLicense2", licenseInfo.getHostName()), 1);
		} else if (LicenseManager.getNodeLockedState(licenseInfo.getHostName()) == 2) {
			// Node-locked state 2 for the host ends in the generic registration-error dialog.
			showRegistrationError();
		} else {
			RegistrationState.setRegistered(true);
			try {
				UpdateFacade.getInstance().registerUSAgent();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String success = getNodeLockedMessage("licenseServer", licenseInfo.getHostName());
			String mustRestart = "";
			if (ZGUtil.WIN32) {
				mustRestart = getNodeLockedMessage("successMustRestartWin32", licenseInfo.getHostName());
			} else {
				mustRestart = getNodeLockedMessage("successMustRestart", licenseInfo.getHostName());
			}
			// As with license-server registration, the restart dialog repeats until shutdownIA
			// reports success.
			do {
				showMessage(success, mustRestart, 2);
			} while (!DesignerUtil.shutdownIA());
		}
	}
}
