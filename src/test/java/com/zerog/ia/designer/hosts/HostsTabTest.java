/*
 * Starts the designer, creates a project, and in the Hosts tab adds a server host and then a
 * database host through the Add Host menu, whose items are picked by position. Each host's
 * dashboard is edited on the event thread, and the edits are checked on the installer's host list.
 * The project is then saved through the designer and reloaded, to check that both hosts came back
 * in the order they were added.
 */
package com.zerog.ia.designer.hosts;

import static unnamed.DesignerDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

import com.zerog.ia.designer.customizers.TInstaller;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.hosts.DBHost;
import com.zerog.ia.installer.hosts.JEEHost;

import unnamed.DesignerFrame;
import unnamed.InstallAnywhere;
import unnamed.ProjectManager;

/**
 * The Hosts tab, opened from its place in the running designer (Project task), adds a JEE server
 * host and a database host and edits them in their dashboards; the designer's save writes the
 * hosts with the project (needs a display: Xvfb).
 */
class HostsTabTest {

	@Test
	void aHostIsAddedEditedAndSavedWithTheProject() throws Exception {
		Path work = Files.createTempDirectory("hosts");
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator
				+ Files.createDirectories(work.resolve("resource")));
		InstallAnywhere.main(new String[] { "-a" });
		waitFor(() -> designer() != null && designer().startupDialog != null);
		DesignerFrame frame = designer();
		answerFileDialog(work, "Hosts.iap");
		EventQueue.invokeLater(frame.startupDialog.newButton::doClick);
		waitFor(() -> frame.isShowing() && frame.getInstaller() != null);

		TInstaller project = frame.installerTask;
		EventQueue.invokeLater(project.getTaskButton()::doClick);
		EventQueue.invokeAndWait(project.hostsTab.getTaskButton()::doClick);
		InstallHostTaskCustomizer tab = project.hostsTab;
		EventQueue.invokeAndWait(() -> {
			assertTrue(tab.isShowing());
			// Opens the hostChooser menu, whose items are clicked by index below.
			find(tab, AbstractButton.class, "Add Host...").doClick();
		});
		HostContainer hosts = find(tab, HostContainer.class, null);
		// Item 0 adds a server host; it becomes the first entry of the installer's host list and
		// is selected in the tree.
		EventQueue.invokeAndWait(() -> ((JMenuItem) hosts.hostChooser.getComponent(0)).doClick());
		JEEHost host = (JEEHost) frame.getInstaller().getInstallHosts().get(0);
		ServerHostDashboard dashboard = hosts.getDashboard();
		EventQueue.invokeAndWait(() -> {
			assertTrue(dashboard.isShowing());
			assertEquals(host, tab.getTree().getSelectedNode());
			// The combo's display text is stored on the host as the shorter type string checked
			// below.
			dashboard.serverTypeCombo.setSelectedItem("JBoss 4.0.5 or newer");
			dashboard.serverPathField.setText("/opt/jboss");
			// setText alone fires no key event, so keyReleased is called with a made-up release
			// event; after it, the host holds the path and the project is marked changed.
			dashboard.serverPathField.keyReleased(new KeyEvent(dashboard.serverPathField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
		});
		assertEquals("jboss", host.getServerType());
		assertEquals("/opt/jboss", host.getServerPath());
		assertTrue(frame.getInstaller().isChanged());
		// a database host: choosing its type fills in that type's JDBC driver
		EventQueue.invokeAndWait(() -> ((JMenuItem) hosts.hostChooser.getComponent(1)).doClick());
		EventQueue.invokeAndWait(() -> hosts.getDashboard().serverTypeCombo.setSelectedItem("PostgreSQL"));
		DBHost db = (DBHost) frame.getInstaller().getInstallHosts().get(1);
		// The driver class is filled in from the chosen type alone, with nothing typed.
		assertEquals("org.postgresql.Driver", db.getJdbcDriverClass());

		File iap = frame.getInstaller().getProjectFile();
		long before = iap.lastModified();
		EventQueue.invokeLater(frame::saveProject);
		// Waits until the file has been rewritten and the changed flag has cleared.
		waitFor(() -> iap.lastModified() != before && !frame.getInstaller().isChanged());
		Installer reopened = ProjectManager.loadProject(frame, iap, Files.createTempDirectory(work, "open").toFile(), false);
		// Both hosts come back, in the order they were added.
		assertEquals(2, reopened.getInstallHosts().size());
		JEEHost saved = (JEEHost) reopened.getInstallHosts().get(0);
		assertEquals("jboss", saved.getServerType());
		assertEquals("/opt/jboss", saved.getServerPath());
		assertEquals("org.postgresql.Driver", ((DBHost) reopened.getInstallHosts().get(1)).getJdbcDriverClass());
	}
}
