/*
 * Holds a VM's type code, path and description in public fields, with the location derived once
 * from the path at construction.
 */
package unnamed;

import java.io.File;

/**
 * A Java VM that launchers can run with: its kind, the path of its executable, and the folder it
 * stands in. The designer's own VM is the installer's owner model.
 */
public class JavaVm {
	public int type;
	public String path;
	public String location;
	public String description;

	public JavaVm(int type, String path, String description) {
		this.type = type;
		this.path = path;
		// The executable's folder, e.g. "/usr/bin/java" gives "/usr/bin"; it is null for a null
		// path or one with no parent, and it is not updated if path changes later.
		this.location = path == null ? null : new File(path).getParent();
		this.description = description;
	}

	public String toString() {
		return description + " (" + path + ")";
	}
}
