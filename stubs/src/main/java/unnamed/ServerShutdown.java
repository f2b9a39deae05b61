/*
 * Stand-in for the shutdown of the registration message server, which is not in the tree: the
 * server is not rebuilt, and shutting it down ends the process its status window runs in.
 */
package unnamed;

public class ServerShutdown {
    private static ServerShutdown instance;

    public static synchronized ServerShutdown getInstance() {
        if (instance == null)
            instance = new ServerShutdown();
        return instance;
    }

    public void shutdown() {
        System.exit(0);
    }
}
