/*
 * Stand-in for the Typequick server finder (tq.TQServerConnection.TQServerFinder), which is not in
 * this tree and not served. It asks for servers by multicast and connects to the first that
 * answers. Request datagram: "TQFIND <name> <instance> <permissionsID> <serverCommand>"; a server
 * answers the sender with "TQSERVER <name> <instance> <tcpPort>". The multicast goes out on the
 * network card named by the system property tq.finder.interface, by default the loopback one, so
 * the search stays on this machine.
 */
package tq.TQServerConnection.TQServerFinder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class TQServerFinder {

    private final JLabel status;
    private volatile boolean cancelled;
    private final ArrayList servers = new ArrayList();
    private final ArrayList ports = new ArrayList();
    private String foundIP;
    private int foundPort;

    /**
     * The frame, label and button may be null; the label shows the progress and the button
     * cancels the search. The two flags of the product's finder are not used by this stand-in.
     */
    public TQServerFinder(JFrame frame, JLabel status, JButton cancel, boolean flag1, boolean flag2) {
        this.status = status;
        if (cancel != null) {
            cancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    cancelled = true;
                }
            });
        }
    }

    /**
     * An empty or null name and an instance of 0 accept any server; otherwise the server's name or
     * address must equal the name, and its instance or port the instance. Replies are collected
     * for udpTimeout ms; the first server found is then connected within requestTimeout ms (0:
     * no limit). Returns null, with the reason in errors, when no server answers or connects.
     */
    public Socket FindServer(String serverName, int serverInstance, int permissionsID, int serverCommand,
            String multicastAddress, int multicastPort, int unicastPort, int udpTimeout, int requestTimeout,
            StringBuffer errors) {
        servers.clear();
        ports.clear();
        foundIP = null;
        foundPort = 0;
        show("Searching for servers...");
        try {
            MulticastSocket socket = new MulticastSocket();
            try {
                String card = System.getProperty("tq.finder.interface");
                socket.setNetworkInterface(card == null
                        ? NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress())
                        : NetworkInterface.getByName(card));
                byte[] request = ("TQFIND " + (serverName == null || serverName.length() == 0 ? "*" : serverName) + " "
                        + serverInstance + " " + permissionsID + " " + serverCommand).getBytes("UTF-8");
                socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(multicastAddress), multicastPort));
                long end = System.currentTimeMillis() + udpTimeout;
                byte[] buffer = new byte[512];
                while (!cancelled && System.currentTimeMillis() < end) {
                    socket.setSoTimeout((int) Math.max(1, Math.min(200, end - System.currentTimeMillis())));
                    DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(reply);
                    } catch (SocketTimeoutException e) {
                        continue;
                    }
                    String[] fields = new String(reply.getData(), 0, reply.getLength(), "UTF-8").trim().split(" ");
                    if (fields.length != 4 || !fields[0].equals("TQSERVER") || !fields[2].matches("\\d+") || !fields[3].matches("\\d+")) {
                        continue;
                    }
                    String address = reply.getAddress().getHostAddress();
                    int port = Integer.parseInt(fields[3]);
                    boolean nameMatches = serverName == null || serverName.length() == 0
                            || serverName.equals(fields[1]) || serverName.equals(address);
                    boolean instanceMatches = serverInstance == 0
                            || serverInstance == Integer.parseInt(fields[2]) || serverInstance == port;
                    if (nameMatches && instanceMatches && !servers.contains(address)) {
                        servers.add(address);
                        ports.add(Integer.valueOf(port));
                        show("Found server " + address);
                    }
                }
            } finally {
                socket.close();
            }
        } catch (IOException e) {
            errors.append("Server search failed: ").append(e.getMessage());
            show("Server search failed");
            return null;
        }
        if (cancelled || servers.isEmpty()) {
            errors.append(cancelled ? "Server search cancelled" : "No server answered");
            show(cancelled ? "Search cancelled" : "No server found");
            return null;
        }
        String address = (String) servers.get(0);
        int port = ((Integer) ports.get(0)).intValue();
        try {
            Socket connection = new Socket();
            connection.connect(new InetSocketAddress(address, port), requestTimeout);
            foundIP = address;
            foundPort = port;
            show("Connected to " + address + ":" + port);
            return connection;
        } catch (IOException e) {
            errors.append("Cannot connect to ").append(address).append(':').append(port).append(": ").append(e.getMessage());
            show("Cannot connect to " + address);
            return null;
        }
    }

    public String GetFoundIP() {
        return foundIP;
    }

    public int GetServerPort() {
        return foundPort;
    }

    /**
     * The addresses of all the servers that answered the last search.
     */
    public ArrayList getListOfAvailableServers() {
        return new ArrayList(servers);
    }

    private void show(String text) {
        if (status != null) {
            status.setText(text);
        }
    }
}
