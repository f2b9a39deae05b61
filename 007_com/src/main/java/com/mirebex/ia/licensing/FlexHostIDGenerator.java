/*
 * Works out a host ID string for this machine. It first runs the lmhostid executable from the
 * resource directory's fnp/libraries folder and parses its output, then falls back to the hex
 * hardware address of the interface bound to the local host address. Each candidate is checked by
 * validHostId, and the first one that passes is trimmed and cut at its first space. When none
 * passes, the result is an empty string.
 */
package com.mirebex.ia.licensing;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;

import com.zerog.util.ZGUtil;

public class FlexHostIDGenerator
{
	private static FlexHostIDGenerator _inst;

	public String getHostID()
	{
		String hostID = "";
		
		// On macOS only the plain run is tried; elsewhere the -ether run goes first and the plain
		// run is the retry.
		if (ZGUtil.MACOSX || ZGUtil.MACOS) {
			hostID = findHostIDusingLmHostIDExecutable(false);
		} else {
			hostID = findHostIDusingLmHostIDExecutable(true);
			if (!validHostId(hostID)) {
				hostID = findHostIDusingLmHostIDExecutable(false);
			}
		}
		if (!validHostId(hostID)) {
			hostID = findHostIDusingJavaAPI();
		}
	
		if (validHostId(hostID)) {
			// Spaces become commas so that a list such as "aabbccddeeff 112233445566" keeps only
			// its first entry, "aabbccddeeff".
			hostID = hostID.trim().replaceAll(" ", ",");
			if (hostID.indexOf(',') >= 0) {
				hostID = hostID.substring(0, hostID.indexOf(','));
			}
			return hostID;
		} else {
			return "";
		}
	}
	
	/**
	 * Needs at least 8 characters, measured before quotes are stripped, and some non-space
	 * character that differs from the first; "00000000" fails. The scan returns true at the first
	 * differing character, so characters after it are not checked. A string of only quotes empties
	 * the array, and the resulting index error is caught as false.
	 */
	private boolean validHostId(String hostIdStr) {
		if(hostIdStr == null || hostIdStr.trim().equals("")) {
			return false;
		}
		if(hostIdStr.length() < 8) {
			return false;
		}
		try {
			char[] hostId = new String(hostIdStr).replaceAll("\"", "").toCharArray();
			char c0 = hostId[0];
			for(int hostIdlen = 0; hostIdlen < hostId.length; ++hostIdlen) {
				if(!isAlphaNum(hostId[hostIdlen]) && hostId[hostIdlen] != ' ') {
					return false;
				}
				else if(hostId[hostIdlen] != c0 && hostId[hostIdlen] != ' ') {
					return true;
				}
			}
		}
		catch(Exception x) {
			return false;
		}
		return false;
	}

	/**
	 * Matches only hex digits (0-9, a-f, A-F), not every letter.
	 */
	private boolean isAlphaNum(char c) {
		char[] digits = { 'a', 'b', 'c', 'd', 'e', 'f', 'A', 'B',
				'C', 'D', 'E', 'F', '0', '1', '2', '3', '4', '5', '6',
				'7', '8', '9' };
		for(int i=0;i<digits.length;i++) {
			if(digits[i] == c) {
				return true;
			}
		}
		return false;
	}

	private String findHostIDusingLmHostIDExecutable(boolean useEtherOption) {
		File installDir = new File(ZGUtil.getResourceDirectory(), "fnp");
		File libDir = new File(installDir, "libraries");
		File lmHostIDExecutable;
		if (ZGUtil.WIN32)
			lmHostIDExecutable = new File(libDir, "lmhostid.exe");
		else
			lmHostIDExecutable = new File(libDir, "lmhostid");
		String hostID = "";

		if (!lmHostIDExecutable.exists()) {
			return hostID;
		}
		try {
			String[] args;
			if (useEtherOption) {
				args = new String[] {lmHostIDExecutable.getAbsolutePath(),
							         "-ether"
				};
			}
			else {
				args = new String[] {lmHostIDExecutable.getAbsolutePath()
				};
			}
			// Only standard output is read, until end of stream, one byte per char.
			Process p = Runtime.getRuntime().exec(args);
			StringBuffer buff = new StringBuffer();
			InputStream in = p.getInputStream();
			int b;
			while ((b = in.read()) != -1) {
				buff.append((char) b);
			}
			in.close();
			String hostIDHeader = "The FLEXnet host ID of this machine is";
			String hostIDTrailer = "Only use ONE from the list";
			String lmHostIDOutput = buff.toString();
			String noEthernetDevice = "Cannot find ethernet device";
			if ((lmHostIDOutput == null) || lmHostIDOutput.trim().equals("")) {
				return hostID;
			}
			// With -ether, a missing ethernet device yields "" so that getHostID can retry without
			// the option.
			if ((useEtherOption) && (lmHostIDOutput.indexOf(noEthernetDevice) >= 0)) {
				return hostID;
			}
			if (lmHostIDOutput.indexOf(hostIDHeader) < 0) {
				return hostID;
			}
			// The ID text lies between the header and the trailer when the trailer is present,
			// otherwise it runs to the end of the output.
			if (lmHostIDOutput.indexOf(hostIDTrailer) >= 0) {
				hostID = lmHostIDOutput.substring(lmHostIDOutput.indexOf(hostIDHeader) + hostIDHeader.length(),
						lmHostIDOutput.indexOf(hostIDTrailer));
			}
			else {
				hostID = lmHostIDOutput.substring(lmHostIDOutput.indexOf(hostIDHeader) + hostIDHeader.length());
			}

			// Spaces are kept so that getHostID can cut a multi-ID list at its first entry.
			hostID = hostID.replace("\"", "").replace("\n", "");
			return hostID.trim();
		}
		catch (Exception e) {
			return hostID;
		}
	}

	/**
	 * Any exception, or a missing interface or address, leaves the result as "".
	 */
	private String findHostIDusingJavaAPI() {
		String hostID = "";
		byte[] hwAddress = null;
		try {
			InetAddress inetAdd = InetAddress.getLocalHost();
			NetworkInterface iface = NetworkInterface.getByInetAddress(inetAdd);
			if (iface != null) {
				Class NetworkInterfaceClass = Class.forName("java.net.NetworkInterface");
				Method getHardwareAddressMethod = NetworkInterfaceClass.getMethod("getHardwareAddress");
				hwAddress = (byte[])getHardwareAddressMethod.invoke(iface);
				if(hwAddress != null) {
					for (int i = 0; i < hwAddress.length; i++) {
						// Each byte becomes two uppercase hex digits; bytes 0x00, 0x1A, (byte)0xAB
						// give "001AAB".
						hostID += String.format("%02X", hwAddress[i]);
					}
				} else {
					System.out.println("Address doesn't exist or is not accessible.");
				}
			} else {
				System.out.println("Network Interface for the specified address is not "
						+ "found.");
			}
		} catch (Exception ex) {

		}
		return hostID;
	}
}
