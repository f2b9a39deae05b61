/*
 * Checks the designer's two database actions end to end in one test. The class provider must offer
 * them, and their dashboards are opened through the provider. Edits typed into those dashboards
 * must reach the action objects, and the project that ScriptWriter saves must compile. Controls
 * are fetched by field name with DesignerDriver.field and filled with type, so each assert reads
 * the value the dashboard passed to the action's setter. The saved script is renamed to .java and
 * compiled with the JDK's system compiler against the test class path plus the code sources of the
 * action and installer classes.
 */
package com.zerog.ia.designer.db;

import static unnamed.DesignerDriver.field;
import static unnamed.DesignerDriver.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.Beans;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.designer.ScriptWriter;
import com.zerog.ia.designer.customizers.AChooseDBConnectionAction;
import com.zerog.ia.designer.customizers.AChooseDBConnectionActionConsole;
import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.ChooseDBConnectionAction;
import com.zerog.ia.installer.actions.ChooseDBConnectionActionConsole;
import com.zerog.ia.installer.db.RunSQLScriptAction;
import com.zerog.ia.installer.util.VariableManager;

/**
 * The database actions are offered in the designer's action chooser, their dashboards open the
 * way the action trees open them (DesignerClassProvider), edits reach the actions and the saved
 * project keeps them and compiles. Needs a display (Xvfb in CI).
 */
class DatabaseActionDashboardsTest {

	@TempDir
	static Path tmp;

	/**
	 * A plain panel that serves only as the tree argument the provider takes when it builds a
	 * customizer.
	 */
	private final JPanel tree = new JPanel();

	@BeforeAll
	static void designerClassPath() throws Exception {
		// Same set-up as the designer needs elsewhere: an empty resource folder on
		// java.class.path, and design-time mode for the whole JVM.
		Path resource = Files.createDirectories(tmp.resolve("resource"));
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + resource);
		Beans.setDesignTime(true);
	}

	@Test
	void theDatabaseActionsAreOfferedEditedByTheirDashboardsAndSavedWithTheProject() throws Exception {
		// getActionClasses reads what loadClasses filled in, so loadClasses has to run first. The
		// assert message prints the offered list when a class is missing.
		DesignerClassProvider.getInstance().loadClasses();
		Vector offered = DesignerClassProvider.getInstance().getActionClasses();
		assertTrue(offered.contains(RunSQLScriptAction.class) && offered.contains(ChooseDBConnectionAction.class), String.valueOf(offered));

		Installer installer = Installer.newInstaller();
		// Done before any action exists, so the shared VariableManager and the action both refer
		// to this project's installer.
		VariableManager.getInstance().setInstaller(installer);
		RunSQLScriptAction sql = new RunSQLScriptAction();
		sql.setInstaller(installer);
		// Only actions in the installer's lists are written by ScriptWriter. Adding the action
		// here is what puts it into the saved source checked below.
		installer.getPreInstallActions().addElement(sql);
		// The cast holds only while the provider maps RunSQLScriptAction to RunSQLScriptDashboard.
		RunSQLScriptDashboard sqlDashboard = (RunSQLScriptDashboard) DesignerClassProvider.getInstance().getCustomizer(tree, RunSQLScriptAction.class);
		sqlDashboard.setObject(sql);
		type(sqlDashboard.serverPathField, "localhost");
		type(field(sqlDashboard, "databaseNameField"), "iatest");
		((AbstractButton) field(sqlDashboard, "installScriptExistingRadio")).doClick();
		type(field(sqlDashboard, "installScriptExistingField"), "/opt/app/create.sql");
		assertEquals("localhost", sql.getServerPath());
		assertEquals(RunSQLScriptAction.EXISTING_SCRIPT, sql.getInstallScriptType());
		assertEquals("/opt/app/create.sql", sql.getInstallScriptExistingFile());

		ChooseDBConnectionAction panel = new ChooseDBConnectionAction();
		panel.setInstaller(installer);
		installer.getPreInstallActions().addElement(panel);
		AChooseDBConnectionAction panelDashboard = (AChooseDBConnectionAction) DesignerClassProvider.getInstance().getCustomizer(tree, ChooseDBConnectionAction.class);
		panelDashboard.setObject(panel);
		// opened on a new action, the dashboard shows the type prompt and chooses no type for it
		assertNull(panel.getDbDriverType());
		ChooseDBConnectionActionConsole console = new ChooseDBConnectionActionConsole();
		console.setInstaller(installer);
		((AChooseDBConnectionActionConsole) DesignerClassProvider.getInstance().getCustomizer(tree, ChooseDBConnectionActionConsole.class)).setObject(console);
		assertNull(console.getDbDriverType());
		type(field(panelDashboard, "databaseNameField"), "ORCL");
		((JComboBox) field(panelDashboard, "dbDriverTypeComboBox")).setSelectedItem("Oracle");
		assertEquals("Oracle", panel.getDbDriverType());
		// an Oracle database is named by its SID
		assertEquals("SID:", ((JLabel) field(panelDashboard, "databaseNameLabel")).getText());
		((AbstractButton) field(panelDashboard, "performTestConnectionCheckBox")).doClick();
		// The check box starts cleared for a new action, so one click turns the option on.
		assertTrue(panel.isPerformTestConnectionOnClickingNext());

		// the saved project is the Java source that the build compiles into the installer
		Path dir = Files.createDirectories(tmp.resolve("saved"));
		ScriptWriter.writeScript(dir.resolve("Db.iap").toFile(), installer);
		// javac only accepts source files whose names end in .java, so the .iap file is renamed
		// before compiling.
		Path source = Files.move(dir.resolve("Db.iap"), dir.resolve("Db.java"));
		String saved = Files.readString(source);
		assertTrue(saved.contains("setInstallScriptExistingFile(\"/opt/app/create.sql\")") && saved.contains("setDbDriverType(\"Oracle\")")
				&& saved.contains("setDbName(\"ORCL\")"), saved);
		// Under Maven Surefire the test class path is held in surefire.test.class.path. Outside
		// Surefire, java.class.path is used instead.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		for (Class<?> c : new Class<?>[] {RunSQLScriptAction.class, Installer.class})
			classPath += File.pathSeparator + new File(c.getProtectionDomain().getCodeSource().getLocation().toURI());
		// A result of 0 means the compile succeeded. The null streams send the compiler's messages
		// to the standard streams, and getSystemJavaCompiler returns null when there is no JDK.
		assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-d", dir.toString(), "-cp", classPath, source.toString()));
	}
}
