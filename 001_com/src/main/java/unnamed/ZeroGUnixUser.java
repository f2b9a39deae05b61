/*
 * Describes a Unix user by name, home directory and shell. The default name is the last path
 * element of the user.home property, read once when the class loads; "/home/build" gives "build".
 * Home and shell always come from the shared environment's HOME and SHELL, whatever name is
 * passed.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ZeroGUnixUser {
    public String user = null;
    public String homeDir = null;
    public ZeroGUnixShell shell = null;
    public static String defaultUser;

    static {
        defaultUser = "";
        defaultUser = System.getProperty("user.home");
        // the last path element of the home directory is taken as the user name
        defaultUser = defaultUser.substring(defaultUser.lastIndexOf(47) + 1);
    }

    public ZeroGUnixUser() throws FileNotFoundException, IOException {
        this(defaultUser);
    }

    public ZeroGUnixUser(String user) throws FileNotFoundException, IOException {
        ZeroGShellEnvironment environment = ZeroGShellEnvironment.getInstance();
        this.user = user;
        this.homeDir = environment.getVariable("HOME");
        this.shell = new ZeroGUnixShell(environment.getVariable("SHELL"));
    }

    public String getUser() {
        return this.user;
    }
}
