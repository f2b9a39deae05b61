package unnamed;

/**
 * A script object that the script writers save, by its serializable properties.
 */
public interface ZeroGSerializable {
}
