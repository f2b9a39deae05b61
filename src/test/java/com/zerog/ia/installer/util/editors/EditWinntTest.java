/*
 * Creates a user environment variable in a registry kept in a properties file under a temporary
 * folder, appends to it through EditWinnt, and checks both the joined value and what the listener
 * was told.
 */
package com.zerog.ia.installer.util.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zerog.ia.api.priv.SimpleRegistryManagerImpl;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Windows environment editor (on the registry stand-in): appending to a variable of the user
 * joins the old value and the new one, and the listener logs the part added for the uninstaller.
 */
class EditWinntTest {
	@Test
	void appendingToAUserVariableKeepsItsValueAndLogsThePartAdded(@TempDir Path dir) throws Exception {
		// The property names the file the registry keeps its keys in, here inside the test's
		// temporary folder; it is set before getInstance is called.
		System.setProperty("ia.registry.file", dir.resolve("registry.properties").toString());
		SimpleRegistryManagerImpl registry = SimpleRegistryManagerImpl.getInstance();
		String key = "HKEY_CURRENT_USER\\Environment";
		registry.createRegistryKey(key);
		registry.setRegistryKeyValue(key, "PATH", "C:\\win");
		List<String> logged = new ArrayList<>();
		EditWinnt editor = new EditWinnt();
		editor.setListener((change, added) -> logged.add(change));

		// With the arguments as given, the old value C:\win and the new C:\app end up joined by a
		// semicolon, while the listener is told only about the added C:\app.
		editor.write("Demo", "PATH", "C:\\app", 1, true);

		assertEquals("C:\\win;C:\\app", registry.getRegistryKeyValue(key, "PATH"));
		assertEquals(List.of("[key=" + key + "][variable=PATH][value=C:\\app]"), logged);
	}
}
