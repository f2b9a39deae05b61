/*
 * Drives the designer's Docker container build screen and its dialogs on the Swing event thread,
 * then checks what they leave in the build configuration, the static flags of DockerEngineUtils
 * and the build log. Most tests make a fresh project with demoInstaller, add build configurations
 * to it, build the screen with createUI then setup inside invokeAndWait, and press buttons found
 * by their resource-bundle label through find. Clicks that open modal dialogs are queued with
 * invokeLater, so the test thread stays free to poll Window.getWindows for the dialog and answer
 * it. The tests share static state, such as Installer.currentInstaller, the DockerEngineUtils
 * flags and BuildState.removedConfigNames.
 */
package com.mirebex.ia.docker.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.mirebex.ia.docker.datastructures.DockerContainer;
import com.mirebex.ia.docker.datastructures.DockerEngine;
import com.mirebex.ia.docker.utils.DockerEngineUtils;
import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.build.DockerContainerBuildConfiguration;
import com.zerog.ia.designer.customizers.TBuildDockerContainer;
import com.zerog.ia.designer.util.ZGDesignTimePathManager;
import com.zerog.ia.installer.Installer;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.zgbutton.ZGTaskButton;

import dockerengine.DockerEngineStandIn;

import unnamed.BuildState;
import unnamed.MirebexDialog;
import unnamed.PasswordCipher;
import unnamed.ValidatedTextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Docker container build started from the designer's container build screen: the
 * screen is made as the build phase makes it, its "build selected" action runs behind the
 * evaluation question, which the test answers yes, and the build runs against the engine
 * stand-in and writes its build log. Needs a display (CI runs the tests under xvfb-run).
 */
public class DockerAllSettingsTest {

	/**
	 * JUnit gives each test a new empty folder, which holds the project file, hello.txt, setup.sh
	 * and the expected build log.
	 */
	@TempDir
	Path dir;

	/** The designer keeps its preferences (the evaluation build count) in the class path entry named "resource". */
	@BeforeAll
	static void resourceFolder() throws Exception {
		// createDirectories makes both resource and resource/preferences, and getParent hands back
		// the resource folder itself, which is the entry added to the class path.
		Path resource = Files.createDirectories(Files.createTempDirectory("designer").resolve("resource/preferences")).getParent();
		// The entry is appended before ZGDesignTimePathManager.getInstance runs below, so that
		// call already sees it.
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + resource);
		Beans.setDesignTime(true);
		ZGDesignTimePathManager.getInstance();
	}

	/**
	 * Points a configuration at the engine, clicks build selected, answers yes and waits for the
	 * log's closing tag, with a 20-second wait for the question and a 30-second wait for the log.
	 */
	@Test
	void theBuildActionBuildsTheSelectedConfigurationAndWritesTheBuildLog() throws Exception {
		DockerEngineStandIn engine = new DockerEngineStandIn();
		// Port 0 lets the engine pick a free port, and the number it returns is the one written
		// into the engine settings below.
		int port = engine.start(0);
		try {
			Installer installer = demoInstaller();
			DockerContainerBuildConfiguration config = DockerContainerBuildConfiguration.generateNewDockerContainerCongifuration("Demo Container", installer);
			DockerContainer container = config.getContainerSettings();
			container.setContainerName("DemoApp");
			container.setContainerVersion("1.0");
			container.getDockerEngine().setHost("127.0.0.1");
			// The engine settings keep the port as text, so the int from start is turned into a
			// string.
			container.getDockerEngine().setPortNumber(String.valueOf(port));
			container.getDockerEngine().setUserName(System.getProperty("user.name"));
			// The Dockerfile contents exist only after this call, and the next lines append to
			// them, so this call comes first.
			config.createDockerFileForConfiguration(installer);
			Files.writeString(dir.resolve("hello.txt"), "hello\n");
			// Appends a FROM line and an ADD line with the absolute path of hello.txt, so the
			// build copies that one file into /opt/.
			config.getDockerFileData().setContents(config.getDockerFileData().getContents() + "FROM busybox:latest\nADD " + dir.resolve("hello.txt") + " /opt/\n");
			// The configuration joins the project before the screen is built below, so it is
			// already there when setup runs.
			installer.getDockerContainerBuildConfigurations().add(config);
			// Every DesignerHost call on this host returns null, so the screen runs without a
			// designer window.
			DesignerHost host = noHost();

			// invokeAndWait returns only after the screen is made, set up and the click is queued.
			SwingUtilities.invokeAndWait(() -> {
				TBuildDockerContainer screen = new TBuildDockerContainer(new ZGTaskButton("Docker", null), host);
				screen.createUI();
				screen.setup();
				// The frame's content pane gives the screen a window ancestor; the frame is not
				// shown.
				new JFrame().getContentPane().add(screen);
				// The click is queued rather than run inside this block, so invokeAndWait can
				// return and the test thread can find and answer the modal question the click
				// opens.
				SwingUtilities.invokeLater(find(screen, IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.buildSelected"))::doClick);
			});
			// Polls every 100 ms, for at most 200 passes (20 seconds), for a showing dialog whose
			// first content component is a JOptionPane; the loop ends after the pass that finds
			// one.
			JOptionPane question = null;
			for (int i = 0; i < 200 && question == null; i++) {
				Thread.sleep(100);
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
						question = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
			}
			// question is reassigned in the loop, so it is copied to a final local that the lambda
			// can use.
			JOptionPane yes = question;
			// Setting the pane's value to YES_OPTION on the event thread answers the question as
			// pressing Yes would.
			SwingUtilities.invokeAndWait(() -> yes.setValue(JOptionPane.YES_OPTION));
			File log = dir.resolve("Docker_Build_Log.xml").toFile();
			// Waits up to 30 seconds (300 passes of 100 ms) for the file to exist and to hold the
			// closing tag, so a partly written log is never asserted on.
			for (int i = 0; i < 300 && !(log.isFile() && Files.readString(log.toPath()).contains("</ContainerBuildLog>")); i++)
				Thread.sleep(100);

			// If the wait ran out with no file, readString throws; otherwise the whole log becomes
			// the failure message of the next assertion.
			String text = Files.readString(log.toPath());
			assertTrue(text.contains("<Status>Build Success</Status>"), text);
			// The image key is the container name in lower case, a colon, then the version:
			// DemoApp and 1.0 give demoapp:1.0.
			assertTrue(engine.getImages().containsKey("demoapp:1.0"));
			assertEquals(4, unnamed.LicenseManager.getEvalBuildCount());
		} finally {
			// Runs whether the assertions pass or fail: it stops the engine and disposes every
			// window, including a question left open, so later tests start with none.
			engine.stop();
			for (Window w : Window.getWindows())
				w.dispose();
		}
	}

	/**
	 * Each name the field passes on replaces the previous name in the image part of the startup
	 * command, lower-cased.
	 */
	@Test
	void typingAContainerNameRenamesItInTheStartUpCommand() throws Exception {
		Installer installer = demoInstaller();
		DockerContainerBuildConfiguration config = DockerContainerBuildConfiguration.generateNewDockerContainerCongifuration("Demo Container", installer);
		DockerContainer container = config.getContainerSettings();
		container.setContainerName("DemoApp");
		// The command's image reference, demoapp:1.0, holds the lower-cased container name that
		// the keystrokes below replace.
		container.setStartUpCommand("docker run -d demoapp:1.0");
		installer.getDockerContainerBuildConfigurations().add(config);
		DesignerHost host = noHost();
		// The lambda cannot assign locals, so the two commands are written into this array on the
		// event thread and read after invokeAndWait returns.
		String[] commands = new String[2];

		SwingUtilities.invokeAndWait(() -> {
			TBuildDockerContainer screen = new TBuildDockerContainer(new ZGTaskButton("Docker", null), host);
			screen.createUI();
			screen.setup();
			// nameField finds the field by its current text DemoApp, so it runs before any text is
			// typed.
			ValidatedTextField name = nameField(screen);
			// each text as one keystroke leaves it; the field notifies on key release
			for (String text : new String[] { "DemoApp(", "DemoApp(2" }) {
				// After DemoApp( and then DemoApp(2, the expected command is docker run -d
				// demoapp(2:1.0, so a parenthesis in the name is carried into the command as plain
				// text.
				name.setText(text);
				name.keyReleased(null);
			}
			commands[0] = container.getStartUpCommand();
			// Clears the name, then types N.
			for (String text : new String[] { "", "N" }) {
				name.setText(text);
				name.keyReleased(null);
			}
			commands[1] = container.getStartUpCommand();
		});

		// DemoApp(2 becomes demoapp(2 in front of the unchanged version 1.0.
		assertEquals("docker run -d demoapp(2:1.0", commands[0]);
		// a cleared name leaves nothing in the command for the next name to replace
		assertEquals("docker run -d :1.0", commands[1]);
	}

	/**
	 * A connection test whose SSH part fails without a refused login clears the AUTH_FAILURE flag,
	 * while the Docker part, which the engine answers, still succeeds.
	 */
	@Test
	void aConnectionTestThatFailsForAnotherReasonReportsNoRejectedLogin() throws Exception {
		DockerEngineStandIn engine = new DockerEngineStandIn();
		DockerEngine settings = new DockerEngine();
		settings.setHost("localhost");
		// The port the engine picked goes into the settings as text.
		settings.setPortNumber(String.valueOf(engine.start(0)));
		settings.setUserName(System.getProperty("user.name"));
		// The settings are given the password after it has passed through PasswordCipher.encrypt.
		settings.setPassword((String) PasswordCipher.encrypt("secret", null));
		// as left by an earlier test whose SSH login the engine host refused
		DockerEngineUtils.AUTH_FAILURE = true;
		try {
			// no SSH server answers on this machine
			DockerEngineUtils.testAllConnectionsToDockerEngineHost(settings, new Installer());
		} finally {
			// The engine is stopped even if the call throws; the flags are asserted only after
			// that.
			engine.stop();
		}

		// The results are static flags, not a return value, so they are read after the call
		// returns.
		assertTrue(DockerEngineUtils.DOCKER_CONNECTION_SUCCESS);
		assertFalse(DockerEngineUtils.SSH_CONNECTION_SUCCESS);
		assertFalse(DockerEngineUtils.AUTH_FAILURE);
	}

	/**
	 * Runs the screen's set-up as the task button would and expects the rename button enabled and
	 * the build choice still true.
	 */
	@Test
	void theScreensOwnSetUpFollowsTheConfigurationsBuildContainerChoice() throws Exception {
		Installer installer = demoInstaller();
		DockerContainerBuildConfiguration config = DockerContainerBuildConfiguration.generateNewDockerContainerCongifuration("Demo Container", installer);
		// The build choice is set before the screen is made, so setup sees a configuration marked
		// for building.
		config.setBuildContainer(true);
		installer.getDockerContainerBuildConfigurations().add(config);
		DesignerHost host = noHost();
		ZGTaskButton task = new ZGTaskButton("Docker", null);
		boolean[] enabled = new boolean[1];

		SwingUtilities.invokeAndWait(() -> {
			TBuildDockerContainer screen = new TBuildDockerContainer(task, host);
			screen.createUI();
			screen.setup();
			// the settings' own set-up, which the task button runs
			screen.actionPerformed(new ActionEvent(task, ActionEvent.ACTION_PERFORMED, null));
			// find returns the first button whose trimmed text equals the rename label; its
			// enabled state is read on the event thread.
			enabled[0] = find(screen, IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.renameConfiguration")).isEnabled();
		});

		assertTrue(enabled[0]);
		// The set-up leaves the configuration's build choice as it was set.
		assertTrue(config.isBuildContainer());
	}

	/**
	 * Renaming to Alpha and back leaves only Alpha recorded as removed. Renaming to Beta then
	 * records Default_Configuration, with its space as an underscore, and adding a configuration
	 * named Alpha takes Alpha off the list.
	 */
	@Test
	void aConfigurationNamedAgainIsNoLongerMarkedRemoved() throws Exception {
		Installer installer = demoInstaller();
		DockerContainerBuildConfiguration config = DockerContainerBuildConfiguration.generateNewDockerContainerCongifuration("Default Configuration", installer);
		config.setBuildContainer(true);
		installer.getDockerContainerBuildConfigurations().add(config);
		DesignerHost host = noHost();
		// An array slot lets code after invokeAndWait reach the screen made on the event thread.
		TBuildDockerContainer[] screen = new TBuildDockerContainer[1];
		SwingUtilities.invokeAndWait(() -> {
			screen[0] = new TBuildDockerContainer(new ZGTaskButton("Docker", null), host);
			screen[0].createUI();
			screen[0].setup();
		});
		String rename = IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.renameConfiguration");
		// The removed-name set is static, so it is cleared before the steps and again in finally
		// to keep these names from other tests.
		BuildState.removedConfigNames.clear();
		try {
			// nameIn returns only after the OK click's events have run, so each step sees the name
			// the previous step gave.
			nameIn(find(screen[0], rename), "Alpha");
			nameIn(find(screen[0], rename), "Default Configuration");
			// Copying into a list lets the contents be compared, in order, with Arrays.asList.
			assertEquals(Arrays.asList("Alpha"), new ArrayList<>(BuildState.removedConfigNames));
			nameIn(find(screen[0], rename), "Beta");
			// The add button opens a name dialog of the same kind, here for a new configuration
			// named Alpha.
			nameIn(find(screen[0], IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.addConfiguration")), "Alpha");
			assertEquals(Arrays.asList("Default_Configuration"), new ArrayList<>(BuildState.removedConfigNames));
		} finally {
			BuildState.removedConfigNames.clear();
		}
	}

	/**
	 * Edits the first configuration's Dockerfile, opens an editor for the second while the first
	 * is still open, then closes the first and saves at the prompt.
	 */
	@Test
	void closingAnEditedDockerfileAsksToSaveItWhileAnotherEditorOpens() throws Exception {
		Installer installer = demoInstaller();
		DockerContainerBuildConfiguration first = DockerContainerBuildConfiguration.generateNewDockerContainerCongifuration("First", installer);
		DockerContainerBuildConfiguration second = DockerContainerBuildConfiguration.generateNewDockerContainerCongifuration("Second", installer);
		// Both configurations get a Dockerfile and join the project before the screen is made, so
		// its combo box lists them.
		for (DockerContainerBuildConfiguration c : new DockerContainerBuildConfiguration[] { first, second }) {
			c.setBuildContainer(true);
			c.createDockerFileForConfiguration(installer);
			installer.getDockerContainerBuildConfigurations().add(c);
		}
		DesignerHost host = noHost();
		String editTitle = IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.editDockerFile");
		TBuildDockerContainer[] screen = new TBuildDockerContainer[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				screen[0] = new TBuildDockerContainer(new ZGTaskButton("Docker", null), host);
				screen[0].createUI();
				screen[0].setup();
				// This first click opens the editor whose edited text later ends up in the first
				// configuration.
				find(screen[0], IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.viewOrEditDockerFileButtonLabel")).doClick();
			});
			// window polls for up to five seconds, and the editor found here is kept so it can be
			// closed later.
			Window editor = window(editTitle);
			Thread.sleep(500);
			// Appends a line, on the event thread, to the first JTextArea in the editor window.
			SwingUtilities.invokeAndWait(() -> first(editor, JTextArea.class).append("RUN echo edited\n"));
			SwingUtilities.invokeAndWait(() -> {
				// Selects the second configuration in any combo box whose item at index 1 is that
				// same object (compared by identity), then opens an editor for it.
				for (JComboBox<?> combo : all(screen[0], JComboBox.class))
					if (combo.getItemCount() > 1 && combo.getItemAt(1) == second)
						combo.setSelectedItem(second);
				find(screen[0], IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.viewOrEditDockerFileButtonLabel")).doClick();
			});
			Thread.sleep(500);
			// The close click is queued because it opens a modal save prompt that would keep an
			// invokeAndWait caller waiting.
			SwingUtilities.invokeLater(find(editor, IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.close"))::doClick);
			// window returns null if no window with the save title shows within five seconds,
			// which the next assertion reports.
			Window prompt = window(IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.saveDockerFile"));

			assertNotNull(prompt);
			// Saving writes the edit into the first configuration, not the second one, whose
			// editor opened last.
			SwingUtilities.invokeAndWait(find(prompt, IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.save"))::doClick);
			assertTrue(first.getDockerFileData().getContents().contains("RUN echo edited"));
		} finally {
			// Disposes every window, editors and prompts included, whether the test passed or not.
			for (Window w : Window.getWindows())
				w.dispose();
		}
	}

	/**
	 * First round: add a third-party installer, mark it removed, press OK. Second round: add it
	 * again, reopen the dialog, set its remove column to no and press OK.
	 */
	@Test
	void anInstallerFromTheProjectFolderCanBeRemovedAndKeepsItsRemoveChoice() throws Exception {
		Installer installer = demoInstaller();
		DockerContainerBuildConfiguration config = DockerContainerBuildConfiguration.generateNewDockerContainerCongifuration("Demo Container", installer);
		// The Dockerfile is created so the removal can be checked against its contents.
		config.createDockerFileForConfiguration(installer);
		// An empty file named setup.sh is given as the installer's executable.
		Path setup = Files.createFile(dir.resolve("setup.sh"));
		// The same OK label closes every add installer dialog in this test.
		String ok = IAResourceBundle.getValue("Designer.EvaluationNotice.Button.OK");
		// The list is fetched once here and is expected to be empty after the first round.
		List<?> installers = config.getContainerSettings().getDockerImage().getAppInstalllationInformation().getInstallers();

		SwingUtilities.invokeAndWait(() -> {
			DockerAddInstallerDialog dialog = addThirdPartyInstaller(config, installer, setup);
			// Selecting row 0 gives the remove button the installer just added.
			first(dialog, JTable.class).setRowSelectionInterval(0, 0);
			find(dialog, IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.dockerInstallersRemoveFromContainerLabel")).doClick();
			// OK applies the removal to the configuration, which the two assertions below check.
			find(dialog, ok).doClick();
		});
		assertTrue(installers.isEmpty());
		assertFalse(config.getDockerFileData().getContents().contains("setup.sh"));

		// added, then opened again: the row shows the installer relative to the project folder
		SwingUtilities.invokeAndWait(() -> {
			// A first dialog adds the installer again and closes with OK; a second dialog then
			// shows the saved row.
			find(addThirdPartyInstaller(config, installer, setup), ok).doClick();
			DockerAddInstallerDialog again = new DockerAddInstallerDialog(config, installer, new MirebexDialog((Frame) null, "Add", true));
			again.createUI();
			// Column 1 of row 0 gets the bundle's no option text, which after OK should leave the
			// installer's remove choice false.
			first(again, JTable.class).setValueAt(IAResourceBundle.getValue("Designer.PropertySheeet.noOption"), 0, 1);
			find(again, ok).doClick();
		});
		// Fetched again after both dialogs have closed.
		installers = config.getContainerSettings().getDockerImage().getAppInstalllationInformation().getInstallers();
		assertFalse(((com.mirebex.ia.docker.datastructures.DockerApplicationInstaller) installers.get(0)).getRemoveInstaller());
	}

	/**
	 * Runs seq 100000 through executeSudoCmd; its output is more than a pipe holds, and the call
	 * must still return with exit 0 and the full output.
	 */
	@Test
	void aSudoCommandWritingMoreThanAPipeHoldsEnds() throws Exception {
		StringBuilder output = new StringBuilder();
		// assertTimeoutPreemptively runs the call on another thread and fails the test if it has
		// not returned within 30 seconds, so a hang ends only this test.
		int exit = assertTimeoutPreemptively(Duration.ofSeconds(30), () -> DockerEngineUtils.executeSudoCmd("seq 100000", "secret", output));

		assertEquals(0, exit);
		// Output ending in 100000 and a newline shows it was read to its last line.
		assertTrue(output.toString().endsWith("\n100000\n"));
	}

	/** The add installer dialog, with the executable added as a third-party installer. */
	private static DockerAddInstallerDialog addThirdPartyInstaller(DockerContainerBuildConfiguration config, Installer installer, Path executable) {
		// The dialog gets a modal MirebexDialog with no owner frame, and only createUI is called,
		// so nothing is shown.
		DockerAddInstallerDialog dialog = new DockerAddInstallerDialog(config, installer, new MirebexDialog((Frame) null, "Add", true));
		dialog.createUI();
		// Switches the dialog to the third-party installer type before its fields are filled.
		find(dialog, IAResourceBundle.getValue("Designer.Customizer.VirtualApp.Wizard.ApplianceAddEditInstallerDialog.thirdPartyInstaller")).doClick();
		// All ValidatedTextFields in the dialog, in container order: index 1 takes the executable
		// path, index 2 the argument -q, and index 0 is left as it is.
		List<ValidatedTextField> fields = all(dialog, ValidatedTextField.class);
		for (int i = 1; i <= 2; i++) {
			fields.get(i).setText(i == 1 ? executable.toString() : "-q");
			// keyReleased(null) makes the field pass on its new text, as a keystroke would.
			fields.get(i).keyReleased(null);
		}
		// Adds the filled-in installer to the dialog's list; pressing OK is left to the caller.
		find(dialog, IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.dockerInstallersAddToCntainerLabel")).doClick();
		return dialog;
	}

	/** Opens the name dialog with the button, types the name and presses OK. */
	private static void nameIn(AbstractButton opener, String name) throws Exception {
		// Queued so the modal dialog the button opens does not hold this thread.
		SwingUtilities.invokeLater(opener::doClick);
		Window dialog = null;
		// Polls for up to 10 seconds for any showing JDialog; if several show, the last one listed
		// in that pass is taken.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					dialog = w;
		}
		Window named = dialog;
		SwingUtilities.invokeAndWait(() -> {
			// Types the name into the dialog's first text field and presses its OK button.
			first(named, JTextField.class).setText(name);
			find(named, IAResourceBundle.getValue("Designer.Customizer.ok")).doClick();
		});
		// Waiting for an empty task lets events queued by the OK click, such as the dialog
		// closing, run first.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** The showing window with the title, waited for up to five seconds; null if none shows. */
	private static Window window(String title) throws Exception {
		// 50 passes of 100 ms give the five seconds; frames and JDialogs match only on their exact
		// title.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w.isShowing() && (w instanceof Frame && title.equals(((Frame) w).getTitle()) || w instanceof JDialog && title.equals(((JDialog) w).getTitle())))
					return w;
		}
		return null;
	}

	private static <T> T first(Component c, Class<T> type) {
		// Throws IndexOutOfBoundsException when no component of the type is found.
		return all(c, type).get(0);
	}

	/**
	 * Walks depth-first, checking each component before its children, so the list follows the
	 * container tree.
	 */
	private static <T> List<T> all(Component c, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				found.addAll(all(k, type));
		return found;
	}

	/** A designer host whose every call does nothing. */
	private static DesignerHost noHost() {
		// Every method returns null; a method with a primitive return type would throw when called
		// through this proxy.
		return (DesignerHost) Proxy.newProxyInstance(DesignerHost.class.getClassLoader(), new Class[] { DesignerHost.class }, (p, m, a) -> null);
	}

	/** A new project "DemoApp", the one the designer has open. */
	private Installer demoInstaller() throws Exception {
		// The project file sits in the test's own temporary folder, so each test opens a new
		// project.
		Installer installer = Installer.openInstaller(dir.resolve("demo.iap_xml").toFile(), "DemoApp");
		installer.setInstallerWindowName("DemoApp");
		// Set as the static current project; each call replaces the one before.
		Installer.currentInstaller = installer;
		return installer;
	}

	/**
	 * Depth-first search for the field whose text is exactly DemoApp, or null if none; a matching
	 * subtree is searched twice, once to test it and once to return from it.
	 */
	private static ValidatedTextField nameField(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof ValidatedTextField && "DemoApp".equals(((ValidatedTextField) k).getText()))
				return (ValidatedTextField) k;
			if (k instanceof Container && nameField((Container) k) != null)
				return nameField((Container) k);
		}
		return null;
	}

	/**
	 * Compares each button's trimmed text, with a null text read as the string null, to the label;
	 * the first match depth-first wins, and null means no button matched.
	 */
	private static AbstractButton find(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(String.valueOf(((AbstractButton) k).getText()).trim()))
				return (AbstractButton) k;
			if (k instanceof Container && find((Container) k, text) != null)
				return find((Container) k, text);
		}
		return null;
	}
}
