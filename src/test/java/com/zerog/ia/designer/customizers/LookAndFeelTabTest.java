package com.zerog.ia.designer.customizers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import com.zerog.ia.installer.Installer;

import unnamed.DesignerFrame;
import unnamed.InstallAnywhere;
import unnamed.ProjectManager;

/**
 * The Look & Feel tab, opened from its place in the running designer (Project task): turning the
 * GUI mode off leaves console as the default mode the built installer starts in on Windows and
 * Unix; the designer's save writes both and the saved project reads them back (needs a display: Xvfb).
 */
class LookAndFeelTabTest {

	@Test
	void uiModesAreEditedInTheirTabAndSavedWithTheProject() throws Exception {
		Path work = Files.createTempDirectory("lookandfeel");
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator
				+ Files.createDirectories(work.resolve("resource")));
		InstallAnywhere.main(new String[] { "-a" });
		waitFor(() -> designer() != null && designer().startupDialog != null);
		DesignerFrame frame = designer();
		answerFileDialog(work, "LookAndFeel.iap");
		EventQueue.invokeLater(frame.startupDialog.newButton::doClick);
		waitFor(() -> frame.isShowing() && frame.getInstaller() != null);

		TInstaller project = frame.installerTask;
		EventQueue.invokeLater(project.getTaskButton()::doClick);
		EventQueue.invokeAndWait(find(project.tabBar, AbstractButton.class, "Look & Feel")::doClick);
		TLookAndFeelPropertySheet lookAndFeel = find(project.cardPanel, TLookAndFeelPropertySheet.class, null);
		waitFor(lookAndFeel::isShowing);
		Installer installer = frame.getInstaller();
		AbstractButton gui = find(lookAndFeel, AbstractButton.class, "GUI");
		waitFor(gui::isSelected);
		EventQueue.invokeAndWait(gui::doClick);
		assertFalse(installer.getSupportsSwingUI());
		assertTrue(installer.getSupportsConsoleUI());
		assertEquals("Console", installer.getRuntimeUIMode().getDefaultWinInstallerUIMode());
		assertEquals("Console", installer.getRuntimeUIMode().getDefaultUnixInstallerUIMode());
		assertEquals("SAME_AS_INSTALLER", installer.getRuntimeUIMode().getDefaultWinUninstallerUIMode());
		assertFalse(find(lookAndFeel, AbstractButton.class, "Customize...").isEnabled());

		File iap = installer.getProjectFile();
		long before = iap.lastModified();
		EventQueue.invokeLater(frame::saveProject);
		waitFor(() -> iap.lastModified() != before && !installer.isChanged());
		Installer reopened = ProjectManager.loadProject(frame, iap, Files.createTempDirectory(work, "open").toFile(), false);
		assertFalse(reopened.getSupportsSwingUI());
		assertTrue(reopened.getSupportsSilentUI());
		assertEquals("Console", reopened.getRuntimeUIMode().getDefaultWinInstallerUIMode());
	}

	/** The first component of the type in the tree (with that text, for buttons, when text is given). */
	private static <T> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static void answerFileDialog(Path dir, String name) {
		Thread t = new Thread(() -> {
			try {
				waitFor(() -> fileDialog() != null);
				Thread.sleep(500);
				FileDialog fd = fileDialog();
				EventQueue.invokeAndWait(() -> {
					fd.setDirectory(dir.toString() + File.separator);
					fd.setFile(name);
					fd.setVisible(false);
				});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private static FileDialog fileDialog() {
		for (Window w : Window.getWindows())
			if (w instanceof FileDialog && w.isShowing())
				return (FileDialog) w;
		return null;
	}

	private static DesignerFrame designer() {
		for (Frame f : Frame.getFrames())
			if (f instanceof DesignerFrame)
				return (DesignerFrame) f;
		return null;
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean(), "timed out");
	}
}
