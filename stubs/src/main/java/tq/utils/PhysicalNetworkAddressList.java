/*
 * Stand-in for the Typequick product library's network address list
 * (tq.utils.PhysicalNetworkAddressList), which is not in this tree and not served. It lists the
 * IPv4 addresses of this machine's network cards that are up, leaving out loopback and virtual ones.
 */
package tq.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

public class PhysicalNetworkAddressList {

    public static ArrayList getAddressList() {
        ArrayList addresses = new ArrayList();
        try {
            Enumeration cards = NetworkInterface.getNetworkInterfaces();
            while (cards != null && cards.hasMoreElements()) {
                NetworkInterface card = (NetworkInterface) cards.nextElement();
                if (!card.isUp() || card.isLoopback() || card.isVirtual()) {
                    continue;
                }
                Enumeration cardAddresses = card.getInetAddresses();
                while (cardAddresses.hasMoreElements()) {
                    InetAddress address = (InetAddress) cardAddresses.nextElement();
                    if (address instanceof Inet4Address) {
                        addresses.add(address.getHostAddress());
                    }
                }
            }
        } catch (SocketException e) {
            System.out.println("PhysicalNetworkAddressList: " + e);
        }
        return addresses;
    }

    public static int getNumberOfAddresses() {
        return getAddressList().size();
    }

    public static String getFirstAddress() {
        ArrayList addresses = getAddressList();
        return addresses.isEmpty() ? null : (String) addresses.get(0);
    }
}
