/*
 * Checks ActionFindServers, which stores the servers that answer its multicast search in
 * USER_INPUT_SERVER_LIST, or "NONE" when nothing answers. In the first test a background thread
 * waits on the group socket for one request and replies to its sender with a text carrying the
 * port of a loopback ServerSocket. It then accepts one connection on that port. The group socket
 * and server socket are opened before the action runs and closed by try-with-resources afterwards.
 */
package com.Torreto;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zerog.ia.api.pub.Proxies;
import com.zerog.ia.installer.util.VariableManager;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The search goes out by multicast on the loopback card; a server of the test's own answers it.
 */
class ServerDiscoveryTest {

    @Test
    void aServerThatAnswersIsListed() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 lets the system pick a free port, which the thread puts into its answer; the
        // backlog is 5.
        try (ServerSocket server = new ServerSocket(0, 5, loopback);
                MulticastSocket group = new MulticastSocket(2001)) {
            // Joining the group on the loopback interface is what lets the action's search reach
            // this socket on port 2001.
            group.joinGroup(new InetSocketAddress("239.40.87.2", 2001), NetworkInterface.getByInetAddress(loopback));
            Thread responder = new Thread(() -> {
                try {
                    DatagramPacket request = new DatagramPacket(new byte[512], 512);
                    group.receive(request);
                    byte[] answer = ("TQSERVER tq 1 " + server.getLocalPort()).getBytes("UTF-8");
                    // The answer goes back to the address and port the request came from, not to
                    // the group.
                    group.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
                    // Accepts and closes one connection on the announced port; if receiving,
                    // sending or accepting fails, the thread just ends.
                    server.accept().close();
                } catch (Exception e) {
                    // the test then finds no server
                }
            });
            responder.start();
            VariableManager vm = Proxies.vars();
            new ActionFindServers().install(Proxies.installer(Map.of()));
            // The list holds one line per server, here the loopback address followed by a newline.
            assertEquals("127.0.0.1\n", vm.getVariable("USER_INPUT_SERVER_LIST"));
        }
    }

    @Test
    void noServerGivesNone() throws Exception {
        VariableManager vm = Proxies.vars();
        new ActionFindServers().install(Proxies.installer(Map.of()));
        // With no responder joined to the group, the search gets no answer and the list is the
        // literal "NONE".
        assertEquals("NONE", vm.getVariable("USER_INPUT_SERVER_LIST"));
    }
}
