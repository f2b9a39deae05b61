/*
 * Checks that the designer offers AllOrFeaturesActionConsole and MinimalUIAction, that their
 * dashboards write typed text and button clicks into the actions, and that the project written by
 * ScriptWriter holds matching setter calls and compiles with the system Java compiler. A local
 * type helper is used instead of DesignerDriver's because these dashboards hold two field kinds:
 * TextAreaScrollPane and ValidatedTextField.
 */
package com.zerog.ia.designer.customizers;

import static unnamed.DesignerDriver.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.designer.ScriptWriter;
import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.AllOrFeaturesActionConsole;
import com.zerog.ia.installer.actions.MinimalUIAction;
import com.zerog.ia.installer.util.VariableManager;

/**
 * The All-or-Features console step and the Minimal UI panel are offered, edited by their
 * dashboards, saved with the project, and the saved project compiles. Needs a display (Xvfb in CI).
 */
class AllOrFeaturesAndMinimalUICustomizersTest {

	@TempDir
	static Path tmp;

	private final JPanel tree = new JPanel();

	@BeforeAll
	static void designerClassPath() throws Exception {
		Path resource = Files.createDirectories(tmp.resolve("resource"));
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + resource);
		Beans.setDesignTime(true);
	}

	/**
	 * Sets the text, then fires a synthetic KEY_RELEASED as typing would, so the dashboard copies
	 * the text into its piece.
	 */
	private static void type(Object field, String text) {
		java.awt.Component c = (java.awt.Component) field;
		// A text area in its scroll pane takes the text and the release event directly, then the
		// helper returns.
		if (c instanceof unnamed.TextAreaScrollPane) {
			((unnamed.TextAreaScrollPane) c).setText(text);
			((unnamed.TextAreaScrollPane) c).keyReleased(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
			return;
		}
		((unnamed.ValidatedTextField) c).setText(text);
		for (java.awt.event.KeyListener listener : c.getKeyListeners())
			listener.keyReleased(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
	}

	@Test
	void bothStepsAreOfferedEditedAndSavedWithTheProject() throws Exception {
		// Classes are loaded first, so the list of offered action classes is filled before it is
		// read.
		DesignerClassProvider.getInstance().loadClasses();
		assertTrue(DesignerClassProvider.getInstance().getActionClasses().contains(MinimalUIAction.class));
		assertTrue(DesignerClassProvider.getInstance().getActionClasses().contains(AllOrFeaturesActionConsole.class));
		Installer installer = Installer.newInstaller();
		// Variables resolve against this installer while the dashboards are filled.
		VariableManager.getInstance().setInstaller(installer);

		AllOrFeaturesActionConsole console = new AllOrFeaturesActionConsole();
		console.setInstaller(installer);
		// Added to the pre-install actions so the step is written out with the project.
		installer.getPreInstallActions().addElement(console);
		AAllOrFeaturesActionConsole consoleDashboard = (AAllOrFeaturesActionConsole) DesignerClassProvider.getInstance().getCustomizer(tree, AllOrFeaturesActionConsole.class);
		consoleDashboard.setObject(console);
		type(field(consoleDashboard, "titleField"), "Install Type");
		type(field(consoleDashboard, "allDescriptionArea"), "Everything");
		type(field(consoleDashboard, "someDescriptionArea"), "Let me pick");
		assertEquals("Install Type", console.getStepTitle());
		assertEquals("Let me pick", console.getSomeDescription());

		MinimalUIAction panel = new MinimalUIAction();
		panel.setInstaller(installer);
		// Added too, so both steps appear in the saved source.
		installer.getPreInstallActions().addElement(panel);
		AMinimalUIAction panelDashboard = (AMinimalUIAction) DesignerClassProvider.getInstance().getCustomizer(tree, MinimalUIAction.class);
		panelDashboard.setObject(panel);
		type(field(panelDashboard, "titleField"), "Welcome");
		// Choosing the web location is what makes getIsEULAWebLocation true.
		panelDashboard.eulaLocationRadio.doClick();
		type(field(panelDashboard, "eulaLocationField"), "https://example.invalid/eula");
		assertTrue(panel.getIsEULAWebLocation());
		assertEquals("https://example.invalid/eula", panel.getEulaLocation());
		// no license: its source controls are switched off
		((AbstractButton) field(panelDashboard, "displayLicenseCheckBox")).doClick();
		assertFalse(panel.isDisplayLicenseAgreement());
		// Turning the license off disables the location field as well.
		assertFalse(((java.awt.Component) field(panelDashboard, "eulaLocationField")).isEnabled());

		Path dir = Files.createDirectories(tmp.resolve("saved"));
		ScriptWriter.writeScript(dir.resolve("Minimal.iap").toFile(), installer);
		Path source = Files.move(dir.resolve("Minimal.iap"), dir.resolve("Minimal.java"));
		String saved = Files.readString(source);
		// Each typed value must appear as a setter call with its argument, including false for the
		// license.
		assertTrue(saved.contains("setStepTitle(\"Install Type\")") && saved.contains("setSomeDescription(\"Let me pick\")")
				&& saved.contains("setEulaLocation(\"https://example.invalid/eula\")") && saved.contains("setDisplayLicenseAgreement(false)"), saved);
		// Surefire's test class path when set, else java.class.path, plus the locations of the
		// action and installer classes.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		for (Class<?> c : new Class<?>[] {MinimalUIAction.class, Installer.class})
			classPath += File.pathSeparator + new File(c.getProtectionDomain().getCodeSource().getLocation().toURI());
		// 0 from the compiler means the saved project compiled as Java source.
		assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-d", dir.toString(), "-cp", classPath, source.toString()));
	}
}
