package unnamed;

/**
 * Hears a file action whose target (its destination) changes, such as the shortcut or launcher
 * that points at it.
 */
public interface TargetListener {
  void targetChanged(TargetEvent event);
}
