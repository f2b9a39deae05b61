/*
 * getUser reads the user.name system property again on every call.
 */
package unnamed;

/**
 * The user the installer runs as.
 */
public class UserInfo {
	public String getUser() {
		return System.getProperty("user.name");
	}
}
