/*
 * Writes and compiles a Driver whose main builds an installer with one four-group GetUserInput
 * before the install and an InstallCompleteAction after it, starts the swing wizard, edits two
 * controls, presses Next and prints the stored values. The Driver runs in a child JVM, so the
 * wizard's singletons and its System.exit stay out of the test JVM; the test only reads the
 * printed line. It needs a display and is skipped without one.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A script's grouped Get User Input panel (needs a display): the wizard shows its groups, and on
 * Next each control's value lands in its own variable (text as typed, choices "1" or "0").
 */
class GetUserInputPanelTest {
	@Test
	void eachControlStoresItsValueInItsVariable(@TempDir Path dir) throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		File src = dir.resolve("Driver.java").toFile();
		// The Driver polls up to 600 times 100 ms, 60 seconds, for each panel to show, then sets
		// HOST and checks MAIL; WEB keeps its default "true", SMALL "" and LARGE "Selected". Only
		// the length of PASS is printed, and System.exit ends the JVM while the wizard's threads
		// still run.
		Files.writeString(src.toPath(), String.join("\n",
				"import com.zerog.ia.installer.*;",
				"import com.zerog.ia.installer.actions.*;",
				"import com.zerog.ia.installer.installpanels.*;",
				"import com.zerog.ia.installer.util.*;",
				"import com.zerog.ia.installer.util.magicfolders.MagicFolder;",
				"import java.util.Vector;",
				"public class Driver {",
				"  static GUIComponentData control(String label, String value, String variable) {",
				"    GUIComponentData c = new GUIComponentData(); c.setLabel(label); c.setDefaultValue(value); c.setVariableName(variable); return c;",
				"  }",
				"  static GUIGroupData group(String caption, int type, int componentType, int additional, GUIComponentData... controls) {",
				"    GUIGroupData g = new GUIGroupData(); g.setCaption(caption); g.setGroupType(type); g.setComponentType(componentType); g.setAdditional(additional);",
				"    for (GUIComponentData c : controls) g.getComponents().addElement(c); return g;",
				"  }",
				"  public static void main(String[] args) throws Exception {",
				"    Installer installer = new Installer(); installer.setProductName(\"Demo\");",
				"    InstallSet set = new InstallSet(); InstallBundle bundle = new InstallBundle();",
				"    installer.addVisualChild(set); installer.addVisualChild(bundle); installer.addInstallChild(set); set.addInstallChild(bundle);",
				"    GetUserInput ask = new GetUserInput(); ask.setPrompt(\"Tell us about the server.\");",
				"    ask.getGuiGroups().addElement(group(\"Server\", 0, 0, 0, control(\"Host:\", \"localhost\", \"HOST\")));",
				"    ask.getGuiGroups().addElement(group(\"Login\", 0, 9, 0, control(\"Password:\", \"s3cret\", \"PASS\")));",
				"    ask.getGuiGroups().addElement(group(\"Parts\", 2, 3, 0, control(\"Web\", \"true\", \"WEB\"), control(\"Mail\", \"\", \"MAIL\")));",
				"    ask.getGuiGroups().addElement(group(\"Size\", 2, 5, 0, control(\"Small\", \"\", \"SMALL\"), control(\"Large\", \"Selected\", \"LARGE\")));",
				"    Vector pre = new Vector(); pre.addElement(ask); installer.setPreInstallActions(pre);",
				"    InstallCompleteAction done = new InstallCompleteAction();",
				"    Vector post = new Vector(); post.addElement(done); installer.setPostInstallActions(post);",
				"    unnamed.UIModes.parseArgs(args);",
				"    MagicFolder.initializeAllMagicFolderPaths();",
				"    VariableManager.getInstance().addVariables(unnamed.UIModes.getArgumentVariables());",
				"    AAMgr mgr = AAMgr.getInstance(); mgr.initialize(installer); mgr.startPreInstall(null);",
				"    for (int i = 0; i < 600 && (ask.installPanel == null || !ask.installPanel.isShowing()); i++) Thread.sleep(100);",
				"    GetUserInputPanel panel = (GetUserInputPanel) ask.installPanel;",
				"    Thread.sleep(500);",
				"    ((java.awt.TextField) panel.componentsByVariable.get(\"HOST\")).setText(\"db.example\");",
				"    ((javax.swing.JCheckBox) panel.componentsByVariable.get(\"MAIL\")).setSelected(true);",
				"    mgr.handleNext();",
				"    for (int i = 0; i < 600 && (done.installPanel == null || !done.installPanel.isShowing()); i++) Thread.sleep(100);",
				"    System.out.println(\"VALUES=\" + VariableManager.getInstance().substitute(\"$HOST$|$WEB$|$MAIL$|$SMALL$|$LARGE$\") + \" PASS=\" + VariableManager.getInstance().substitute(\"$PASS$\").length());",
				"    System.exit(0);",
				"  }",
				"}"));
		// Compiled into dir, which goes first on the child's class path.
		InstallerRuntimeTest.compile(dir.toFile(), src);
		File resource = dir.resolve("resource").toFile();
		resource.mkdirs();
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		// Unlike the other child runs there is no headless flag, since the wizard opens a window
		// on this JVM's display.
		Object[] r = InstallerRuntimeTest.exec(dir.toFile(), "", List.of(java, "-cp",
				dir + File.pathSeparator + InstallerRuntimeTest.CP + File.pathSeparator + resource, "Driver", "-i", "swing",
				"-DUSER_INSTALL_DIR=" + dir.resolve("Demo")));
		assertEquals(0, r[0], (String) r[1]);
		// Traced: HOST as typed, WEB "1" from default "true", MAIL "1" after checking, SMALL "0"
		// from "", LARGE "1" from "Selected", and PASS has 6 characters.
		assertEquals(true, ((String) r[1]).contains("VALUES=db.example|1|1|0|1 PASS=6"), (String) r[1]);
		// the masked field's value is stored but never logged
		assertEquals(false, ((String) r[1]).contains("s3cret"), (String) r[1]);
	}
}
