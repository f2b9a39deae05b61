/*
 * Static holder: createInstance stores the owner and getOwner returns it, null until
 * createInstance has been called.
 */
package unnamed;

/**
 * Holds the owner of the designer's dialogs (a frame, or null when there is no display).
 */
public class ZeroGDesignerDialogs {
	private static Object owner;

	public static void createInstance(Object ownerFrame) {
		owner = ownerFrame;
	}

	public static Object getOwner() {
		return owner;
	}
}
