/*
 * Two public static flags, both false until other code sets them.
 */
package unnamed;

/**
 * The mode the installer runs in, as the native parts read it.
 */
public class ZeroGNativeFlags {
	public static boolean guiMode;
	public static boolean consoleMode;
}
