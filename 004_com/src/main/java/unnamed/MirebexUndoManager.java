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

	private static final Map<Installer, MirebexUndoManager> managers = new WeakHashMap<Installer, MirebexUndoManager>();

	private final Set<TaskCustomizer> customizersToRefresh = new LinkedHashSet<TaskCustomizer>();

	public static synchronized MirebexUndoManager getUndoManager(Installer installer) {
		MirebexUndoManager manager = managers.get(installer);
		if (manager == null) {
			manager = new MirebexUndoManager();
			managers.put(installer, manager);
		}
		return manager;
	}

	public void refreshCustomizer(TaskCustomizer customizer) {
		customizersToRefresh.add(customizer);
	}
}
