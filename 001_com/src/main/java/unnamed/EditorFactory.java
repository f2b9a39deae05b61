/*
 * Supplies the EnvironmentEditor that callers use to change the environment.
 */
package unnamed;

import com.zerog.ia.installer.util.editors.EnvironmentEditor;

/**
 * Makes the environment editor for the platform the installer runs on.
 */
public interface EditorFactory {
	EnvironmentEditor getEditor();
}
