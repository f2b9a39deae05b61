/*
 * Keeps one ProjectManager per Installer in a static map and runs that installer's saves and
 * builds through its BuildInstaller. Saves, copies and builds each start their own thread and end
 * by calling tell. tell notifies the Observable's listeners on the AWT event thread with the saved
 * file, the copy or the BuildResult. The static saveInstaller instead saves on the calling thread
 * and reports to a separate list of save listeners. Only close removes a manager from the map.
 */
package unnamed;

import com.zerog.ia.designer.util.BuildInstaller;
import com.zerog.ia.designer.util.BuildInstallerStatus;
import com.zerog.ia.installer.Installer;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * Loads, saves and builds one project for the designer: one manager per Installer. The work is
 * done by the project's BuildInstaller (script writing and compiling, the folder skeleton, the
 * installers under &lt;project&gt;_Installers); listeners hear when a save or a build ends, a
 * build with its BuildResult.
 */
public class ProjectManager extends Observable {
	/**
	 * Keyed by Installer and guarded by the class lock. A manager stays here, holding its
	 * installer, until close removes it.
	 */
	private static final HashMap managers = new HashMap();

	private final Installer installer;
	private final BuildInstaller builder;

	private ProjectManager(Installer installer) {
		this.installer = installer;
		// A manager can be made for a null installer. It then has no builder, and close is the
		// only method that checks for that.
		this.builder = (installer == null) ? null : BuildInstaller.get(installer);
	}

	/** The designer's -b mode: the argument list, "-b" first, goes to the batch build. */
	public static void main(String[] args) {
		// Passes the arguments unchanged to BuildInstaller, which runs the batch build.
		BuildInstaller.handleBFlag(args);
	}

	public static synchronized ProjectManager getInstance(Installer installer) {
		// Lookup and creation happen under the class lock, so threads asking for the same
		// installer share one manager.
		ProjectManager manager = (ProjectManager) managers.get(installer);
		if (manager == null) {
			manager = new ProjectManager(installer);
			managers.put(installer, manager);
		}
		return manager;
	}

	/**
	 * Compiles the project file into an Installer; tempDir holds the compiler's work. An XML
	 * project file (.iap_xml) is read into the Installer's objects instead.
	 */
	public static Installer loadProject(Frame frame, File projectFile, File tempDir, boolean timed) {
		// The loader is chosen by file-name ending alone. frame and timed are not passed on, and
		// tempDir is used only for non-XML files.
		if (projectFile.getName().endsWith(".iap_xml")) {
			return com.zerog.ia.designer.build.ProjAutoRuntimeFacade.loadInstaller(projectFile);
		}
		return BuildInstaller.loadInstaller(projectFile, tempDir);
	}

	/** Deletes the project's build work folder and forgets this manager. */
	public void close() {
		// A manager made without an installer has no builder to close.
		if (builder != null) {
			builder.close();
		}
		// Uses the same lock as getInstance, so removal cannot interleave with a lookup. A later
		// getInstance for this installer makes a new manager.
		synchronized (ProjectManager.class) {
			managers.remove(installer);
		}
	}

	public void startBackgroundBuild() {
		// BuildInstaller decides how this runs, and no listener is told here, unlike the other
		// save and build calls.
		builder.buildInBackground();
	}

	public void addListener(Observer o) {
		addObserver(o);
	}

	public void removeListener(Observer o) {
		deleteObserver(o);
	}

	/** Saves the project in a thread of its own; listeners hear when it is written. */
	public void startBuildThread(final Frame frame, final boolean timed) {
		new Thread("Save project") {
			public void run() {
				builder.saveInstaller(frame, timed);
				// tell runs once saveInstaller returns and hands listeners the project file.
				tell(installer.getProjectFile());
			}
		}.start();
	}

	/** Fixes the project file as an absolute path, so its relative sources resolve from a copy too. */
	public void resolveProjectFile() {
		// getAbsoluteFile resolves against the current working directory, so the result points at
		// the file that the relative path names at the time of the call.
		installer.setProjectFile(installer.getProjectFile().getAbsoluteFile());
	}

	/** Saves the project and writes the saved project to copy as well; the project stays open. */
	public void saveProjectCopy(final Frame frame, final File copy, final boolean timed) {
		new Thread("Save project copy") {
			public void run() {
				builder.saveInstaller(frame, timed);
				try {
					// Copies the file saveInstaller has just written, so the save must finish
					// first; an existing file at copy is replaced. The installer keeps its own
					// project file, so the project stays open at its old path.
					Files.copy(installer.getProjectFile().toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					// A copy that fails is only printed; listeners are still told with copy.
					System.err.println("ProjectManager: couldn't write " + copy + ": " + e);
				}
				tell(copy);
			}
		}.start();
	}

	/**
	 * Builds the installers that the project wants. With a frame and status, a status window shows
	 * the build; listeners then get the filled result.
	 */
	public void build(Window window, final BuildResult result, boolean status) {
		// Only a Frame is passed on to the build as its owner; any other kind of Window counts as
		// none.
		final Frame frame = (window instanceof Frame) ? (Frame) window : null;
		// No status window is shown without a frame, even when status is true.
		final boolean showStatus = status && frame != null;
		new Thread("Build installers") {
			public void run() {
				BuildInstallerStatus bis = new BuildInstallerStatus();
				// The folder skeleton is made before the builds that write into it.
				builder.buildFolderSkeleton();
				Thread build = builder.buildAll(frame, bis, showStatus);
				// buildAll may return the thread doing the build. Joining it keeps the result from
				// being read before the build ends; null means there is nothing to wait for.
				if (build != null) {
					try {
						build.join();
					} catch (InterruptedException e) {
						// The interrupt flag is set again for later checks, and the result is
						// still filled and sent.
						Thread.currentThread().interrupt();
					}
				}
				// Copies the build status into the caller's result object, which listeners then
				// receive.
				result.setFrom(bis);
				tell(result);
			}
		}.start();
	}

	private void tell(final Object arg) {
		// Notifications are moved to the AWT event thread so listeners can update AWT and Swing
		// components directly.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				// setChanged is needed before every notification, or notifyObservers tells no one.
				setChanged();
				notifyObservers(arg);
			}
		});
	}

	/** Those who hear how a save that saveInstaller runs goes. */
	private final java.util.List saveListeners = new java.util.ArrayList();

	public void addSaveListener(InstallerSaveListener listener) {
		// Listeners are kept in the order added, and one added twice is told twice.
		saveListeners.add(listener);
	}

	/** Saves the project in this thread; the save listeners hear when it is written. */
	public static void saveInstaller(Installer installer) {
		// Looks up the installer's manager, creating and keeping one if needed, so after this call
		// it stays in the map until close.
		ProjectManager manager = getInstance(installer);
		// No frame and no timing: the save runs on the calling thread with no window.
		manager.builder.saveInstaller(null, false);
		// Each save listener gets "Saved " followed by the project file; the Observable listeners
		// are not told.
		for (Object listener : manager.saveListeners) {
			((InstallerSaveListener) listener).installerSaveUpdate("Saved " + installer.getProjectFile());
		}
	}
}
