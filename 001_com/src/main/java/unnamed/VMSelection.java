/*
 * One shared static field, and setCurrentVM replaces it for every reader.
 */
package unnamed;

/**
 * The Java VM chosen on the installer's Java VM panel.
 */
public class VMSelection {
	public static JavaVMPath currentVM;

	public static void setCurrentVM(JavaVMPath vm) {
		currentVM = vm;
	}
}
