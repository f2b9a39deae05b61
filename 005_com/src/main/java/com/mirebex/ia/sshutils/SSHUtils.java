/*
 * Every public method opens its own JSch session through openSession and disconnects it in a
 * finally block, so no session is shared between calls. Command methods funnel into run, which
 * sends the command on an exec channel, optionally writes one line to its standard input, copies
 * output to a PrintStream and returns the exit status. The public wrappers differ in whether -1
 * throws RemoteExecutionException and whether output goes to a stream or a StringBuilder. File
 * copies speak the scp sink and source protocols directly over an exec channel, with checkAck and
 * readLine parsing the replies.
 */
package com.mirebex.ia.sshutils;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Runs commands and copies files on another machine over SSH (password login, port 22), using
 * JSch. Commands run in the remote user's login shell, so $HOME and quoting work as in a shell.
 */
public class SSHUtils {

	/**
	 * Milliseconds, used for both the session connect and the channel connect.
	 */
	private static final int CONNECT_TIMEOUT = 30000;

	private static Session openSession(SSHConfigSpec spec) throws JSchException {
		// The port is always 22, and password and keyboard-interactive are the only
		// authentications offered.
		Session session = new JSch().getSession(spec.getUserName(), spec.getHost(), 22);
		session.setPassword(spec.getPassword());
		session.setConfig("StrictHostKeyChecking", "no");
		session.setConfig("PreferredAuthentications", "password,keyboard-interactive");
		session.connect(CONNECT_TIMEOUT);
		return session;
	}

	public static boolean testSSHConnectionToMachine(SSHConfigSpec spec) {
		return testSSHConnectionToMachine(spec, new StringBuilder());
	}

	/**
	 * @param output receives the reason of a failed login, e.g. "Auth fail"
	 */
	public static boolean testSSHConnectionToMachine(SSHConfigSpec spec, StringBuilder output) {
		// The builder is cleared first, so after the call it holds only this attempt's failure
		// reason, or nothing on success.
		output.setLength(0);
		try {
			// A successful login is closed straight away. Only JSchException is caught, so other
			// exceptions reach the caller.
			openSession(spec).disconnect();
			return true;
		} catch (JSchException e) {
			output.append(e.getMessage());
			return false;
		}
	}

	/**
	 * Runs the command and writes its standard output and error to out.
	 *
	 * @return the exit status of the command
	 * @throws RemoteExecutionException when the remote side sent no exit status
	 */
	public static int executeCommand(SSHConfigSpec spec, String command, PrintStream out) throws IOException, JSchException,
			RemoteExecutionException {
		int status = run(spec, command, null, out);
		// run returns -1 when no exit status arrived, and this wrapper turns that into
		// RemoteExecutionException, so a returned value is always a real remote status.
		if (status == -1) {
			throw new RemoteExecutionException("No exit status for: " + command);
		}
		return status;
	}

	public static int executeCommand(SSHConfigSpec spec, String command, StringBuilder output) throws IOException, JSchException,
			RemoteExecutionException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Standard output and error are collected together and appended to output, which is not
		// cleared first. If the command throws, nothing is appended.
		int status = executeCommand(spec, command, new PrintStream(bytes, true));
		output.append(bytes.toString());
		return status;
	}

	public static int executeCommandWithStatus(SSHConfigSpec spec, String command, PrintStream out) throws IOException, JSchException,
			RemoteExecutionException {
		return executeCommand(spec, command, out);
	}

	/**
	 * Runs a command that starts with "sudo"; sudo reads the password from standard input.
	 */
	public static int executeSudoCommandWithStatus(SSHConfigSpec spec, String command, String password, PrintStream out) throws IOException,
			JSchException {
		// Unlike executeCommand, a status of -1 is returned to the caller rather than thrown.
		return run(spec, toSudoStdin(command), password, out);
	}

	public static int executeSudoCommandWithStatus(SSHConfigSpec spec, String command, String password, StringBuilder output) throws IOException,
			JSchException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Collects the combined output into output, which is appended to, not cleared; -1 is
		// likewise returned, not thrown.
		int status = run(spec, toSudoStdin(command), password, new PrintStream(bytes, true));
		output.append(bytes.toString());
		return status;
	}

	private static String toSudoStdin(String command) {
		String trimmed = command.trim();
		// Only a leading "sudo " is rewritten, so that sudo reads the password from standard input
		// and prints an empty prompt; for example, "  sudo docker ps" becomes "sudo -S -p ''
		// docker ps". Any other command is only trimmed, yet the password is still written to its
		// standard input.
		return trimmed.startsWith("sudo ") ? "sudo -S -p '' " + trimmed.substring(5) : trimmed;
	}

	/**
	 * Runs the script (with its arguments) with sh from the given directory.
	 */
	public static int executeShellScript(SSHConfigSpec spec, String scriptWithArguments, String directory, PrintStream out) throws IOException,
			JSchException, RemoteExecutionException {
		// The directory and script text go into the command unquoted, so the remote shell splits
		// and expands them. sh runs only if the cd succeeds.
		return executeCommand(spec, "cd " + directory + " && sh " + scriptWithArguments, out);
	}

	public static int executeShellScriptWithStatus(SSHConfigSpec spec, String scriptWithArguments, String directory, PrintStream out)
			throws IOException, JSchException, RemoteExecutionException {
		return executeCommandWithStatus(spec, "cd " + directory + " && sh " + scriptWithArguments, out);
	}

	/**
	 * Removes folder/name on the remote machine.
	 *
	 * @return the number of entries left undeleted: 0 or 1
	 */
	public static int deleteAFileOrFolder(SSHConfigSpec spec, String folder, String name) throws IOException, JSchException,
			RemoteExecutionException {
		// A slash is added only when the folder lacks one, so "/opt/a" and "/opt/a/" with name "b"
		// both give /opt/a/b.
		String path = folder.endsWith("/") ? folder + name : folder + "/" + name;
		String quoted = "'" + path.replace("'", "'\\''") + "'";
		// Single quotes keep the path one word even with spaces or quotes in it. The test makes
		// the status 0 only when the path is gone afterwards, and every other status is reported
		// as 1. Output is discarded, and a missing status still throws.
		return executeCommand(spec, "rm -rf " + quoted + " && test ! -e " + quoted, new PrintStream(OutputStream.nullOutputStream())) == 0 ? 0 : 1;
	}

	private static int run(SSHConfigSpec spec, String command, String input, PrintStream out) throws IOException, JSchException {
		Session session = openSession(spec);
		try {
			ChannelExec channel = (ChannelExec) session.openChannel("exec");
			channel.setCommand(command);
			// Standard error goes to the same stream as standard output. The true flag keeps JSch
			// from closing that stream when the channel ends.
			channel.setErrStream(out, true);
			InputStream in = channel.getInputStream();
			OutputStream stdin = channel.getOutputStream();
			// Both streams are taken before connect, so no early output is missed.
			channel.connect(CONNECT_TIMEOUT);
			if (input != null) {
				// The input is sent once with a newline and the stream stays open, which is how
				// sudo -S receives the password.
				stdin.write((input + "\n").getBytes());
				stdin.flush();
			}
			byte[] buffer = new byte[8192];
			int read;
			// Reads standard output until end of stream. Only then is the channel polled for
			// closure, because the exit status arrives as the channel closes.
			while ((read = in.read(buffer)) >= 0) {
				out.write(buffer, 0, read);
			}
			while (!channel.isClosed()) {
				try {
					// Polls every 20 ms. An interrupt ends the wait early, in which case
					// getExitStatus can still return -1.
					Thread.sleep(20);
				} catch (InterruptedException e) {
					break;
				}
			}
			out.flush();
			int status = channel.getExitStatus();
			channel.disconnect();
			return status;
		} finally {
			session.disconnect();
		}
	}

	/**
	 * Copies a local file to the remote path with scp, keeping its modification time.
	 */
	public static void copyLocalFileToRemoteMachine(SSHConfigSpec spec, String localFile, String remoteFile) throws IOException, JSchException {
		upload(spec, localFile, remoteFile, true);
	}

	public static void copyLocalFileToRemoteMachineNoTimeStamp(SSHConfigSpec spec, String localFile, String remoteFile) throws IOException,
			JSchException {
		upload(spec, localFile, remoteFile, false);
	}

	private static void upload(SSHConfigSpec spec, String localFile, String remoteFile, boolean keepTime) throws IOException, JSchException {
		File file = new File(localFile);
		if (!file.isFile()) {
			throw new FileNotFoundException(localFile);
		}
		Session session = openSession(spec);
		try {
			ChannelExec channel = (ChannelExec) session.openChannel("exec");
			// "-t" starts the remote scp as a sink, and "-p" tells it a time line will follow. The
			// remote path is inserted unquoted.
			channel.setCommand("scp " + (keepTime ? "-p " : "") + "-t " + remoteFile);
			OutputStream out = channel.getOutputStream();
			InputStream in = channel.getInputStream();
			channel.connect(CONNECT_TIMEOUT);
			// The sink sends a single 0 byte when ready. Each later header and the file body are
			// acknowledged the same way before the next part is sent.
			checkAck(in);
			if (keepTime) {
				long seconds = file.lastModified() / 1000;
				// Sets both the modification and access time to the local modification time in
				// whole seconds; for example, lastModified 5,999 ms gives "T5 0 5 0".
				out.write(("T" + seconds + " 0 " + seconds + " 0\n").getBytes());
				out.flush();
				checkAck(in);
			}
			// The remote copy always gets mode 0644 and the local file's name, whatever its local
			// permissions.
			out.write(("C0644 " + file.length() + " " + file.getName() + "\n").getBytes());
			out.flush();
			checkAck(in);
			FileInputStream fis = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = fis.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
			} finally {
				fis.close();
			}
			// A single 0 byte marks the end of the body, and the sink's final acknowledgement
			// confirms it was written.
			out.write(0);
			out.flush();
			checkAck(in);
			out.close();
			channel.disconnect();
		} finally {
			session.disconnect();
		}
	}

	/**
	 * Copies the remote file to the local path with scp.
	 */
	public static void copyRemoteFileToLocalMachine(SSHConfigSpec spec, String localFile, String remoteFile) throws IOException, JSchException {
		Session session = openSession(spec);
		try {
			ChannelExec channel = (ChannelExec) session.openChannel("exec");
			// "-f" makes the remote scp the source. It waits for the 0 byte sent next before
			// replying.
			channel.setCommand("scp -f " + remoteFile);
			OutputStream out = channel.getOutputStream();
			InputStream in = channel.getInputStream();
			channel.connect(CONNECT_TIMEOUT);
			out.write(0);
			out.flush();
			int type = in.read();
			// Anything but a 'C' header, including error bytes 1 or 2, fails with the rest of the
			// line as the message. Only one plain file is handled.
			if (type != 'C') {
				throw new IOException("scp: " + readLine(in));
			}
			String header = readLine(in);
			// After the 'C', the header holds mode, size and name; for example, "0644 1234 a.txt"
			// gives size 1234 and name a.txt. The limit of 3 keeps spaces inside the name.
			String[] parts = header.split(" ", 3);
			long size = Long.parseLong(parts[1]);
			File target = new File(localFile);
			// A local directory receives the file under its remote name; otherwise localFile is
			// taken as the target file path itself.
			if (target.isDirectory()) {
				target = new File(target, parts[2]);
			}
			out.write(0);
			out.flush();
			FileOutputStream fos = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				while (size > 0) {
					// Reads at most the bytes still due, so the trailing acknowledgement byte is
					// never consumed as data.
					int read = in.read(buffer, 0, (int) Math.min(buffer.length, size));
					if (read < 0) {
						throw new IOException("scp: connection closed");
					}
					fos.write(buffer, 0, read);
					size -= read;
				}
			} finally {
				fos.close();
			}
			// After the body the source sends a 0 byte, which is checked and then answered with a
			// 0.
			checkAck(in);
			out.write(0);
			out.flush();
			channel.disconnect();
		} finally {
			session.disconnect();
		}
	}

	private static void checkAck(InputStream in) throws IOException {
		int b = in.read();
		// Status 0 is success, and 1 and 2 carry an error message up to the newline. Anything
		// else, including -1 at end of stream, is an unexpected reply.
		if (b == 1 || b == 2) {
			throw new IOException("scp: " + readLine(in));
		}
		if (b != 0) {
			throw new IOException("scp: unexpected reply " + b);
		}
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		// Stops at a newline or at end of stream, and each byte becomes one char without charset
		// decoding.
		while ((c = in.read()) != -1 && c != '\n') {
			sb.append((char) c);
		}
		return sb.toString();
	}
}
