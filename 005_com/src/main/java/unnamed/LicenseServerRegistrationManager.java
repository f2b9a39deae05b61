/*
 * Registers the designer against a license server. It resets the license manager's checked-out
 * licenses, response, server and node-locked state, checks out using the license file as the path
 * and the licenseServer field as the serial number, then branches on the returned status code.
 * Code 0, or code 1 when the info is not node-locked, leads into the registration handling; every
 * other outcome goes to RegistrationResponseHandler.
 */
package unnamed;

import com.zerog.ia.designer.update.UpdateFacade;
import com.zerog.ia.designer.util.DesignerUtil;
import com.zerog.ia.installer.util.IAStatement;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

public class LicenseServerRegistrationManager {
	private LicenseInfo licenseInfo;

	public LicenseServerRegistrationManager(LicenseInfo licenseInfo) {
		this.licenseInfo = licenseInfo;
	}

	public void showRegistrationError() {
		MessageDialog mb = new MessageDialog(WindowUtil.getParentFrame(DesignerApplication.getInstance()), IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.iaRegistrationManager"), IAResourceBundle
				.getValue("Designer.Preferences.RegistrationPanel.registrationError"), IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.iaUnableToCompleteProcessError2"));
		mb.setAlertLevel(1);
		mb.setVisible(true);
	}

	public void showMessage(String title, String message, int type) {
		MessageDialog mb = new MessageDialog(WindowUtil.getParentFrame(DesignerApplication.getInstance()), IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.iaRegistrationManager"), title, message);
		mb.setAlertLevel(type);
		WindowUtil.centerWindow(mb);
		mb.setVisible(true);
	}

	public String getLicenseServerMessage(String template, String filePath, String serialNumber) {
		String msg = IAResourceBundle.getValue("Designer.Customizer.RegistrationResponse." + template);
		// A null, blank or placeholder-free message is returned unchanged.
		if (msg != null && !"".equals(msg.trim()) && msg.indexOf("#LICENSE_SERVER#") > -1) {
			// serialNumber must not be null because it is trimmed; with "/opt/lic.dat" and "1234"
			// the text is "(/opt/lic.dat:1234)", and with a blank serial it is "(/opt/lic.dat)".
			String licenseServerInfo = "(" + filePath + ("".equals(serialNumber.trim()) ? "" : (":" + serialNumber)) + ")";
			IAStatement statement = new IAStatement(msg);
			statement.setVariable("#LICENSE_SERVER#", licenseServerInfo);
			msg = statement.toString();
		}
		return msg;
	}

	public void registerLicenseServer() {
		/* Checking-out the license to see if it can be checked-out successfully */
		LicenseManager.checkInLicenses();
		LicenseManager.clearResponse();
		LicenseManager.resetLicenseServer();
		LicenseManager.resetNodeLocked();
		String licenseFilePath = licenseInfo.getLicenseFile();
		String serialNumber = licenseInfo.getLicenseServer();

		LicenseResponse.LicenseStatus flexconnectStatus = LicenseManager.checkoutFromServer(licenseFilePath, serialNumber);
		boolean showError = false;
		// showError set true leads into the registration handling below; false hands the status to
		// RegistrationResponseHandler.
		if (flexconnectStatus.getCode() == 0) {
			showError = true;
		} else {
			if (flexconnectStatus.getCode() == 1) {
				if (licenseInfo.isNodeLocked()) {
					showError = false;
				} else {
					showError = true;
				}
			}
		}
		if (showError) {
			// Checkout state 2 ends in the generic registration-error dialog even after an
			// accepted status code.
			if (LicenseManager.getCheckoutState() == 2) {
				showRegistrationError();
			} else {
				// Console mode, or a session whose registration was not already deferred, finishes
				// now; otherwise registration is marked done and deferred without a dialog.
				if (ZGUtil.isDesignerConsoleMode() || !DesignerApplication.getInstance().isRegistrationDeferred()) {
					RegistrationState.setRegistered(true);
					try {
						UpdateFacade.getInstance().registerUSAgent();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Licenses checked out for the test are checked back in before the restart
					// prompt.
					LicenseManager.checkInLicenses();
					String success = getLicenseServerMessage("licenseServer", licenseFilePath, serialNumber);
					String mustRestart = "";
					if (ZGUtil.WIN32) {
						mustRestart = getLicenseServerMessage("successMustRestartWin32", licenseFilePath, serialNumber);
					} else {
						mustRestart = getLicenseServerMessage("successMustRestart", licenseFilePath, serialNumber);
					}

					// The restart dialog repeats until DesignerUtil.shutdownIA returns true, so
					// the loop only ends once shutdown reports success.
					do {
						showMessage(success, mustRestart, 2);
					} while (!DesignerUtil.shutdownIA());

				} else {
					RegistrationState.setRegistered(true);
					DesignerApplication.getInstance().setRegistrationDeferred(true);
				}
			}
		} else {
			// License type 3 clears the stored license before the status is passed on.
			if (licenseInfo.getLicenseType() == 3) {
				LicenseManager.clearLicense();
			}
			LicenseManager.clearResponse();
			RegistrationResponseHandler.handle(flexconnectStatus, serialNumber, licenseFilePath, false);
		}
	}

}
