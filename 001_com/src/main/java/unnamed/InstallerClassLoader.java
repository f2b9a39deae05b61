/*
 * Wraps a parent loader, normally the one that loaded this class, and can define a single class
 * from raw bytes. Everything else is delegated to that parent, which is why the defined script and
 * the runtime resolve the same Installer class.
 */
package unnamed;

/**
 * The class loader of the installer: it defines the install script from the bytes of
 * InstallScript.data and loads all else through the loader of the installer's own classes, so the
 * script and the runtime share one Installer class.
 */
public class InstallerClassLoader extends ClassLoader {
	public InstallerClassLoader(ClassLoader parent) {
		super(parent);
	}

	/** A loader over the installer's classes; designTime makes no difference at run time. */
	public static InstallerClassLoader create(boolean designTime) {
		// The designTime flag is ignored; the parent is always the loader of this class.
		return new InstallerClassLoader(InstallerClassLoader.class.getClassLoader());
	}

	/** Defines the InstallScript class from its bytes; null when they hold no valid class. */
	public Class defineScriptClass(byte[] bytes) {
		try {
			// The class name is fixed as "InstallScript". Invalid bytes, a mismatched name or a
			// second definition in the same loader throw a LinkageError, which is printed and
			// turned into null; bytes must not be null.
			return defineClass("InstallScript", bytes, 0, bytes.length);
		} catch (LinkageError e) {
			e.printStackTrace();
			return null;
		}
	}
}
