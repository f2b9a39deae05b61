/*
 * Drives the Build task customizer against a freshly opened project, edits the first build target
 * through the tree's in-place editor, then saves the project and loads it back to check that the
 * edit survived. The class path and the design-time flag are set before the project is opened, and
 * the original class path is put back at the end. All Swing work runs in one invokeAndWait block.
 * The check box it finds is handed out of that lambda through a one-element array, because a
 * lambda can only capture effectively final locals.
 */
package com.zerog.ia.designer.customizers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.beans.Beans;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.ia.installer.Installer;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.zgbutton.ZGTaskButton;

import unnamed.ProjectManager;

/**
 * Build targets (needs a display: Xvfb): the Build task lists the project's build targets; a
 * target opens its editor in place, a box ticked there is the project's setting, and the designer's
 * save writes it into the project file.
 */
class BuildTargetsTest {

	/**
	 * JUnit makes a fresh directory for each test run. It holds the resource folder, the project
	 * file and the folder the reload unpacks into.
	 */
	@TempDir
	Path tmp;

	@Test
	void aTargetEditedInTheBuildTaskIsInTheSavedProject() throws Exception {
		// the designer runs with its resource folder on the class path, as its launcher starts it
		String classPath = System.getProperty("java.class.path");
		// Appending keeps the test's own classes reachable. The old value is kept in classPath so
		// the last line can restore it.
		System.setProperty("java.class.path", classPath + File.pathSeparator + Files.createDirectories(tmp.resolve("resource")));
		Beans.setDesignTime(true);
		Path iap = tmp.resolve("Demo.iap");
		Installer installer = Installer.openInstaller(iap.toFile(), "Demo");
		installer.setInstallerWindowName("Demo");
		// Starting from false means the later assertTrue proves that the click set the flag, not a
		// default.
		installer.setWantWindowsNoVM(false);
		TBuild build = new TBuild(new ZGTaskButton("Build", null));
		JFrame frame = new JFrame("Designer");
		JCheckBox[] withoutVm = new JCheckBox[1];
		// The assertions after this block run only once the click and its handlers have finished
		// on the event thread.
		EventQueue.invokeAndWait(() -> {
			build.createUI();
			frame.getContentPane().add(build);
			frame.setSize(900, 900);
			frame.setVisible(true);
			build.setObject(installer);
			build.setup();
			// The tree's root is the project's build configuration and its children are the
			// targets. Element 0 must be the Windows target for the path below to name the right
			// node.
			BuildConfiguration config = (BuildConfiguration) build.buildTargetTree.getModel().getRoot();
			BuildTarget windows = (BuildTarget) config.getBuildTargets().elementAt(0);
			assertEquals(BuildTarget.WINDOWS_BUILD_PLATFORM, windows.getPlatformType());
			// The two-element path (root, then target) puts the target's editor component into the
			// tree, and that component is where the check box is searched for.
			build.buildTargetTree.startEditingAtPath(new TreePath(new Object[] { config, windows }));
			// The box is found by its label from the resource bundle. find returns null when
			// nothing matches, which would fail at the next line with a NullPointerException.
			withoutVm[0] = find(build.buildTargetTree, IAResourceBundle.getValue("Designer.Customizer.TBuild.withoutVM"));
			assertFalse(withoutVm[0].isSelected());
			withoutVm[0].doClick();
		});
		// These checks run after invokeAndWait has returned, so the click has already written to
		// the installer and marked it dirty.
		assertTrue(installer.getWantWindowsNoVM());
		assertTrue(installer.getSaveDirty());

		ProjectManager.saveInstaller(installer);
		// the project opened again from its file, as File > Open loads it
		Installer saved = ProjectManager.loadProject(null, iap.toFile(), Files.createDirectories(tmp.resolve("open")).toFile(), false);
		assertTrue(saved.getWantWindowsNoVM());
		// Both the project-level flag and the first target of the first configuration are checked,
		// so the value must have reached the reloaded target itself.
		assertTrue(((BuildTarget) ((BuildConfiguration) saved.getBuildConfigurations().elementAt(0)).getBuildTargets().elementAt(0)).isBuildNoVM());
		EventQueue.invokeAndWait(frame::dispose);
		// Restores the class path saved at the start, so later tests in the same JVM see it
		// unchanged.
		System.setProperty("java.class.path", classPath);
	}

	/**
	 * Depth-first search that returns the first JCheckBox whose text equals the given text, or
	 * null. The text must not be null, because equals is called on it.
	 */
	private static JCheckBox find(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof JCheckBox && text.equals(((JCheckBox) child).getText())) {
				return (JCheckBox) child;
			}
			// Every Swing component is a Container, so the search descends into all children, not
			// only panels.
			if (child instanceof Container) {
				JCheckBox found = find((Container) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
