package unnamed;

/**
 * A piece listed directly under the OS host in the uninstaller's tree; it moves only among its
 * siblings.
 */
public interface OSHostNode {
}
