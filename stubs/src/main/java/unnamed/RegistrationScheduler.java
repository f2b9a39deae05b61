/*
 * Stand-in for the scheduler of the registration message server (the server that collects the
 * designer's registrations), which is not in the tree. The server is not rebuilt: no registration
 * waits here, so a flush has nothing to send.
 */
package unnamed;

public class RegistrationScheduler {
    private static RegistrationScheduler instance;

    public static synchronized RegistrationScheduler getInstance() {
        if (instance == null)
            instance = new RegistrationScheduler();
        return instance;
    }

    public void flush() {
    }
}
