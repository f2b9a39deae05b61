package unnamed;

/**
 * An entry of the build log. BuildLog keeps its steps' entries in fields of this type; its methods
 * hand back none.
 */
public class BuildLogEntry {
}
