/*
 * Builds the designer's Build task around a stub host and a project that holds one appliance
 * configuration, setting it up in the same order the main window uses. It shows the task in a
 * frame and clicks the Build Appliance button, found by its resource-bundle label. It then checks
 * that the shown customizer holds that same configuration object, and that text set in its name
 * field renames the configuration. All Swing work happens in one invokeAndWait. Two recursive
 * helpers find a button or a text component by its text.
 */
package com.zerog.ia.designer.customizers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirebex.ia.vapp.datastructures.VirtualMachine;
import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.build.ApplianceBuildConfiguration;
import com.zerog.ia.designer.util.ZGDesignTimePathManager;
import com.zerog.ia.installer.Installer;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.zgbutton.ZGTaskButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.beans.Beans;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The appliance build reached from the designer's Build task (needs a display: Xvfb): the task is set up with the
 * project as the main window sets it up, its appliance tab shows the project's appliance
 * configuration, and a name typed on the tab is the configuration's name.
 */
class TBuildApplianceTest {

	/**
	 * JUnit gives the test its own temporary directory.
	 */
	@TempDir
	Path dir;

	@Test
	void theApplianceTabEditsTheProjectsApplianceConfiguration() throws Exception {
		// designer/resource/preferences is created and its parent, designer/resource, is added to
		// the class path.
		Path resource = Files.createDirectories(dir.resolve("designer/resource/preferences")).getParent();
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + resource);
		Beans.setDesignTime(true);
		ZGDesignTimePathManager.getInstance();
		Installer installer = Installer.openInstaller(dir.resolve("Demo.iap").toFile(), "Demo");
		// The project is also made the static current installer.
		Installer.currentInstaller = installer;
		ApplianceBuildConfiguration configuration = new ApplianceBuildConfiguration();
		configuration.setNameOfConfiguration("Appliance 1");
		// The configuration gets one child VirtualMachine before it is added to the project.
		configuration.getApplianceSettings().getAllChildVirtualMachinesInAppliance().add(new VirtualMachine());
		installer.getApplianceBuildConfigurations().add(configuration);
		// Every host method returns null. A method with a primitive return type would throw if it
		// were called.
		DesignerHost host = (DesignerHost) Proxy.newProxyInstance(DesignerHost.class.getClassLoader(), new Class[] { DesignerHost.class }, (p, m, a) -> null);

		EventQueue.invokeAndWait(() -> {
			// createUI, setObjectForBuildTab and then setup run in that order, as the main window
			// runs them.
			TBuildPhase build = new TBuildPhase(new ZGTaskButton("Build", null), host);
			build.createUI();
			build.setObjectForBuildTab(installer, null, null, null);
			build.setup();
			JFrame frame = new JFrame("Designer");
			frame.getContentPane().add(build);
			frame.pack();
			frame.setVisible(true);
			// The button is matched by its localized label. find returns null when no button
			// matches, and doClick would then throw.
			find(build, IAResourceBundle.getValue("Designer.Customizer.DesignerGUI.buildAppliance")).doClick();

			TaskCustomizer shown = build.getCurrentTaskCustomizer();
			assertTrue(shown instanceof TBuildAppliance && shown.isShowing());
			// assertSame requires the tab to hold the project's own configuration object, not a
			// copy.
			assertSame(configuration, shown.getCurrentApplianceConfiguration());
			// The name field is found by the configuration name it shows.
			JTextComponent name = (JTextComponent) findText((Container) shown, "Appliance 1");
			name.setText("Release Appliance");
			// setText alone, without a key or focus event, is enough for the new name to reach the
			// configuration.
			assertEquals("Release Appliance", ((ApplianceBuildConfiguration) installer.getApplianceBuildConfigurations().get(0)).getNameOfConfiguration());
			frame.dispose();
		});
	}

	/**
	 * Returns the first button whose text matches, searching depth first, or null if there is
	 * none. A matching subtree is searched twice: once to test it and once to return the result.
	 */
	private static AbstractButton find(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
				return (AbstractButton) k;
			if (k instanceof Container && find((Container) k, text) != null)
				return find((Container) k, text);
		}
		return null;
	}

	/**
	 * Works like find, but for text components, matched by their current text.
	 */
	private static Component findText(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof JTextComponent && text.equals(((JTextComponent) k).getText()))
				return k;
			if (k instanceof Container && findText((Container) k, text) != null)
				return findText((Container) k, text);
		}
		return null;
	}
}
