/*
 * Walks the project wizard for a new project on the event thread, clicking Next from step to step
 * and checking that each step changed the installer. A jar compiled at run time is the file that
 * gets added. The wizard's own searches for the main class and the classpath run against that jar.
 * Steps that open modal choosers are started with invokeLater, and their results are polled
 * through onEdt and waitFor. Both tests share one static temp folder, so they write under
 * different project names.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.beans.Beans;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallZipfile;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

/**
 * The project wizard (needs a display: Xvfb) as the designer opens it for a new project walks
 * info, add files, main class, classpath and build platforms, and the project holds what each
 * step set.
 */
class ProjectWizardTest {

	/**
	 * JUnit creates one folder for this static field and shares it across the whole class.
	 */
	@TempDir
	static Path tmp;

	@BeforeAll
	static void resourceFolderOnClassPath() throws Exception {
		// the designer runs with a folder named resource on its class path (preferences, wizard temp)
		Path resource = Files.createDirectories(tmp.resolve("resource"));
		// The surefire class path property is preferred when present, falling back to
		// java.class.path.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		System.setProperty("java.class.path", classPath + File.pathSeparator + resource);
	}

	@Test
	void newProjectGetsItsNameFilesMainClassAndClasspath() throws Exception {
		File jar = helloJar();
		Beans.setDesignTime(true); // as in the designer that opens the wizard
		// The installer and the wizard are built on the event thread, as in the designer, and
		// onEdt returns them to the test.
		Installer installer = onEdt(() -> Installer.openInstaller(tmp.resolve("Demo.iap").toFile(), "Demo"));
		ZeroGProjectWizard wizard = onEdt(() -> new ZeroGProjectWizard(installer));
		assertSame(wizard.sourcePanel, wizard.currentPanel);

		onEdt(() -> { wizard.sourcePanel.productNameField.setText("Demo App"); return null; });
		// Editing the name field is expected to update the installer at once, with no Next press
		// needed.
		assertEquals("Demo App", installer.getProductName());
		click(wizard, wizard.sourcePanel);
		assertSame(wizard.buildPanel, wizard.currentPanel);
		// Next stays disabled until at least one file has been added.
		assertFalse(wizard.buildPanel.getNavigationBar().getNextButton().isEnabled(), "next without files");

		// The Add button opens a modal chooser, so the click is queued, and the chooser is then
		// found by polling.
		EventQueue.invokeLater(() -> wizard.buildPanel.addButton.doClick());
		waitFor(() -> chooser() != null);
		onEdt(() -> { chooser().setSelectedFile(jar); chooser().approveSelection(); return null; });
		waitFor(() -> wizard.buildPanel.getNavigationBar().getNextButton().isEnabled());
		// The first InstallZipfile among the visual children of that folder is the one the chooser
		// just added.
		InstallZipfile added = (InstallZipfile) installer.getGhostDirectory(MagicFolder.get(155)).getVisualChildrenVector().stream()
				.filter(p -> p instanceof InstallZipfile).findFirst().orElseThrow();
		assertEquals(jar.getPath(), added.makeSourcePath());
		click(wizard, wizard.buildPanel);
		assertSame(wizard.resourcesPanel, wizard.currentPanel);

		// The main class is found only after the click has been handled, so it is polled instead
		// of read at once.
		onEdt(() -> { wizard.resourcesPanel.findButton.doClick(); return null; });
		waitFor(() -> "demo.Hello".equals(installer.getWizardME().getMainClass()));
		click(wizard, wizard.resourcesPanel);
		assertSame(wizard.mainClassPanel, wizard.currentPanel, "a main class leads to the classpath step");

		onEdt(() -> { wizard.mainClassPanel.autoSetButton.doClick(); return null; });
		// The classpath is set after a delay, so the test polls until it contains the added
		// archive.
		waitFor(() -> installer.getClasspath().contains(added));
		click(wizard, wizard.mainClassPanel);
		assertSame(wizard.launchPanel, wizard.currentPanel);
		// The current value is read first, so the check holds whatever the default is: one click
		// must invert it.
		boolean unix = installer.getWantUnixNoVM();
		onEdt(() -> { wizard.launchPanel.unixNoVmCheck.doClick(); return null; });
		assertEquals(!unix, installer.getWantUnixNoVM());

		// without a main class, Back from the build step skips the classpath step
		onEdt(() -> { wizard.resourcesPanel.mainClassField.setText(""); return null; });
		// With the main class field empty, Back from the launch step is expected to land on the
		// resources step, skipping the classpath step.
		onEdt(() -> { wizard.launchPanel.getNavigationBar().getBackButton().doClick(); return null; });
		assertSame(wizard.resourcesPanel, wizard.currentPanel);
		// Going back must not undo the classpath setting made earlier.
		assertTrue(((FileAction) added).isInClasspath());
		onEdt(() -> { wizard.dispose(); return null; });
	}

	@Test
	void classpathCheckBoxTakesTheFirstClickAfterASelection() throws Exception {
		Beans.setDesignTime(true);
		Installer installer = onEdt(() -> Installer.openInstaller(tmp.resolve("Toggle.iap").toFile(), "Toggle"));
		ZeroGProjectWizard wizard = onEdt(() -> new ZeroGProjectWizard(installer));
		File jar = helloJar();
		// addFiles takes an Enumeration of files and returns the action it added, which the tree
		// path below uses.
		FileAction added = (FileAction) onEdt(() -> wizard.buildPanel.addFiles(new java.util.Vector<>(java.util.List.of(jar)).elements()));
		ZeroGClasspathStep step = wizard.mainClassPanel;
		onEdt(() -> {
			// populate fills the classpath tree before a selection can be made.
			step.populate();
			// selecting the archive shows its state in the check box, which the user then clicks
			step.classpathTree.setSelectionPath(new javax.swing.tree.TreePath(new Object[] { step.classpathTree.getModel().getRoot(), added }));
			step.inClasspathCheckBox.doClick();
			return null;
		});
		assertTrue(added.isInClasspath(), "the click puts the archive on the classpath");
		onEdt(() -> { wizard.dispose(); return null; });
	}

	private static void click(ZeroGProjectWizard wizard, AbstractCustomizerPanel panel) throws Exception {
		onEdt(() -> { panel.getNavigationBar().getNextButton().doClick(); return null; });
	}

	/** The file chooser that "Add Files..." shows, once it is up. */
	private static JFileChooser chooser() {
		// Scans every window for a showing JDialog whose first content component is a
		// JFileChooser.
		for (Window window : Window.getWindows()) {
			if (window.isShowing() && window instanceof JDialog && ((JDialog) window).getContentPane().getComponent(0) instanceof JFileChooser) {
				return (JFileChooser) ((JDialog) window).getContentPane().getComponent(0);
			}
		}
		return null;
	}

	/**
	 * Runs the call on the event thread and returns its result. An Exception from the call is
	 * captured and thrown again on the calling thread, since invokeAndWait would otherwise wrap
	 * it.
	 */
	private static <T> T onEdt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		EventQueue.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null) {
			throw failure.get();
		}
		return result.get();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// The condition is evaluated on the event thread up to 200 times, 100 ms apart, about 20
		// seconds.
		for (int i = 0; i < 200 && !onEdt(condition); i++) {
			Thread.sleep(100);
		}
		assertTrue(onEdt(condition), "step did not finish");
	}

	/** A jar holding demo.Hello, a class with a main method, compiled as today's compiler does (its string joining is an invokedynamic). */
	private static File helloJar() throws Exception {
		Path src = Files.createDirectories(tmp.resolve("src/demo"));
		Files.writeString(src.resolve("Hello.java"), "package demo; public class Hello { public static void main(String[] a) { System.out.println(\"Hello \" + a.length); } }");
		Path classes = Files.createDirectories(tmp.resolve("classes"));
		// Compiling this way needs a JDK, not just a runtime. The null streams send the compiler's
		// output to the console, and 0 means the source compiled.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.toString(), src.resolve("Hello.java").toString()));
		File jar = tmp.resolve("hello.jar").toFile();
		// The jar holds only the class entry, with no manifest, so the main class has to be found
		// by looking at the class itself.
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar.toPath()))) {
			out.putNextEntry(new JarEntry("demo/Hello.class"));
			out.write(Files.readAllBytes(classes.resolve("demo/Hello.class")));
		}
		return jar;
	}
}
