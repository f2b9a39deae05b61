/*
 * The per-protocol fields are plain storage, and getUrl, getPort, getUserName, getEncryptedString
 * and getFileSizeForParticularProtocol each pick one slot through index(). getSourceURI
 * substitutes variables into the chosen URL and port and builds a complete URI. installSelf takes
 * the target file name from that URI's path, decrypts the password, and streams the remote file
 * over a JSch SFTP channel for protocol 3 or through java.net.URL for the others. Bytes go to disk
 * as they arrive, and success is reported only when the copy returns without an exception.
 */
package com.zerog.ia.installer.actions;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;

import unnamed.ClassInfoManager;
import unnamed.PasswordCipher;

/**
 * Downloads one file into a folder of the install: by FTP (1), HTTP (2), SFTP (3), anonymous FTP
 * (4) or HTTPS (5). Each protocol keeps its own URL, port, user, password (encrypted) and expected
 * size, so switching the protocol in the designer loses nothing.
 */
public class DownloadFile extends Action {

	public static final String DESCRIPTION = "Download File";
	/**
	 * Shown in the visual name after DESCRIPTION when the chosen URL is null or blank.
	 */
	public static final String NO_URL = "<No URL specified>";

	/**
	 * Selects the slot in every per-protocol array; index() reads any value outside 1..5 as FTP.
	 */
	public short protocol = 1;
	public String urlForFtp = "", urlForHttp = "", urlForSftp = "", urlForAnonymousFtp = "", urlForHttps = "";
	/**
	 * Kept as strings and substituted in getSourceURI before parsing, so a port may be an
	 * installer variable; each default is the usual port of its protocol.
	 */
	public String portForFtp = "21", portForHttp = "80", portForSftp = "22", portForAnonymousFtp = "21", portForHttps = "443";
	public String userNameForFtp = "", userNameForSftp = "";
	/**
	 * Stored encrypted; installSelf turns the chosen one back into plain text with
	 * PasswordCipher.decrypt before connecting, and HTTP and HTTPS have no slot.
	 */
	public String passwordForFtp = "", passwordForSftp = "", passwordForAnonymousFtp = "";
	public String fileSizeForFtp = "", fileSizeForHttp = "", fileSizeForSftp = "", fileSizeForAnonymousFtp = "", fileSizeForHttps = "";
	/**
	 * getDestinationPath returns "" when this is set to null.
	 */
	public MagicFolder destinationFolder = MagicFolder.get(155);
	public boolean showIndeterminateDialog;
	public String indeterminateDialogText = "Downloading...";

	static {
		ClassInfoManager.register(DownloadFile.class, DESCRIPTION, null);
	}

	/**
	 * Names of the properties exposed for serialization, including the inherited shouldUninstall,
	 * which installSelf passes to makeFolders.
	 */
	public static String[] getSerializableProperties() {
		return new String[] {"protocol", "urlForFtp", "urlForHttp", "urlForSftp", "urlForAnonymousFtp", "urlForHttps", "portForFtp", "portForHttp", "portForSftp",
				"portForAnonymousFtp", "portForHttps", "userNameForFtp", "userNameForSftp", "passwordForFtp", "passwordForSftp", "passwordForAnonymousFtp", "fileSizeForFtp",
				"fileSizeForHttp", "fileSizeForSftp", "fileSizeForAnonymousFtp", "fileSizeForHttps", "destinationFolder", "showIndeterminateDialog", "indeterminateDialogText",
				"shouldUninstall"};
	}

	public short getProtocol() { return protocol; }
	public void setProtocol(short protocol) { this.protocol = protocol; }
	public String getUrlForFtp() { return urlForFtp; }
	public void setUrlForFtp(String s) { urlForFtp = s; }
	public String getUrlForHttp() { return urlForHttp; }
	public void setUrlForHttp(String s) { urlForHttp = s; }
	public String getUrlForSftp() { return urlForSftp; }
	public void setUrlForSftp(String s) { urlForSftp = s; }
	public String getUrlForAnonymousFtp() { return urlForAnonymousFtp; }
	public void setUrlForAnonymousFtp(String s) { urlForAnonymousFtp = s; }
	public String getUrlForHttps() { return urlForHttps; }
	public void setUrlForHttps(String s) { urlForHttps = s; }
	public String getPortForFtp() { return portForFtp; }
	public void setPortForFtp(String s) { portForFtp = s; }
	public String getPortForHttp() { return portForHttp; }
	public void setPortForHttp(String s) { portForHttp = s; }
	public String getPortForSftp() { return portForSftp; }
	public void setPortForSftp(String s) { portForSftp = s; }
	public String getPortForAnonymousFtp() { return portForAnonymousFtp; }
	public void setPortForAnonymousFtp(String s) { portForAnonymousFtp = s; }
	public String getPortForHttps() { return portForHttps; }
	public void setPortForHttps(String s) { portForHttps = s; }
	public String getUserNameForFtp() { return userNameForFtp; }
	public void setUserNameForFtp(String s) { userNameForFtp = s; }
	public String getUserNameForSftp() { return userNameForSftp; }
	public void setUserNameForSftp(String s) { userNameForSftp = s; }
	/** Anonymous FTP always logs in as "anonymous". */
	public String getUserNameForAnonymousFTP() { return "anonymous"; }
	public String getPasswordForFtp() { return passwordForFtp; }
	public void setPasswordForFtp(String s) { passwordForFtp = s; }
	public String getPasswordForSftp() { return passwordForSftp; }
	public void setPasswordForSftp(String s) { passwordForSftp = s; }
	public String getPasswordForAnonymousFtp() { return passwordForAnonymousFtp; }
	public void setPasswordForAnonymousFtp(String s) { passwordForAnonymousFtp = s; }
	public String getFileSizeForFtp() { return fileSizeForFtp; }
	public void setFileSizeForFtp(String s) { fileSizeForFtp = s; }
	public String getFileSizeForHttp() { return fileSizeForHttp; }
	public void setFileSizeForHttp(String s) { fileSizeForHttp = s; }
	public String getFileSizeForSftp() { return fileSizeForSftp; }
	public void setFileSizeForSftp(String s) { fileSizeForSftp = s; }
	public String getFileSizeForAnonymousFtp() { return fileSizeForAnonymousFtp; }
	public void setFileSizeForAnonymousFtp(String s) { fileSizeForAnonymousFtp = s; }
	public String getFileSizeForHttps() { return fileSizeForHttps; }
	public void setFileSizeForHttps(String s) { fileSizeForHttps = s; }
	public MagicFolder getDestinationFolder() { return destinationFolder; }
	public void setDestinationFolder(MagicFolder folder) { destinationFolder = folder; }
	public boolean getShowIndeterminateDialog() { return showIndeterminateDialog; }
	public void setShowIndeterminateDialog(boolean b) { showIndeterminateDialog = b; }
	public String getIndeterminateDialogText() { return indeterminateDialogText; }
	public void setIndeterminateDialogText(String s) { indeterminateDialogText = s; }

	/** The values of the chosen protocol. */
	public String getUrl() {
		// Each accessor builds the five slots in protocol order and indexes them; for example
		// protocol 3 gives index 2, so this returns urlForSftp.
		return new String[] {urlForFtp, urlForHttp, urlForSftp, urlForAnonymousFtp, urlForHttps}[index()];
	}

	public String getPort() {
		return new String[] {portForFtp, portForHttp, portForSftp, portForAnonymousFtp, portForHttps}[index()];
	}

	public String getUserName() {
		// HTTP and HTTPS yield "", so installSelf opens their URL without credentials; anonymous
		// FTP always yields "anonymous".
		return new String[] {userNameForFtp, "", userNameForSftp, getUserNameForAnonymousFTP(), ""}[index()];
	}

	public String getEncryptedString() {
		// HTTP and HTTPS have no stored password and yield "".
		return new String[] {passwordForFtp, "", passwordForSftp, passwordForAnonymousFtp, ""}[index()];
	}

	public String getFileSizeForParticularProtocol() {
		return new String[] {fileSizeForFtp, fileSizeForHttp, fileSizeForSftp, fileSizeForAnonymousFtp, fileSizeForHttps}[index()];
	}

	private int index() {
		// Maps protocol 1..5 to index 0..4; any other value, such as 0 or 6, falls back to 0, so
		// the five-slot arrays are never indexed out of range.
		return protocol >= 1 && protocol <= 5 ? protocol - 1 : 0;
	}

	/** The folder the file goes to. */
	public String getDestinationPath() {
		return destinationFolder == null ? "" : destinationFolder.getPath();
	}

	public String getVisualNameSelf() {
		String url = getUrl();
		// Shows the raw URL before substitution; a null or blank one gives "Download File: <No URL
		// specified>".
		return DESCRIPTION + ": " + (url == null || url.trim().equals("") ? NO_URL : url);
	}

	public static boolean canBePreAction() {
		return true;
	}

	public static boolean canBePostAction() {
		return true;
	}

	/** The URL with its scheme and, where it names none, the protocol's port. */
	public URI getSourceURI() throws Exception {
		String url = variables.substitute(getUrl()).trim();
		String scheme = new String[] {"ftp", "http", "sftp", "ftp", "https"}[index()];
		URI uri = new URI(url.indexOf("://") < 0 ? scheme + "://" + url : url);
		String port = variables.substitute(getPort()).trim();
		int p = uri.getPort() < 0 && !port.equals("") ? Integer.parseInt(port) : uri.getPort();
		// The rebuilt URI keeps scheme, host, port, path and query, but it has no user info and no
		// fragment because those arguments are null.
		return new URI(uri.getScheme(), null, uri.getHost(), p, uri.getPath(), uri.getQuery(), null);
	}

	public IAStatus installSelf() throws Exception {
		URI uri = getSourceURI();
		// The local name is the last segment of the path; "/files/a.zip" gives "a.zip".
		String name = uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1);
		File target = new File(getDestinationPath(), name);
		// Missing parent folders are made first, with the action's shouldUninstall flag.
		makeFolders(target.getAbsoluteFile().getParentFile(), getShouldUninstall());
		// The password is decrypted before any connection is made, whatever the protocol.
		String password = (String) PasswordCipher.decrypt(getEncryptedString(), getInstaller());
		// Opening the stream creates or truncates the file before the connection, and the outer
		// finally closes it on every path.
		OutputStream out = new FileOutputStream(target);
		try {
			if (protocol == 3) {
				// Port 22 is used only when getSourceURI found no port, which means the URL and
				// portForSftp were both blank; the user name is substituted here.
				Session session = new JSch().getSession(variables.substitute(getUserName()), uri.getHost(), uri.getPort() < 0 ? 22 : uri.getPort());
				session.setPassword(password);
				session.setConfig("StrictHostKeyChecking", "no");
				session.connect();
				try {
					ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
					sftp.connect();
					// Streams the remote path straight into the open file; the channel is
					// disconnected after the copy, and the session is disconnected in the finally
					// block even when the copy fails.
					sftp.get(uri.getPath(), out);
					sftp.disconnect();
				} finally {
					session.disconnect();
				}
			} else {
				String user = getUserName();
				URL url = uri.toURL();
				// When a user name exists, the URL is rebuilt with a URL-encoded user:password@
				// before the authority, so characters such as '@' or ':' in them do not break
				// parsing; anonymous FTP always takes this branch.
				if (user != null && !user.equals(""))
					url = new URL(uri.getScheme() + "://" + URLEncoder.encode(variables.substitute(user), "UTF-8") + ":" + URLEncoder.encode(password, "UTF-8") + "@"
							+ uri.getRawAuthority() + uri.getRawPath());
				InputStream in = url.openStream();
				try {
					// Copies to end of stream; the input is closed here, then the outer finally
					// closes the file.
					in.transferTo(out);
				} finally {
					in.close();
				}
			}
		} finally {
			out.close();
		}
		return new IAStatus(this, IAStatus.SUCCESS);
	}
}
