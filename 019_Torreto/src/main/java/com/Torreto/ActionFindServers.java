/*
 * Searches the network for running servers during install and stores the result in
 * $USER_INPUT_SERVER_LIST$. The result is either the servers found, one per line, or "NONE" when
 * the search returns no socket. The search is delegated to TQServerFinder.FindServer. The returned
 * socket is closed at once, because only the finder's address and server list are read afterwards.
 */
package com.Torreto;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;

import tq.TQServerConnection.TQServerFinder.TQServerFinder;
import tq.utils.RES;

public class ActionFindServers extends CustomCodeAction
	{
		public void install(InstallerProxy ip) throws InstallException
			{
			TQServerFinder finder = new TQServerFinder(null,null,null, false, false);
			StringBuffer errorBuffer = new StringBuffer();
			// These console messages only trace progress and do not affect the variable that is
			// set.
			if (finder != null) System.out.println("create tqserverfinder");
			Socket socket =
				finder.FindServer
					(
					"", //servername
					0,	//serverInstance
					60000, //custom event permissionsID
					60000,//custom event server command
					"239.40.87.2", //multicastaddress
					2001, //multicastport
					200, //unicastport
					6000,//udp response timeout
					10000,//request timeout
					errorBuffer
					);	
			if (socket == null) System.out.println("no servers");
			
			if (!(socket == null))
				{
				System.out.println(finder.GetFoundIP());
				try {
					socket.close();
					}
				catch (IOException ei)
					{}
				System.out.println("set variable");
				String value = "";
				// Each entry is cast to String and followed by a newline, so two servers a and b
				// produce "a\nb\n".
				ArrayList ServerList = finder.getListOfAvailableServers();
				for (int i = 0; i < ServerList.size(); i++)
					{
					value += (String)(ServerList.get(i));
					value += '\n';
					}
				// An empty list still counts as found: the single address from the search is
				// stored instead, without a newline.
				if (value.compareTo("") == 0)
					value = finder.GetFoundIP();
				ip.setVariable("$USER_INPUT_SERVER_LIST$",value);
				}
			else
				{
				// "NONE" marks that the search returned no socket, which is distinct from a found
				// server with an empty list.
				ip.setVariable("$USER_INPUT_SERVER_LIST$","NONE");
				}
			}
			
		public void uninstall(UninstallerProxy up) throws InstallException
			{
			}

		public String getInstallStatusMessage()
			{
			return RES.s("Looking for existing TQServers on the network");
			}
	
		public String getUninstallStatusMessage()
			{
			return "Looking for existing TQServers on the network";
			}
	}
