/*
 * Probes TCP ports by opening and at once closing a socket; a port counts as active when the
 * connection succeeds. The scan methods walk an inclusive range upward and return the first port
 * that fails, or -1 when every port answers or minPort exceeds maxPort.
 */
package com.adobe.ia.action.util;

import java.net.Socket;

public class PortChecker {
	static public int ScanForPort(int minPort, int maxPort)	{
		for (int i = minPort; i <= maxPort; i++)		{
			if (!IsPortActive(i))			{
				return i;
			}
		}
		return -1;
	}
	static public boolean IsPortActive(int port)	{
		Socket s = null;
		boolean IsActive;
		try		{
			// Always probes the IPv4 loopback address.
			s = new Socket("127.0.0.1", port);
			try			{
				s.close();
			} catch (Exception e)			{
			}
			IsActive = true;
		} catch (Exception ex)		{
			// Any failure to connect, such as a refusal or an unknown host, counts as inactive.
			IsActive = false;
		}
		return IsActive;
	}
	static public int scanPort(String ipAddress, int minPort, int maxPort)	{
		for (int i = minPort; i <= maxPort; i++)		{
			if (!IsIPPortActive(ipAddress, i))			{
				return i;
			}
		}
		return -1;
	}
	static public boolean IsIPPortActive(String ipaddress, int port)	{
		Socket s = null;
		boolean IsActive;
		try		{
			s = new Socket(ipaddress, port);
			try			{
				s.close();
			} catch (Exception e)			{
			}
			IsActive = true;
		} catch (Exception ex)		{
			IsActive = false;
		}
		return IsActive;
	}
}
