/*
 * treeReloaded takes no argument, so listeners read the model again themselves.
 */
package unnamed;

/**
 * Told when a tree model has reloaded its nodes.
 */
public interface TreeReloadListener {
	void treeReloaded();
}
