package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Stand-in for the installer's Windows registry access (iawin32). The registry is kept in a
 * properties file, the file named by the system property ia.registry.file or
 * ~/.ia_registry.properties: a key is a line "KEY\PATH\" and each value a line "KEY\PATH\|name".
 */
public class RegistryAccess {
	private static final String SEP = "\\";

	static File file() {
		String f = System.getProperty("ia.registry.file");
		return new File(f != null ? f : System.getProperty("user.home") + File.separator + ".ia_registry.properties");
	}

	static synchronized Properties load() throws RegistryException {
		Properties p = new Properties();
		File f = file();
		if (f.exists()) {
			try (InputStream in = new FileInputStream(f)) {
				p.load(in);
			} catch (IOException e) {
				throw new RegistryException("cannot read " + f + ": " + e);
			}
		}
		return p;
	}

	static synchronized void save(Properties p) throws RegistryException {
		try (OutputStream out = new FileOutputStream(file())) {
			p.store(out, "Windows registry stand-in");
		} catch (IOException e) {
			throw new RegistryException("cannot write " + file() + ": " + e);
		}
	}

	static String join(String[] path) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < path.length; i++) {
			sb.append(path[i]).append(SEP);
		}
		return sb.toString();
	}

	public static RegistryKey openKey(String[] path, RegistryAccessMode[] modes) throws RegistryException {
		Properties p = load();
		String k = join(path);
		// Key names match exactly here, case included, while the Windows registry ignores case in
		// key and value names.
		if (p.getProperty(k) == null) {
			throw new RegistryException("no such key: " + k);
		}
		RegistryKey key = new RegistryKey(k);
		for (int i = 0; i < modes.length; i++) {
			key.writable |= modes[i] == RegistryAccessMode.WRITE;
		}
		for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
			String n = (String) e.nextElement();
			if (n.startsWith(k + "|")) {
				String name = n.substring(k.length() + 1);
				key.values.put(name, new SimpleRegistryValue(name, p.getProperty(n)));
			}
		}
		return key;
	}

	/** Creates the key and the keys above it. */
	public static RegistryKey createKey(String[] path) throws RegistryException {
		Properties p = load();
		for (int i = 1; i <= path.length; i++) {
			String[] part = new String[i];
			System.arraycopy(path, 0, part, 0, i);
			p.setProperty(join(part), "");
		}
		save(p);
		return openKey(path, new RegistryAccessMode[] {RegistryAccessMode.READ, RegistryAccessMode.WRITE});
	}

	/** Writes the key's values back to the registry. */
	public static void commitKey(RegistryKey key) throws RegistryException {
		if (!key.writable) {
			return;
		}
		Properties p = load();
		for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
			String n = (String) e.nextElement();
			if (n.startsWith(key.path + "|")) {
				p.remove(n);
			}
		}
		for (Enumeration e = key.values.elements(); e.hasMoreElements();) {
			RegistryValue v = (RegistryValue) e.nextElement();
			// Every value is stored and read back as text, whereas the Windows registry keeps each
			// value's type.
			p.setProperty(key.path + "|" + v.getName(), String.valueOf(v.getData()));
		}
		p.setProperty(key.path, "");
		save(p);
	}

	/** Removes the key, its values and the keys below it. */
	public static void deleteKey(RegistryKey key) throws RegistryException {
		Properties p = load();
		for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
			String n = (String) e.nextElement();
			if (n.startsWith(key.path)) {
				p.remove(n);
			}
		}
		save(p);
	}
}
