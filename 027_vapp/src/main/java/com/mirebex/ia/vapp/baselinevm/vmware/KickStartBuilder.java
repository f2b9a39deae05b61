/*
 * Picks a kickstart folder from the flavor name and writes a fixed ks.cfg there, overwriting any
 * earlier one; only the first comment line changes with the flavor. The folder constants come from
 * BaselineVMManager.
 */
package com.mirebex.ia.vapp.baselinevm.vmware;

import com.mirebex.ia.vapp.managers.BaselineVMManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes a new kickstart (ks.cfg) for a Linux flavor (Ubuntu32, Ubuntu64, CentOS32, CentOS64) into
 * the flavor's kickstart folder, where the ISO steps take it from: an unattended install from the
 * CD the kickstart is bundled on, with DHCP networking and the SSH server. It sets no root
 * password, so the installer asks for one.
 */
public class KickStartBuilder {

	/**
	 * @param isoPath the ISO the kickstart installs from; the kickstart always installs from the
	 *            CD it is bundled on, so the path is not needed
	 * @param linuxFlavor the flavor, in any case
	 */
	public void createKickStartScript(String isoPath, String linuxFlavor) throws IOException, InterruptedException {
		String dir;
		if ("Ubuntu32".equalsIgnoreCase(linuxFlavor)) {
			dir = BaselineVMManager.UBUNTU32_KICKSTART_DIR;
		} else if ("Ubuntu64".equalsIgnoreCase(linuxFlavor)) {
			dir = BaselineVMManager.UBUNTU64_KICKSTART_DIR;
		} else if ("CentOS32".equalsIgnoreCase(linuxFlavor)) {
			dir = BaselineVMManager.CENTOS32_KICKSTART_DIR;
		} else if ("CentOS64".equalsIgnoreCase(linuxFlavor)) {
			dir = BaselineVMManager.CENTOS64_KICKSTART_DIR;
		} else {
			// Any other flavor, null included, stops here before anything is created on disk.
			throw new IOException("No kickstart for the Linux flavor " + linuxFlavor);
		}
		// The result of mkdirs is not checked; a folder that cannot be made shows up as an
		// IOException from the FileWriter.
		new File(dir).mkdirs();
		// FileWriter uses the platform's default encoding; the content is plain ASCII.
		Writer out = new FileWriter(new File(dir, "ks.cfg"));
		try {
			// The script erases every disk (zerombr, clearpart --all), partitions automatically
			// and reboots when done.
			out.write("# Kickstart for " + linuxFlavor + "\n"
					+ "install\n"
					+ "cdrom\n"
					+ "lang en_US.UTF-8\n"
					+ "keyboard us\n"
					+ "timezone --utc Etc/UTC\n"
					+ "network --bootproto=dhcp\n"
					+ "bootloader --location=mbr\n"
					+ "zerombr\n"
					+ "clearpart --all --initlabel\n"
					+ "autopart\n"
					+ "reboot\n"
					+ "%packages\n"
					+ "openssh-server\n"
					+ "%end\n");
		} finally {
			out.close();
		}
	}
}
