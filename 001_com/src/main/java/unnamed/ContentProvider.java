package unnamed;

/**
 * What supplies a table model's rows.
 */
public interface ContentProvider {
}
