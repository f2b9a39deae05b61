/*
 * During uninstall, runs the system id command and ends the uninstaller with exit status 1 unless
 * the output shows user ID 0. Install does nothing.
 */
package com.norridex.ia.customcode.actions;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

public class CheckForRootUninstallCommand extends CustomCodeAction {
	public CheckForRootUninstallCommand() {
		super();
	}

	public String getInstallStatusMessage() {
		return "CheckForRootUninstallCommand";
	}

	public String getUninstallStatusMessage() {
		return "CheckForRootUninstallCommand";
	}

	public void install(InstallerProxy ip) throws InstallException {
	}

	public void uninstall(UninstallerProxy ip) throws InstallException {
		try {
			final Process p = Runtime.getRuntime().exec("id");
			final StringWriter writer = new StringWriter();
			// Standard output is read on its own thread, so the child cannot block on a full pipe
			// while waitFor waits.
			Thread outputThread = new Thread() {
				public void run() {
					InputStream in = p.getInputStream();
					int read;
					try {
						while ((read = in.read()) >= 0)
						writer.write(read);
					} catch (IOException ignore) {
						// We don't need to output this
					}
				}
			};
			outputThread.start();
			p.waitFor();
			// The join waits at most two seconds. Output not read by then is missing from the
			// check, which then fails the superuser test.
			outputThread.join(2000);
			if (!writer.toString().startsWith("uid=0(")) {
				System.out.println("");
				System.out.println("You must be superuser to run the uninstaller.");
				System.out.println("");
				System.out.flush();
				System.exit(1);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
