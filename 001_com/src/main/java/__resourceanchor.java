/**
 * Anchors the installer's resources: the runtime finds its images and texts with
 * __resourceanchor.class.getResource(path), the path taken from the root of the class path.
 */
public class __resourceanchor {
}
