/*
 * Checks the Tomcat deployment options step and the two WebSphere deployment options steps. Each
 * must be offered by the class provider, edited through its customizer, and carried through a
 * saved, compiled and reloaded project. The project gets three hosts of different server types, so
 * the test can see that a customizer lists only the hosts of its own type. Text fields are found
 * by field name and filled by the local type helper, which fires the fields' key listeners. Each
 * getter is checked right after its edit, and again on the actions returned by the compiled
 * project's loadScript.
 */
package com.zerog.ia.designer.customizers;

import static unnamed.DesignerDriver.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.designer.ScriptWriter;
import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.TomcatDeploymentOptionsAction;
import com.zerog.ia.installer.actions.WebsphereDeploymentOptionsAction;
import com.zerog.ia.installer.actions.WebsphereDeploymentOptionsActionConsole;
import com.zerog.ia.installer.hosts.JEEHost;
import com.zerog.ia.installer.util.VariableManager;

/**
 * The Tomcat and WebSphere deployment options steps are offered in the action chooser, their
 * customizers list the project's hosts of their server type and edit the result variables, and the
 * saved project compiles and loads them back. Needs a display (Xvfb in CI).
 */
class DeploymentOptionsCustomizersTest {

	@TempDir
	static Path tmp;

	@BeforeAll
	static void designerClassPath() throws Exception {
		Path resource = Files.createDirectories(tmp.resolve("resource"));
		// Appended for the rest of the JVM run and never restored.
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + resource);
		Beans.setDesignTime(true);
	}

	/**
	 * Finds a ValidatedTextField by field name through DesignerDriver.field, sets its text, then
	 * calls keyReleased on every registered key listener with one synthetic event. This runs the
	 * listeners that react to a key release without a real keystroke or a dispatch through the
	 * event queue.
	 */
	private static void type(Object o, String name, String text) throws Exception {
		unnamed.ValidatedTextField f = (unnamed.ValidatedTextField) field(o, name);
		f.setText(text);
		// The source, id and time fill a valid KEY_RELEASED event. VK_UNDEFINED and 'x' are not
		// read from the field's text, which setText has already placed.
		KeyEvent released = new KeyEvent(f, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 'x');
		for (java.awt.event.KeyListener listener : f.getKeyListeners())
			listener.keyReleased(released);
	}

	/**
	 * Makes a JEEHost whose server name and connection name both equal name, and adds it to the
	 * project's install hosts. The return value is unused here.
	 */
	private static JEEHost host(Installer installer, String type, String name) {
		JEEHost host = new JEEHost();
		host.setServerType(type);
		host.setServerName(name);
		host.setConnectionName(name);
		installer.getInstallHosts().add(host);
		return host;
	}

	@Test
	void theDeploymentOptionsStepsAreOfferedEditedSavedAndLoadedBack() throws Exception {
		DesignerClassProvider.getInstance().loadClasses();
		Vector offered = DesignerClassProvider.getInstance().getActionClasses();
		assertTrue(offered.contains(TomcatDeploymentOptionsAction.class) && offered.contains(WebsphereDeploymentOptionsAction.class)
				&& offered.contains(WebsphereDeploymentOptionsActionConsole.class), String.valueOf(offered));

		Installer installer = Installer.newInstaller();
		VariableManager.getInstance().setInstaller(installer);
		// Three hosts of different types: the Tomcat customizer must list only the tomcat one, so
		// its combo holds exactly "shop".
		host(installer, "tomcat", "shop");
		host(installer, "websphere", "was");
		host(installer, "jboss", "other");
		TomcatDeploymentOptionsAction tomcat = new TomcatDeploymentOptionsAction();
		WebsphereDeploymentOptionsAction was = new WebsphereDeploymentOptionsAction();
		WebsphereDeploymentOptionsActionConsole wasConsole = new WebsphereDeploymentOptionsActionConsole();
		for (com.zerog.ia.installer.Action a : new com.zerog.ia.installer.Action[] {tomcat, was, wasConsole}) {
			a.setInstaller(installer);
			installer.getPreInstallActions().addElement(a);
		}

		ATomcatDeploymentAction tomcatCustomizer = (ATomcatDeploymentAction) DesignerClassProvider.getInstance().getCustomizer(new JPanel(), TomcatDeploymentOptionsAction.class);
		tomcatCustomizer.setObject(tomcat);
		JComboBox hosts = (JComboBox) field(tomcatCustomizer, "associatedServerCombo");
		assertEquals(1, hosts.getItemCount());
		// The single matching host is selected with no click, and the reload later expects "shop"
		// as the saved associated server.
		assertEquals("shop", hosts.getSelectedItem());
		type(tomcatCustomizer, "serverPathField", "$SHOP_TOMCAT_HOME$");
		type(tomcatCustomizer, "portField", "$SHOP_PORT$");
		// The server path reaches the action as soon as the key listeners run, with no save in
		// between.
		assertEquals("$SHOP_TOMCAT_HOME$", tomcat.getTomcatServerPath());

		AWebsphereDeploymentAction wasCustomizer = (AWebsphereDeploymentAction) DesignerClassProvider.getInstance().getCustomizer(new JPanel(), WebsphereDeploymentOptionsAction.class);
		wasCustomizer.setObject(was);
		type(wasCustomizer, "sslEnabledField", "$WAS_SECURE$");
		AWebsphereDeploymentActionConsole consoleCustomizer = (AWebsphereDeploymentActionConsole) DesignerClassProvider.getInstance().getCustomizer(new JPanel(), WebsphereDeploymentOptionsActionConsole.class);
		consoleCustomizer.setObject(wasConsole);
		type(consoleCustomizer, "truststorePathField", "$WAS_STORE$");
		((JComboBox) field(consoleCustomizer, "associatedServerCombo")).setSelectedItem("was");
		assertEquals("was", wasConsole.getAssociatedServerName());

		// the saved project is Java source: it compiles and loads the steps back as they were edited
		Path dir = Files.createDirectories(tmp.resolve("saved"));
		ScriptWriter.writeScript(dir.resolve("Deploy.iap").toFile(), installer);
		Path source = Files.move(dir.resolve("Deploy.iap"), dir.resolve("Deploy.java"));
		// Uses surefire.test.class.path when it is set, and the JVM's class path otherwise.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		for (Class<?> c : new Class<?>[] {TomcatDeploymentOptionsAction.class, Installer.class})
			classPath += File.pathSeparator + new File(c.getProtectionDomain().getCodeSource().getLocation().toURI());
		assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-d", dir.toString(), "-cp", classPath, source.toString()));
		// The lazy (?s) pattern keeps only the first name after "public class". For example,
		// "...public class Deploy {..." becomes "Deploy".
		String main = Files.readString(source).replaceAll("(?s).*?public class (\\w+).*", "$1");
		// The test's class loader is the parent, so the casts to the action classes succeed.
		// Try-with-resources closes the loader.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL()}, getClass().getClassLoader())) {
			Installer loaded = (Installer) loader.loadClass(main).getMethod("loadScript").invoke(null);
			Vector actions = loaded.getPreInstallActions();
			// The three actions were added last, in the order tomcat, was, wasConsole, so they sit
			// at size-3, size-2 and size-1.
			TomcatDeploymentOptionsAction tomcat2 = (TomcatDeploymentOptionsAction) actions.get(actions.size() - 3);
			assertEquals("shop", tomcat2.getAssociatedServerName());
			assertEquals("$SHOP_PORT$", tomcat2.getTomcatPort());
			// getIsSecurityEnabled returns the variable text "$WAS_SECURE$" exactly as it was
			// typed.
			assertEquals("$WAS_SECURE$", ((WebsphereDeploymentOptionsAction) actions.get(actions.size() - 2)).getIsSecurityEnabled());
			WebsphereDeploymentOptionsActionConsole console2 = (WebsphereDeploymentOptionsActionConsole) actions.get(actions.size() - 1);
			assertEquals("$WAS_STORE$", console2.getTruststorePath());
			assertEquals("was", console2.getAssociatedServerName());
		}
	}
}
