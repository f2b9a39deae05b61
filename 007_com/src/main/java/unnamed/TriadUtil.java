/*
 * Recognizes, parses and tests triad server strings of the form port@host,port@host,port@host,
 * where ':' or ';' may stand in for the commas. normalizeTriad feeds both isTriadSyntax, which
 * only counts separators, and parseTriad, which builds a TriadServer. checkTriad combines parsing
 * with TriadServer.getStatus, which calls isReachable for each pair.
 */
package unnamed;

/**
 * Utility class for triad/concurrent server operations.
 */
public class TriadUtil {
    /**
     * Returns 0 for null or blank input, otherwise the number of exact matches.
     */
    private static int countChar(char charToFind, String stringToSearch) {
        int occurrenceCount = 0;
        if (null == stringToSearch || "".equals(stringToSearch.trim())) {
            return occurrenceCount;
        }
        char[] stringToSearchChars = stringToSearch.toCharArray();
        for (int i = 0; i < stringToSearchChars.length; i++) {
            if (stringToSearchChars[i] == charToFind) {
                occurrenceCount = occurrenceCount + 1;
            }
        }
        return occurrenceCount;
    }

    public static TriadServer parseTriad(String triad) {
        if (triad == null || triad.trim().equals(""))
            return null;
        final String HOST_DELIMITER = "@";
        final String TRIPLET_DELIMITER = ",";
        // After normalizing, the text is cut at each '@' and ',' in turn:
        // "27000@a:27001@b;27002@c" gives ports 27000, 27001 and 27002 and hosts a, b and c, and
        // host3 is everything after the third '@'.
        triad = normalizeTriad(triad);
        try {
            String temp = new String(triad);
            int port1 = Integer.parseInt(triad.substring(0, temp.indexOf(HOST_DELIMITER)));
            temp = temp.substring(temp.indexOf(HOST_DELIMITER) + 1);
            String host1 = temp.substring(0, temp.indexOf(TRIPLET_DELIMITER));
            temp = temp.substring(temp.indexOf(TRIPLET_DELIMITER) + 1);
            int port2 = Integer.parseInt(temp.substring(0, temp.indexOf(HOST_DELIMITER)));
            temp = temp.substring(temp.indexOf(HOST_DELIMITER) + 1);
            String host2 = temp.substring(0, temp.indexOf(TRIPLET_DELIMITER));
            temp = temp.substring(temp.indexOf(TRIPLET_DELIMITER) + 1);
            int port3 = Integer.parseInt(temp.substring(0, temp.indexOf(HOST_DELIMITER)));
            temp = temp.substring(temp.indexOf(HOST_DELIMITER) + 1);
            String host3 = temp;
            TriadServer triadModel = new TriadServer(host1, host2, host3, port1, port2, port3);
            return triadModel;
        } catch (Exception e) {
            return null;
        }
    }

    private static String normalizeTriad(String triad) {
        // Both ':' and ';' become ','. Leading and trailing commas are then removed, so
        // "27000@a,27001@b,27002@c," ends without the extra separator.
        triad = triad.trim().replaceAll(":", ",").replaceAll(";", ",");
        while (triad.endsWith(",")) {
            triad = triad.substring(0, triad.length() - 1);
        }
        while (triad.startsWith(",")) {
            triad = triad.substring(1);
        }
        return triad;
    }

    /**
     * Returns -3 when the text cannot be parsed, otherwise the getStatus result of 1, -1 or -2.
     */
    public static short checkTriad(String triad) {
        TriadServer triadModel = parseTriad(triad);
        if (null == triadModel) {
            return -3;
        }
        short triadStatus = triadModel.getStatus();
        return triadStatus;
    }

    /**
     * Only counts separators after normalizing: exactly two commas and three '@'. Ports are not
     * checked for being numeric, so parseTriad can still fail on text that passes.
     */
    public static boolean isTriadSyntax(String triad) {
        if (triad == null || triad.trim().equals("")) {
            return false;
        }
        triad = normalizeTriad(triad);
        int occurrencesOfCo = countChar(',', triad);
        if (2 != occurrencesOfCo) {
            return false;
        }
        if (3 != countChar('@', triad)) {
            return false;
        }
        return true;
    }

    /**
     * True when a connection to the port of the host opens within 10 seconds.
     */
    public static boolean isReachable(String host, int port) {
        // try-with-resources closes the socket on both paths; any IOException, including the
        // 10-second timeout, counts as unreachable.
        try (java.net.Socket socket = new java.net.Socket()) {
            socket.connect(new java.net.InetSocketAddress(host, port), 10 * 1000);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
