/*
 * Keeps one manager per Installer, created on first request. Each manager holds the configurations
 * last set and a set of customizers queued for refresh.
 */
package unnamed;

import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.installer.Installer;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The undo manager of one open project. It keeps the customizers whose screens show a change
 * that undo would have to refresh.
 */
public class MirebexUndoManager {

	/**
	 * Weak keys let an entry go once its Installer is no longer reachable elsewhere; lookups use
	 * the Installer's equals and hashCode.
	 */
	private static final Map<Installer, MirebexUndoManager> managers = new WeakHashMap<Installer, MirebexUndoManager>();

	/**
	 * Insertion-ordered and free of duplicates: queuing the same customizer twice leaves one
	 * entry, in its first position.
	 */
	private final Set<TaskCustomizer> customizersToRefresh = new LinkedHashSet<TaskCustomizer>();

	/**
	 * Synchronized because the shared map is a WeakHashMap, which does not guard itself against
	 * concurrent access.
	 */
	public static synchronized MirebexUndoManager getUndoManager(Installer installer) {
		MirebexUndoManager manager = managers.get(installer);
		if (manager == null) {
			manager = new MirebexUndoManager();
			managers.put(installer, manager);
		}
		return manager;
	}

	/** The build, appliance and container configurations shown when the last change was made. */
	private com.zerog.ia.designer.build.BuildConfiguration buildConfiguration;
	private com.zerog.ia.designer.build.ApplianceBuildConfiguration applianceConfiguration;
	private com.zerog.ia.designer.build.DockerContainerBuildConfiguration dockerContainerConfiguration;

	/**
	 * Each setter replaces the previous value, null included.
	 */
	public void setBuildConfiguration(com.zerog.ia.designer.build.BuildConfiguration configuration) {
		buildConfiguration = configuration;
	}

	public void setApplianceConfiguration(com.zerog.ia.designer.build.ApplianceBuildConfiguration configuration) {
		applianceConfiguration = configuration;
	}

	public void setDockerContainerConfiguration(com.zerog.ia.designer.build.DockerContainerBuildConfiguration configuration) {
		dockerContainerConfiguration = configuration;
	}

	public void refreshCustomizer(TaskCustomizer customizer) {
		customizersToRefresh.add(customizer);
	}
}
