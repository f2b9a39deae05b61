package unnamed;

/**
 * Navigation over a tree of nodes.
 */
public interface TreeNavigator {
    /**
     * Nodes are plain objects, so implementations cast them to their own node type.
     */
    Object root();
    Object firstChild(Object piece);
    Object nextSibling(Object piece);
    Object parent(Object piece);
    String displayName(Object piece);
}
