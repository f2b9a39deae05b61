/*
 * Hashes the installer variable $PASSWORD$ with MD5 over its UTF-8 bytes and stores the digest as
 * 32 lowercase hex characters in $PASSWORD_MD5$ at install time; uninstall does nothing.
 */
package com.norridex.ia.customcode.actions;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CalculateMD5Command extends CustomCodeAction {
	public CalculateMD5Command() {
		super();
	}

	public String getInstallStatusMessage() {
		return null;
	}

	public String getUninstallStatusMessage() {
		return null;
	}

	public void install(InstallerProxy ip) throws InstallException {
		String password = ip.substitute("$PASSWORD$");
		try
		{
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.update(password.getBytes("UTF-8"));
			byte s[]=m.digest();
			StringBuffer result = new StringBuffer();
			for (int i=0; i<s.length; i++) {
				// The shift and the 0xf mask take the high nibble, and the mask also drops sign
				// extension from negative bytes: byte 0xA3 (-93) gives (-93>>4)&0xf = 10, which is
				// 'a', and the low nibble 3 completes "a3".
				result.append("0123456789abcdef".charAt((s[i]>>4)&0xf));
				result.append("0123456789abcdef".charAt(s[i]&0xf));
			}
			ip.setVariable("$PASSWORD_MD5$", result.toString());
		} catch (NoSuchAlgorithmException e) {
			// If either exception occurs, $PASSWORD_MD5$ is left unset and the install carries on.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void uninstall(UninstallerProxy ip) throws InstallException {
	}
}
