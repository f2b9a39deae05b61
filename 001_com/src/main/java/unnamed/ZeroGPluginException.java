/*
 * A checked exception with only a message; getPluginList throws it for a list that is missing or
 * unreadable.
 */
package unnamed;

/**
 * A plug-in list that cannot be had.
 */
public class ZeroGPluginException extends Exception {
	public ZeroGPluginException(String message) {
		super(message);
	}
}
