/*
 * Holds the three host and port pairs of a triad license server, built by TriadUtil.parseTriad and
 * probed pair by pair in getStatus through TriadUtil.isReachable.
 */
package unnamed;

/**
 * Model for a triad server with list of ports/host pairs
 */
public class TriadServer {
    private String   host1;
    private String   host2;
    private String   host3;
    private int      port1;
    private int      port2;
    private int      port3;

    public TriadServer(String host1, String host2, String host3, int port1, int port2, int port3) {
        this.host1 = host1;
        this.host2 = host2;
        this.host3 = host3;
        this.port1 = port1;
        this.port2 = port2;
        this.port3 = port3;
    }

    public String toString() {
        // Prints as "a:27000,b:27001,c:27002", host before port, the reverse of the port@host
        // order that parseTriad reads.
        String string = host1 + ":" + port1 + "," + host2 + ":" + port2 + "," + host3 + ":" + port3;
        return string;
    }

    /**
     * Returns 1 when at least two host-port pairs respond, -2 when only one does,
     * -1 when none does.
     */
    public short getStatus() {
        // All three pairs are probed in turn even after two succeed, each waiting up to 10
        // seconds, so a call can take about 30 seconds; two reachable pairs, for example, give a
        // count of 2 and a result of 1.
        int status = 0;
        if (TriadUtil.isReachable(host1, port1)) {
            status++;
        }
        if (TriadUtil.isReachable(host2, port2)) {
            status++;
        }
        if (TriadUtil.isReachable(host3, port3)) {
            status++;
        }
        if (status == 0) {
            System.out.println("Unsuccessful triad connection!!!\n" + "Reason=None of the host-port combinations responded");
            return -1;
        } else if (status < 2) {
            System.out.println("Unsuccessful triad connection!!!\n" + "Reason=For establishing a triad, atleast two of the three host-port combinations should respond");
            return -2;
        }
        return 1;
    }
}
