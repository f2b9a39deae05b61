package unnamed;

/**
 * Receives each Target that changes.
 */
public interface TargetListener {
  void targetChanged(Target target);
}
