/*
 * Lets code reach the JTree a panel shows through one getter, without knowing the panel's class.
 */
package unnamed;

import javax.swing.JTree;

/** A panel that shows the project's install tree, which an action dashboard may edit. */
public interface InstallerTreePanel {
	JTree getInstallerTree();
}
