package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.customizers.InstallSetCust;
import com.zerog.ia.designer.customizers.TInstallSets;
import com.zerog.ia.designer.customizers.TInstaller;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.DisplayMessage;

import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The designer started from its main class (-a) to its main window, its task screens, and
 * a project made, saved and opened again through its File menu (needs a display: Xvfb).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DesignerFrameTest {

	static Path work;
	static DesignerFrame frame;

	@BeforeAll
	static void startDesigner() throws Exception {
		// The start command puts a folder named resource on the class path; logs stay on the console.
		work = Files.createTempDirectory("designer");
		Path resource = Files.createDirectories(work.resolve("resource"));
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		System.setProperty("java.class.path", classPath + File.pathSeparator + resource);
		System.setProperty("lax.debug", "true");
		InstallAnywhere.main(new String[] { "-a" });
		waitFor(() -> designer() != null && designer().startupDialog != null, null);
		frame = designer();
		// The startup dialog's New Installer... asks where to save the project.
		JButton newButton = frame.startupDialog.newButton;
		answerFileDialog("Demo.iap");
		EventQueue.invokeLater(newButton::doClick);
		waitFor(() -> frame.isShowing() && frame.getInstaller() != null, null);
	}

	@Test
	@Order(1)
	void startsToTheMainWindowAndEachTaskButtonShowsItsScreen() throws Exception {
		assertTrue(frame.getTitle().endsWith(" - Demo"), frame.getTitle());
		// unregistered, the designer runs as the trial edition
		assertFalse(FeatureEnabler.isRegistered());
		// and loads its edition's plug-in list: the language kit
		assertTrue(Installer.getPluginString().endsWith("TLanguageKit"), Installer.getPluginString());
		TaskCustomizer[] tasks = { frame.preActionsTask, frame.actionsTask, frame.postActionsTask, frame.platformsTask,
				frame.buildTask, frame.installerTask };
		for (TaskCustomizer task : tasks) {
			EventQueue.invokeAndWait(task.getTaskButton()::doClick);
			assertEquals(task.getTaskButton().getTaskName(), frame.currentCard);
			EventQueue.invokeAndWait(() -> assertTrue(task.isShowing(), task.getTaskButton().getTaskName()));
		}
		TInstaller project = frame.installerTask;
		TaskCustomizer[] tabs = { project.infoTab, project.rulesTab, project.installSetsTab, project.bundlesTab,
				project.localesTab, project.billboardsTab, project.classpathTab };
		for (TaskCustomizer tab : tabs) {
			EventQueue.invokeAndWait(() -> {
				tab.getTaskButton().doClick();
				assertTrue(tab.isShowing(), tab.getTaskButton().getTaskName());
				assertEquals(tab, project.getActiveTab());
			});
		}
		// the lists of the project's install sets and billboards are filled from the new project
		EventQueue.invokeAndWait(() -> {
			assertTrue(project.installSetsTab.getTree().getRowCount() > 0);
			assertEquals(frame.getInstaller().billboards.size(), project.billboardsTab.getTree().getRowCount());
		});
		// the install sets screen selects the first set with its move buttons on, and fills the set's panels on the event thread
		TInstallSets sets = project.installSetsTab;
		InstallSetCust panel = sets.setCustomizer;
		int[] filled = { 0, 0 };
		EventQueue.invokeAndWait(() -> {
			assertTrue(sets.getTree().getSelectedNode() != null && sets.moveDownButton.isEnabled());
			sets.setCustomizer = new InstallSetCust() {
				public void setObject(Object set) {
					filled[EventQueue.isDispatchThread() ? 0 : 1]++;
				}
			};
			Object first = sets.getTree().getSelectedNode();
			sets.getTree().resetSelection();
			sets.getTree().selectNode(first);
		});
		waitFor(() -> filled[0] + filled[1] >= 2, null);
		sets.setCustomizer = panel;
		assertEquals(0, filled[1]);
	}

	@Test
	@Order(2)
	void aNewProjectWithAnActionIsSavedAndOpenedAgainWithTheAction() throws Exception {
		answerFileDialog("Saved.iap");
		menu("File", "New");
		// the new project Demo was never saved, so File > New asks first; Don't Save goes on
		waitFor(() -> refusal() != null, null);
		JDialog ask = refusal();
		assertEquals("Save Demo?", ask.getTitle());
		EventQueue.invokeAndWait(() -> button(ask, "Don't Save").doClick());
		waitFor(() -> frame.getInstaller() != null && frame.getInstaller().getProjectFile().getName().equals("Saved.iap"), null);
		Installer made = frame.getInstaller();
		// The chooser of the Pre-Install screen hands the picked action to insertPieceAfter.
		DisplayMessage action = new DisplayMessage();
		action.setMessage("Saved by the designer test");
		EventQueue.invokeAndWait(() -> frame.preActionsTask.insertPieceAfter(null, action));
		File iap = work.resolve("Saved.iap").toFile();
		menu("File", "Save");
		// the project file is the compiled script that ScriptWriter wrote; the save clears the changed mark, so Open asks nothing
		waitFor(() -> read(iap).contains("Saved by the designer test") && !made.isChanged(), null);

		answerFileDialog("Saved.iap");
		menu("File", "Open...");
		waitFor(() -> frame.getInstaller() != made && frame.getInstaller() != null, null);
		Installer opened = frame.getInstaller();
		assertNotSame(made, opened);
		assertTrue(opened.getPreInstallActions().stream().anyMatch(
				a -> a instanceof DisplayMessage && "Saved by the designer test".equals(((DisplayMessage) a).getMessage())), "action lost");

		// The XML form of the project holds the action as an object of its class.
		XMLScriptWriter.writeScript(iap, opened, false);
		String xml = read(work.resolve("Saved.iap_xml").toFile());
		assertTrue(xml.contains("class=\"" + DisplayMessage.class.getName() + "\""), xml);
		javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(work.resolve("Saved.iap_xml").toFile());

		// a second project saved and opened in the same session opens as itself, without the first one's action
		answerFileDialog("Other.iap");
		menu("File", "New");
		waitFor(() -> frame.getInstaller() != opened && frame.getInstaller().getProjectFile().getName().equals("Other.iap"), null);
		Installer other = frame.getInstaller();
		File otherIap = work.resolve("Other.iap").toFile();
		long unsaved = otherIap.lastModified();
		menu("File", "Save");
		waitFor(() -> otherIap.lastModified() != unsaved && frame.getCursor().getType() == java.awt.Cursor.DEFAULT_CURSOR, null);
		answerFileDialog("Other.iap");
		menu("File", "Open...");
		waitFor(() -> frame.getInstaller() != other && frame.getInstaller() != null, null);
		assertTrue(frame.getInstaller().getPreInstallActions().stream().noneMatch(
				a -> a instanceof DisplayMessage && "Saved by the designer test".equals(((DisplayMessage) a).getMessage())), "first project opened again");
		// and so does the second of two projects opened from the source that each save keeps in <name>Backup.iap
		for (String backup : new String[] { "SavedBackup.iap", "OtherBackup.iap" }) {
			Installer shown = frame.getInstaller();
			answerFileDialog(backup);
			menu("File", "Open...");
			waitFor(() -> frame.getInstaller() != shown && frame.getInstaller() != null, null);
		}
		assertTrue(frame.getInstaller().getPreInstallActions().stream().noneMatch(
				a -> a instanceof DisplayMessage && "Saved by the designer test".equals(((DisplayMessage) a).getMessage())), "first source opened again");
	}

	@Test
	@Order(3)
	void theRegisterDialogRefusesAMadeUpSerial() throws Exception {
		menu("Help", "Register...");
		ZeroGPreferencesDialog dialog = (ZeroGPreferencesDialog) waitFor(() -> find(ZeroGPreferencesDialog.class) != null, ZeroGPreferencesDialog.class);
		RegistrationPanel panel = dialog.registerPanel;
		EventQueue.invokeAndWait(() -> {
			for (Object field : panel.fieldList)
				((ValidatedTextField) field).setText("x@example.org");
			panel.serialField.setText("ABCD-1234-EFGH-5678");
			// the last keystroke tells the panel that every field is filled
			panel.serialField.dispatchEvent(new KeyEvent(panel.serialField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_8, '8'));
			dialog.registerButton.doClick();
		});
		waitFor(() -> refusal() != null, null);
		JDialog refusal = refusal();
		assertTrue(refusal.getTitle().contains("Serial"), refusal.getTitle());
		EventQueue.invokeAndWait(refusal::dispose);
		assertFalse(FeatureEnabler.isRegistered());
	}

	@Test
	@Order(4)
	void checkForUpdateAsksTheUpdateServiceAndSaysThereIsNone() throws Exception {
		menu("Help", "Check for Update...");
		com.zerog.awt.ZGStandardDialog answer = (com.zerog.awt.ZGStandardDialog) waitFor(
				() -> find(com.zerog.awt.ZGStandardDialog.class) != null, com.zerog.awt.ZGStandardDialog.class);
		// the update service's stand-in has no notifications, so no notification window opens
		assertEquals("No Updates Available", answer.labelText);
		assertNull(NotificationWindow.getFrame());
		EventQueue.invokeAndWait(answer::dispose);
	}

	@Test
	@Order(5)
	void cancellingExitKeepsTheDesignerOpenWhenTheProjectIsSavedLater() throws Exception {
		EventQueue.invokeAndWait(() -> frame.preActionsTask.insertPieceAfter(null, new DisplayMessage()));
		Installer installer = frame.getInstaller();
		assertTrue(installer.isChanged());
		// File > Exit asks to save the changed project first; Cancel keeps the designer open
		menu("File", "Exit");
		waitFor(() -> refusal() != null, null);
		JDialog ask = refusal();
		EventQueue.invokeAndWait(() -> button(ask, "Cancel").doClick());
		// the exit handler goes on on the event thread once the prompt has closed
		waitFor(() -> refusal() == null && !frame.exiting, null);
		// so the next save only saves
		menu("File", "Save");
		waitFor(() -> !installer.isChanged() && frame.getCursor().getType() == java.awt.Cursor.DEFAULT_CURSOR, null);
		assertTrue(frame.isShowing());
	}

	@Test
	@Order(6)
	void saveACopyAsWritesTheCopyIntoTheChosenFolderWhoseNameHasADot() throws Exception {
		Path folder = Files.createDirectories(work.resolve("my.projects"));
		answerFileDialog(folder, "Copy of Saved");
		menu("File", "Save a Copy As...");
		waitFor(() -> folder.resolve("Copy of Saved.iap").toFile().isFile(), null);
	}

	private static JButton button(java.awt.Container c, String text) {
		for (java.awt.Component child : c.getComponents()) {
			JButton b = child instanceof JButton && text.equals(((JButton) child).getText()) ? (JButton) child
					: child instanceof java.awt.Container ? button((java.awt.Container) child, text) : null;
			if (b != null)
				return b;
		}
		return null;
	}

	private static JDialog refusal() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
					&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
				return (JDialog) w;
		return null;
	}

	/** Fills the next file dialog the designer shows with a name in the work folder, as a user would. */
	private static void answerFileDialog(String name) {
		answerFileDialog(work, name);
	}

	private static void answerFileDialog(Path folder, String name) {
		Thread t = new Thread(() -> {
			try {
				FileDialog fd = (FileDialog) waitFor(() -> find(FileDialog.class) != null, FileDialog.class);
				Thread.sleep(500);
				EventQueue.invokeAndWait(() -> {
					fd.setDirectory(folder.toString() + File.separator);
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

	private static void menu(String menuName, String itemLabel) {
		for (int i = 0; i < frame.getMenuBar().getMenuCount(); i++) {
			Menu m = frame.getMenuBar().getMenu(i);
			for (int j = 0; m.getLabel().equals(menuName) && j < m.getItemCount(); j++) {
				MenuItem item = m.getItem(j);
				if (item.getLabel().equals(itemLabel)) {
					EventQueue.invokeLater(() -> item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, itemLabel)));
					return;
				}
			}
		}
		throw new AssertionError("no menu item " + menuName + " > " + itemLabel);
	}

	private static DesignerFrame designer() {
		for (Frame f : Frame.getFrames())
			if (f instanceof DesignerFrame)
				return (DesignerFrame) f;
		return null;
	}

	private static Window find(Class<? extends Window> type) {
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				return w;
		return null;
	}

	private static Object waitFor(BooleanSupplier condition, Class<? extends Window> type) throws InterruptedException {
		for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean(), "timed out");
		return type == null ? null : find(type);
	}

	private static String read(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
		} catch (Exception e) {
			return "";
		}
	}
}
