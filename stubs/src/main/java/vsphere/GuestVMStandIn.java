/*
 * STAND-IN for the guest VM of an appliance build (no hypervisor runs here). Debian's OpenSSH
 * server (openssh-server) serves root logins on <ip>:22, where <ip> is a loopback address such as
 * 127.0.0.2, in a throw-away copy of this machine: a private mount namespace holds an overlay of
 * / on a tmpfs and sshd runs chrooted in it, so whatever the build does on the "guest" (files in
 * /etc, packages, cron entries) is gone when the stand-in stops. Root's password there is the one
 * given; this machine's own accounts are not touched. Needs root, unshare, overlayfs and sshd.
 * Start: java vsphere.GuestVMStandIn <ip> <rootPassword>   (until killed)
 */
package vsphere;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;

public class GuestVMStandIn {

	private Process process;
	private File root;

	public void start(String ip, String rootPassword) throws IOException, InterruptedException {
		root = Files.createTempDirectory("guestvm").toFile();
		String g = root.getPath();
		String m = g + "/m";
		// ssh-keygen -A only makes host keys that are absent, so where this machine has them the
		// guest presents the same keys, not keys of its own.
		String script = "set -e\n"
				+ "mount -t tmpfs tmpfs " + g + "\n"
				+ "mkdir " + g + "/u " + g + "/w " + m + "\n"
				+ "mount -t overlay overlay -o lowerdir=/,upperdir=" + g + "/u,workdir=" + g + "/w " + m + "\n"
				+ "mount --bind /proc " + m + "/proc\n"
				+ "mount --bind /dev " + m + "/dev\n"
				+ "mount -t tmpfs tmpfs " + m + "/tmp\n"
				+ "mount -t tmpfs tmpfs " + m + "/run\n"
				+ "mkdir -p " + m + "/run/sshd\n"
				+ "printf 'root:%s\\n' \"$GUEST_PASSWORD\" | chroot " + m + " chpasswd\n"
				+ "chroot " + m + " ssh-keygen -A >/dev/null\n"
				+ "exec chroot " + m + " /usr/sbin/sshd -D -e -o ListenAddress=" + ip + " -o Port=22 -o PermitRootLogin=yes"
				+ " -o PasswordAuthentication=yes -o KbdInteractiveAuthentication=no -o UsePAM=no -o PidFile=/run/guestvm.pid\n";
		// Only mounts are private: sshd shares this machine's network, processes and devices
		// (/proc and /dev are bound in), unlike a real VM.
		ProcessBuilder pb = new ProcessBuilder("unshare", "-m", "--propagation", "private", "sh", "-c", script).redirectErrorStream(true)
				.redirectOutput(new File(root.getParentFile(), root.getName() + ".log"));
		pb.environment().put("GUEST_PASSWORD", rootPassword);
		process = pb.start();
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket()) {
				s.connect(new InetSocketAddress(ip, 22), 200);
				return;
			} catch (IOException e) {
				if (!process.isAlive()) {
					throw new IOException("The guest VM stand-in did not start (exit " + process.exitValue() + "), see " + root + ".log");
				}
				Thread.sleep(100);
			}
		}
		throw new IOException("The guest VM stand-in does not answer on " + ip + ":22");
	}

	public void stop() throws InterruptedException {
		process.destroy();
		process.waitFor();
		root.delete();
		new File(root.getParentFile(), root.getName() + ".log").delete();
	}

	public static void main(String[] args) throws Exception {
		GuestVMStandIn guest = new GuestVMStandIn();
		guest.start(args[0], args[1]);
		System.out.println("Guest VM stand-in: ssh root@" + args[0] + " (port 22)");
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try {
				guest.stop();
			} catch (InterruptedException e) {
				// exiting anyway
			}
		}));
		Thread.currentThread().join();
	}
}
