/*
 * Holds one static list of VM paths, replaced wholesale and handed out as copies, and checks that
 * a path is an executable file.
 */
package unnamed;

import java.io.File;
import java.util.Vector;

/**
 * The Java VMs known to the installer (paths of their executables), and whether a path is one.
 */
public class JavaVMManager {
	private static Vector javaVMList = new Vector();

	/** The known VMs; the flags say which kinds the caller can use (all are listed here). */
	public static Vector getJavaVMList(boolean crossPlatform, boolean customClassLoader, boolean useProjectVM, boolean includeProjectVM) {
		// All four flags are ignored. The clone is shallow, so callers can reorder their copy
		// without touching the stored list.
		return (Vector) javaVMList.clone();
	}

	public static void setJavaVMList(Vector list) {
		// null clears the list; otherwise a copy is stored, so later changes to the caller's
		// Vector do not show here.
		javaVMList = list == null ? new Vector() : (Vector) list.clone();
	}

	/** Whether the path names an executable file. */
	public static boolean isValidVM(JavaVMPath vm) {
		File f = vm.getFile();
		// Both checks must pass; a missing file or a folder gives false.
		return f.isFile() && f.canExecute();
	}
}
