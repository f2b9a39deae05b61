/*
 * Tests on the Swing event thread that the preferences dialog's update tab writes a toggled check
 * box to the preferences file when its register button is clicked, and drops the change on cancel.
 * They also test that the general panel saves its own state, not the property's current value. A
 * one-time setup runs before the shared Preferences singleton exists.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.zerog.ia.installer.util.Preferences;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The preferences dialog that the designer's Edit > Preferences... and Help > Register... open,
 * with its update settings tab (needs a display: Xvfb). The made-up serial on its register tab is
 * refused in DesignerFrameTest.
 */
class RegistrationPanelsTest {

	@BeforeAll
	static void resourceFolder() throws Exception {
		// The designer's start command puts a folder named resource on the class path.
		if (Preferences.instance == null) {
			// Runs only while Preferences.instance is null, because the folder must be on
			// java.class.path before Preferences is first created.
			File resource = Files.createDirectories(Files.createTempDirectory("prefs").resolve("resource")).toFile();
			System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + resource);
		}
	}

	/**
	 * Takes the first JCheckBox among the update panel's direct children; fails the test if there
	 * is none.
	 */
	private static JCheckBox autoCheck(ZeroGPreferencesDialog dialog) {
		for (Component c : ((Container) dialog.updatePanel).getComponents())
			if (c instanceof JCheckBox)
				return (JCheckBox) c;
		throw new AssertionError("no check box");
	}

	/**
	 * Reads the key from the file on disk, so it checks what was written and not what is held in
	 * memory.
	 */
	private static String saved(String key) throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(Preferences.getInstance().file)) {
			p.load(in);
		}
		return p.getProperty(key);
	}

	@Test
	void okSavesAChangedUpdateSettingInThePreferencesFolderAndCancelDoesNot() throws Exception {
		// One-element arrays let the lambda run by invokeAndWait hand values back to the test
		// thread.
		ZeroGPreferencesDialog[] dialog = new ZeroGPreferencesDialog[1];
		boolean[] was = new boolean[1];
		EventQueue.invokeAndWait(() -> {
			dialog[0] = new ZeroGPreferencesDialog(new Frame(), "Preferences");
			dialog[0].tabbedPane.setSelectedComponent(dialog[0].updatePanel);
			was[0] = autoCheck(dialog[0]).isSelected();
			autoCheck(dialog[0]).doClick();
			dialog[0].registerButton.doClick();
		});
		// Once the register button is clicked, the dialog is no longer displayable.
		assertFalse(dialog[0].isDisplayable());
		File file = Preferences.getInstance().file;
		assertEquals("preferences", file.getParentFile().getName());
		// For example, if the box started unchecked, the file must now hold "true".
		assertEquals(String.valueOf(!was[0]), saved("designer.update.check"));

		// shown again, the tab reads the saved value; Cancel writes nothing
		EventQueue.invokeAndWait(() -> {
			dialog[0] = new ZeroGPreferencesDialog(new Frame(), "Preferences");
			assertEquals(!was[0], autoCheck(dialog[0]).isSelected());
			autoCheck(dialog[0]).doClick();
			dialog[0].cancelButton.doClick();
		});
		// Clicking cancel leaves the toggled value in the file, so it must differ from the
		// original.
		assertNotEquals(String.valueOf(was[0]), saved("designer.update.check"));
	}

	@Test
	void theGeneralPreferencesPanelShowsAndSavesTheSaveBeforeBuildChoice() throws Exception {
		Preferences preferences = Preferences.getPreferences();
		String key = "designer.saveproject.before.guibuild";
		preferences.setBooleanProperty(key, false);
		EventQueue.invokeAndWait(() -> {
			MirebexGeneralPreferencesPanel panel = new MirebexGeneralPreferencesPanel();
			// The property is set to true after the panel is built, so reading false back proves
			// the panel saved the state it loaded.
			preferences.setBooleanProperty(key, true);
			panel.savePreferences(preferences);
		});
		assertFalse(preferences.getBooleanProperty(key, true));
	}
}
